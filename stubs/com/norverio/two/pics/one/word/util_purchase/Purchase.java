// Stand-in for in-app billing (a billing service not reached here): it answers unpaid.
package com.norverio.two.pics.one.word.util_purchase;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
