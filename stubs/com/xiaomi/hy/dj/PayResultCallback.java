// Stand-in for the billing SDK: how a purchase's result is handed back.
package com.xiaomi.hy.dj;

public interface PayResultCallback
{
    void onError(int code, String msg);
    void onSuccess(String cpOrderId);
}
