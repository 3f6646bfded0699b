// Stand-in for the billing SDK: a purchase by charge code, repeatable.
package com.xiaomi.hy.dj.purchase;

public class RepeatPurchase extends Purchase
{
    String chargeCode;

    public void setChargeCode(String chargeCode)
    {
        this.chargeCode=chargeCode;
    }
}
