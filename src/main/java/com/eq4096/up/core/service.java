package com.eq4096.up.core;

import org.json.JSONObject;

/**
 * The loading program's settings, read and written by the plug-ins.
 */
public class service
{
    public static JSONObject config=new JSONObject();
}
