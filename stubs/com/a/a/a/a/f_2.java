// Stand-in for the in-app billing library's PurchaseState.
package com.a.a.a.a;

public enum f_2 {
    /**
     * The library's PurchaseState also has Canceled, Refunded and SubscriptionExpired.
     */
    PurchasedSuccessfully
}
