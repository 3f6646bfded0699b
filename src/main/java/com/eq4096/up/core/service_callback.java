package com.eq4096.up.core;

import android.os.Handler;

/**
 * Hands a plug-in's result back to whoever called exec.
 */
public class service_callback
{
    // reply is the caller's Handler: it gets a Message with what=ret and obj=msg
    public static void callback(Object reply, String msg, int ret)
    {
        Handler h=(Handler)reply;
        h.sendMessage(h.obtainMessage(ret,msg));
    }
}
