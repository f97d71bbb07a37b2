// Stand-in for the in-app billing library's PurchaseData: a the order id, e the purchase state.
package com.a.a.a.a;

public class d_2 {

    public String a;
    public f_2 e;
}
