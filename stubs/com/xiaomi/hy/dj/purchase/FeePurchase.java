// Stand-in for the billing SDK: a purchase of a named item at a fee.
package com.xiaomi.hy.dj.purchase;

public class FeePurchase extends Purchase
{
    String feeValue;
    String displayName;

    public void setFeeValue(String feeValue)
    {
        this.feeValue=feeValue;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName=displayName;
    }
}
