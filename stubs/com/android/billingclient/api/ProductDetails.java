// Stand-in for the billing library's product details: its JSON (zzb) and product type (zzd).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    public final JSONObject zzb;
    public final String zzd;

    public ProductDetails(String json) throws JSONException {
        this.zzb = new JSONObject(json);
        this.zzd = zzb.optString("type");
    }
}
