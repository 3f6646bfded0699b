package com.eq4096.up.core;

import android.app.Activity;

/**
 * State that the loading program shares with its plug-ins.
 */
public class UP
{
    // the activity that the loading program hands to its plug-ins
    public static Activity act=null;
}
