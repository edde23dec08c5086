// Stand-in for in-app billing (a billing service not reached here): it answers unpaid.
package com.norverio.two.pics.one.word.util_purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases by sku; nothing is ever bought here, so it stays empty.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void erasePurchase(String sku) {
        purchases.remove(sku);
    }
}
