// Stand-in for the billing SDK: a purchase by charge code, made once.
package com.xiaomi.hy.dj.purchase;

public class UnrepeatPurchase extends Purchase
{
    String chargeCode;

    public void setChargeCode(String chargeCode)
    {
        this.chargeCode=chargeCode;
    }
}
