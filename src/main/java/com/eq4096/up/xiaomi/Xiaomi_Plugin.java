/*
 * Bridges a plugin host to the HyDJ payment SDK. The constructor runs init, which starts the SDK
 * only when a host activity exists and the shared config holds a non-empty xiaomi_param JSON
 * string; the outcome is recorded in setup_ok and under xiaomi_init. onResume reruns init while
 * setup_ok is still 0. exec parses a JSON request and, for method "pay", builds one of three
 * purchase kinds from data.pay_type and hands it to the SDK together with a callback. Pay results
 * echo the request JSON with added fields through service_callback: ret 0 for success, -2 for an
 * SDK error and -1 for an exception in exec.
 */
package com.eq4096.up.xiaomi;

import com.eq4096.up.core.IPlugin;
import com.eq4096.up.core.UP;
import com.eq4096.up.core.service;
import com.eq4096.up.core.service_callback;
import com.eq4096.up.debug.debug;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.purchase.FeePurchase;
import com.xiaomi.hy.dj.purchase.RepeatPurchase;
import com.xiaomi.hy.dj.purchase.UnrepeatPurchase;

import org.json.JSONArray;
import org.json.JSONObject;

public class Xiaomi_Plugin  implements IPlugin
{
    public static Xiaomi_Plugin pthis=null;
    String info;
    public Object reply;
    public JSONObject src;
    /**
     * 1 after the SDK was started in init, 0 otherwise; onResume reads it to decide whether to
     * retry setup.
     */
    int setup_ok=0;
    public String mi_uid="";
    public String mi_session="";

    JSONObject xiaomi_user=null;
    JSONObject eq_user=null;

    public   Xiaomi_Plugin()
    {
        init();
    }

    @Override
    public void init()
    {
        // Reset first, so a retry that fails or finds nothing to do leaves the flag at 0.
        setup_ok=0;
        debug.out("Xiaomi_Plugin init 2222");
        try
        {
            // With no host activity or an empty xiaomi_param, nothing is attempted and xiaomi_init
            // in config is left as it was.
            if(UP.act!=null)
            {
                debug.out("config="+service.config.toString());
                String s=service.config.optString("xiaomi_param","");
                if(!("".equals(s)))
                {
                    debug.out("s="+s);
                    // parsing only checks that the parameter is valid JSON
                    JSONObject xiaomi=new JSONObject(s);
                    HyDJ.getInstance().onMainActivityCreate(UP.act);
                    setup_ok=1;
                    service.config.put("xiaomi_init",setup_ok);
                }
            }

        }
        catch(Exception e)
        {
            // Any failure, such as invalid JSON in xiaomi_param or a throwing SDK call, stores 0
            // under xiaomi_init; an error while writing that value is ignored.
            e.printStackTrace();
            setup_ok=0;
            try
            {
                service.config.put("xiaomi_init",setup_ok);
            }
            catch(Exception ee)
            {

            }

        }
    }
    @Override
    public void onNewIntent(String src, Object msg)
    {

    }
    /**
     * Builds a fresh description on each call, with "pay" as the only supported method. If
     * building it throws, the previously cached string is returned instead, which is null on the
     * first call.
     */
    public String getInfo()
    {
        try
        {
            JSONObject o=new JSONObject();
            o.put("name","XIAOMI");
            o.put("version","0.0.1");
            o.put("url","http://123456");
            o.put("file","test.jar");
            JSONArray a=new JSONArray();
            a.put("pay");
            o.put("support",a);
            info=o.toString();
        }
        catch(Exception e)
        {

        }
        return info;
    }


