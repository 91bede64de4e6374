// Stand-in for Google Play in-app billing's Purchase, read from the purchase's JSON.
package net.renvolia.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads only the order ID, SKU and token from the purchase JSON, and takes no item type or
 * signature, unlike Google's sample billing Purchase.
 */
public class Purchase {

    private final String originalJson;
    private final String orderId;
    private final String sku;
    private final String token;

    public Purchase(String originalJson) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.originalJson = originalJson;
        orderId = json.optString("orderId");
        sku = json.optString("productId");
        token = json.optString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
