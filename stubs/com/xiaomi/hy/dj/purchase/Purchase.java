// Stand-in for the billing SDK: what every purchase kind holds.
package com.xiaomi.hy.dj.purchase;

public class Purchase
{
    String cpOrderId;

    public void setCpOrderId(String cpOrderId)
    {
        this.cpOrderId=cpOrderId;
    }
}
