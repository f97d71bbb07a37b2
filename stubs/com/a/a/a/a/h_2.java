// Stand-in for the in-app billing library's TransactionDetails: e the purchase info.
package com.a.a.a.a;

public class h_2 {

    public e_2 e;
}
