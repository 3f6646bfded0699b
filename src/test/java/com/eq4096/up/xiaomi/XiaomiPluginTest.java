/*
 * Checks the plug-in under Robolectric through the static state it reads: UP.act, service.config
 * and HyDJ's singleton, all reset in setUp. Requests go through exec with a main-looper Handler,
 * and pay idles the looper so the reply fills code and got before asserting.
 */
package com.eq4096.up.xiaomi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eq4096.up.core.UP;
import com.eq4096.up.core.service;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.purchase.FeePurchase;
import com.xiaomi.hy.dj.purchase.Purchase;
import com.xiaomi.hy.dj.purchase.RepeatPurchase;
import com.xiaomi.hy.dj.purchase.UnrepeatPurchase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class XiaomiPluginTest
{
    // A paying SDK, put in place of the stand-in's unpaid one by the tests alone.
    static class PaidHyDJ extends HyDJ
    {
        Activity act;
        /**
         * The last purchase passed to aliPay; each pay overwrites it, so check it right after each
         * call.
         */
        Purchase purchase;

        @Override
        public void onMainActivityCreate(Activity act)
        {
            this.act=act;
        }

        @Override
        public void aliPay(Activity act, Purchase purchase, PayResultCallback callback)
        {
            this.purchase=purchase;
            // Succeeds at once, so the reply arrives within pay's single idle with what=0.
            callback.onSuccess("o1");
        }
    }

    /**
     * Set only by the reply handler; a new test instance starts at 0, so got being filled is what
     * shows a reply came.
     */
    int code;
    JSONObject got;
    Handler reply=new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message m)
        {
            code=m.what;
            try { got=new JSONObject((String)m.obj); } catch(Exception e) { throw new RuntimeException(e); }
        }
    };

    @Before
    public void setUp() throws Exception
    {
        // setup() runs create, start and resume, so the plug-in gets a resumed activity.
        UP.act=Robolectric.buildActivity(Activity.class).setup().get();
        // service.config is static and shared across tests, so it is replaced outright.
        service.config=new JSONObject().put("xiaomi_param","{\"appId\":\"1\"}");
        // Clears the singleton so getInstance builds a plain HyDJ, whose aliPay reports error 1,
        // unless a test installs PaidHyDJ.
        sdk(null);
    }

    static Object field(Object o, String name) throws Exception
    {
        // getDeclaredField searches only o's own class, which is why FeePurchase's own fields can
        // be read this way.
        Field f=o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void sdk(HyDJ h) throws Exception
    {
        Field f=HyDJ.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null,h);
    }

    JSONObject pay(String data, int expectedCode) throws Exception
    {
        // Every request carries orderId o1 and fee 1999; data is spliced in as raw text, so it
        // must be valid JSON.
        new Xiaomi_Plugin().exec("{\"method\":\"pay\",\"orderId\":\"o1\",\"fee\":1999,\"data\":"+data+"}",reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expectedCode,code);
        assertEquals("pay_result",got.getString("method"));
        assertEquals("o1",got.getString("orderId"));
        return got;
    }

    @Test
    public void setupHandsTheActivityToTheSdk() throws Exception
    {
        PaidHyDJ paid=new PaidHyDJ();
        // Installed before construction, because the constructor is where the activity reaches the
        // SDK.
        sdk(paid);
        new Xiaomi_Plugin();
        assertSame(UP.act,paid.act);
        assertEquals(1,service.config.getInt("xiaomi_init"));
    }

    @Test
    public void setupWritesZeroForABadParamAndNothingWithoutParamOrActivity() throws Exception
    {
        service.config.put("xiaomi_param","not json");
        new Xiaomi_Plugin();
        assertEquals(0,service.config.getInt("xiaomi_init"));

        service.config=new JSONObject();
        new Xiaomi_Plugin();
        assertFalse(service.config.has("xiaomi_init"));

        service.config.put("xiaomi_param","{}");
        // Param present but no activity still writes nothing; setUp restores UP.act.
        UP.act=null;
        new Xiaomi_Plugin();
        assertFalse(service.config.has("xiaomi_init"));
    }

    @Test
    public void resumeRetriesSetup() throws Exception
    {
        service.config=new JSONObject();
        Xiaomi_Plugin p=new Xiaomi_Plugin();
        // The param is added only after construction, and onResume then completes setup.
        service.config.put("xiaomi_param","{}");
        p.onResume("",null);
        assertEquals(1,service.config.getInt("xiaomi_init"));
    }

    @Test
    public void infoDescribesThePlugin() throws Exception
    {
        // org.json escapes "/" as "\/" in toString, hence http:\/\/ in the expected text.
        assertEquals("{\"name\":\"XIAOMI\",\"version\":\"0.0.1\",\"url\":\"http:\\/\\/123456\",\"file\":\"test.jar\",\"support\":[\"pay\"]}",
                new Xiaomi_Plugin().getInfo());
    }

    @Test
    public void unpaidSdkAnswersMinusTwo() throws Exception
    {
        // The plain HyDJ's error is expected to come back as what and ret -2, with error_code and
        // error_msg.
        JSONObject r=pay("{\"pay_type\":\"pay_code_repeat\",\"paycode\":\"c1\"}",-2);
        assertEquals("XIAOMI",r.getString("type"));
        assertEquals(-2,r.getInt("ret"));
        assertTrue(r.getInt("error_code")!=0 && r.has("error_msg"));
    }

    @Test
    public void paidSdkGetsEachPurchaseKind() throws Exception
    {
        PaidHyDJ paid=new PaidHyDJ();
        sdk(paid);
        assertEquals(0,pay("{\"pay_type\":\"pay_code_repeat\",\"paycode\":\"c1\"}",0).getInt("ret"));
        assertTrue(paid.purchase instanceof RepeatPurchase);

        pay("{\"pay_type\":\"pay_code_once\",\"paycode\":\"c2\"}",0);
        assertTrue(paid.purchase instanceof UnrepeatPurchase);

        // With no pay_type, a FeePurchase is expected, built from fee and item_name.
        pay("{\"item_name\":\"Gold\"}",0);
        assertTrue(paid.purchase instanceof FeePurchase);
        // A fee of 1999 arrives as "19": the last two digits are dropped, not rounded up.
        assertEquals("19",field(paid.purchase,"feeValue"));
        assertEquals("Gold",field(paid.purchase,"displayName"));
    }

    @Test
    public void requestMissingAFieldAnswersMinusOne() throws Exception
    {
        // pay_code_once without paycode is expected to give what and ret -1, with error naming the
        // missing field.
        JSONObject r=pay("{\"pay_type\":\"pay_code_once\"}",-1);
        assertEquals(-1,r.getInt("ret"));
        assertTrue(r.getString("error").contains("paycode"));
    }
}
