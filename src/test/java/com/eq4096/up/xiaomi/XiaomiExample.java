/*
 * Plays the loading program once by hand under Robolectric. It publishes an activity and settings,
 * then builds and resumes the plug-in and prints its info and setup flag. Finally it sends one
 * request and prints the reply; the request and settings come from system properties, with
 * defaults.
 */
package com.eq4096.up.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eq4096.up.core.UP;
import com.eq4096.up.core.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the loading program's part, under Robolectric:
 * mvn -q test -Dtest=XiaomiExample -Dxiaomi_param=... -Drequest=...
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiExample
{
    @Test
    public void run() throws Exception
    {
        ActivityController<Activity> controller=Robolectric.buildActivity(Activity.class).create();
        // UP.act must be set before the plug-in is built, since the tests show the constructor
        // records nothing while the activity is null.
        UP.act=controller.get();
        service.config.put("xiaomi_param",System.getProperty("xiaomi_param","{\"appId\":\"1\"}"));
        Xiaomi_Plugin plugin=new Xiaomi_Plugin();
        controller.start().resume();
        // onResume repeats setup, so a flag missing after construction can still be written here.
        plugin.onResume("",null);
        System.out.println("info: "+plugin.getInfo());
        System.out.println("xiaomi_init: "+service.config.opt("xiaomi_init"));
        plugin.exec(System.getProperty("request","{\"method\":\"pay\",\"orderId\":\"o1\",\"fee\":1999,"
                +"\"data\":{\"pay_type\":\"pay_code_repeat\",\"paycode\":\"c1\",\"item_name\":\"Gold\"}}"),
                new Handler(Looper.getMainLooper())
                {
                    @Override
                    public void handleMessage(Message m)
                    {
                        System.out.println("reply: code="+m.what+" json="+m.obj);
                    }
                });
        // The reply is posted to the main looper, which Robolectric holds until idled; without
        // this the handler never prints.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
