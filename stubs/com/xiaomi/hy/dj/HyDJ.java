// Stand-in for the billing SDK: it takes no payment, so every purchase is answered unpaid.
package com.xiaomi.hy.dj;

import android.app.Activity;

import com.xiaomi.hy.dj.purchase.Purchase;

public class HyDJ
{
    private static HyDJ instance=null;

    public static HyDJ getInstance()
    {
        if(instance==null)
        {
            instance=new HyDJ();
        }
        return instance;
    }

    public void onMainActivityCreate(Activity act)
    {
    }

    public void aliPay(Activity act, Purchase purchase, PayResultCallback callback)
    {
        callback.onError(1,"unpaid: the billing SDK stand-in takes no payment");
    }
}
