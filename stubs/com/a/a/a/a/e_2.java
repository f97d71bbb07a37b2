// Stand-in for the in-app billing library's PurchaseInfo: c the purchase data.
package com.a.a.a.a;

public class e_2 {

    public d_2 c;
}