    /**
     * Only method "pay" is acted on; any other method returns without sending a callback.
     */
    public void exec(final String src_s,final Object reply)
    {
        try
        {
            JSONObject src=new JSONObject(src_s);
            this.reply=reply;
            String method=src.getString("method");
            debug.out("xiaomi exec="+src_s);
            if("pay".equals(method))
            {
				String order=src.getString("orderId");
	            JSONObject data=src.getJSONObject("data");
				PayResultCallback payresult =new
                        PayResultCallback()
			 		{
			            // SDK failure: the request is echoed back as pay_result with ret -2, plus
			            // the SDK's code and message.
			            @Override
			            public void onError(int code, String msg)
			            {
			                try
                            {
                                debug.out("xiaomi pay code="+code+";msg="+msg);
                                JSONObject ret=new JSONObject(src_s);
                                ret.put("type","XIAOMI");
                                ret.put("method","pay_result");
                                ret.put("ret",-2);
                                ret.put("error_code",code);
                                ret.put("error_msg",msg);
                                service_callback.callback(reply, ret.toString(),-2);
                            }
                            catch(Exception e)
                            {
                               e.printStackTrace();
                            }

			            }

			            // The reply is rebuilt from src_s, so it carries the request's own orderId
			            // rather than the cpOrderId passed in here.
			            @Override
			            public void onSuccess(String cpOrderId)
			            {
                            try
                            {
                                debug.out("xiaomi pay success");
                                JSONObject ret=new JSONObject(src_s);
                                ret.put("type","XIAOMI");
                                ret.put("method","pay_result");
                                ret.put("ret",0);
                                service_callback.callback(reply, ret.toString(),0);
                            }
                            catch(Exception e)
                            {
                               e.printStackTrace();
                            }

			            }
			        };
                // "pay_code_repeat" and "pay_code_once" both need data.paycode. Any other value,
                // including a missing pay_type, falls through to a fee purchase that needs a
                // top-level fee and data.item_name.
                String pay_type=data.optString("pay_type","crash");
                if("pay_code_repeat".equals(pay_type))
                {

                    RepeatPurchase repeatPurchase = new RepeatPurchase();
                    repeatPurchase.setCpOrderId(order);
                    repeatPurchase.setChargeCode(data.getString("paycode"));
                    HyDJ.getInstance().aliPay(UP.act, repeatPurchase,payresult);
                }
                else if ("pay_code_once".equals(pay_type)) {
                    UnrepeatPurchase unrepeatPurchase = new UnrepeatPurchase();
                    unrepeatPurchase.setCpOrderId(order);
                    unrepeatPurchase.setChargeCode(data.getString("paycode"));
                    HyDJ.getInstance().aliPay(UP.act, unrepeatPurchase,payresult);
                } else {
                    // Integer division truncates: a fee of 1990 becomes 19 and a fee of 50 becomes
                    // 0 before it is passed on as a string.
                    int fee =src.getInt("fee")/100;
                    FeePurchase feePurchase = new FeePurchase();
                    feePurchase.setCpOrderId(order);
                    feePurchase.setFeeValue("" + fee);
                    feePurchase.setDisplayName(data.getString("item_name"));
                    HyDJ.getInstance().aliPay(UP.act, feePurchase,payresult);
                }
            }
        }
        catch (Exception e)
        {
            // A pay request is relabelled pay_result, so the caller handles it like SDK results,
            // here with ret -1 and the exception text. If the request itself cannot be parsed or
            // has no method, the error is dropped and no callback is sent.
            try
            {
                JSONObject ret=new JSONObject(src_s);
                String method=ret.getString("method");
                if("pay".equals(method))
                {
                    ret.put("method","pay_result");
                }
                ret.put("ret",-1);
                ret.put("error",e.toString());
                service_callback.callback(reply, ret.toString(),-1);
            }
            catch(Exception ee)
            {

            }

        }
    }
    public void onResume(JSONObject src, Object reply)
    {
    }
    public void onPause(JSONObject src, Object reply)
    {
    }
    public void onDestroy(JSONObject src, Object reply)
    {
    }
    public void onActivityResult(String result_src,Object result_msg)
    {
    }
    @Override
    public void onDestroy(String src, Object msg)
    {
    }
    @Override
    public void onPause(String src, Object msg)
    {

    }
    @Override
    public void onResume(String src, Object msg)
    {
        // Setup is retried on each resume until it succeeds, for example when no activity existed
        // at construction.
        if(setup_ok==0)
        {
            init();
        }
    }
}
