/*
 * Request whose JSON body adds a fixed order_serial and action value plus the amount given to
 * setAmount; BaseHttpRequest adds the common fields and wraps it in the binary header.
 */
package com.veltatec.other;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AmountRequest extends BaseHttpRequest {
    private float amount;

    public AmountRequest(Context context) {
        super(context);
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    protected void addParams(JSONObject parameters) throws JSONException {
        parameters.put("order_serial", "123");
        parameters.put("action", 10000);
        parameters.put("amount", amount);
    }
}
