package com.pelvovex.gamecenter.googleplay;

import android.util.Log;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;

public final class HookUtil {
    private static final String TAG = "HookUtil";

    /**
     * Writes the order id into the billing client's developer payload field, found by reflection,
     * so that the purchase made by the next flow carries it; a client without such a field is left
     * as it is.
     */
    public static void doSetPayloadToBillingClient(BillingClient billingClient, String payload) {
        // Walks up from the runtime class, so a field declared in a superclass is also found; the
        // first String field whose name contains "payload", in any case, is used.
        for (Class<?> c = billingClient.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == String.class && field.getName().toLowerCase().contains("payload")) {
                    try {
                        field.setAccessible(true);
                        field.set(billingClient, payload);
                        // Stops after the first successful write; a field that cannot be written
                        // is logged and the search goes on.
                        return;
                    } catch (Exception e) {
                        Log.e(TAG, "doSetPayloadToBillingClient: " + e);
                    }
                }
            }
        }
        Log.w(TAG, "doSetPayloadToBillingClient: no payload field");
    }
}
