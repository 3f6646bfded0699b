package com.eq4096.up.core;

/**
 * What the loading program calls on each of its plug-ins.
 */
public interface IPlugin
{
    void init();
    String getInfo();
    void exec(String src, Object reply);
    void onNewIntent(String src, Object msg);
    void onResume(String src, Object msg);
    void onPause(String src, Object msg);
    void onDestroy(String src, Object msg);
}
