/*
 * Builds a NetworkInfo snapshot from the phone's TelephonyManager. Only networkType is ever set,
 * to "GSM" on GSM phones, while signalType and dataType stay 0.
 */
package com.veltatec.other;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class NetworkInfo {
    public String networkType = "";

    public int signalType = 0;

    public int dataType = 0;

    /**
     * CDMA and every other phone type leave networkType as an empty string, and any exception,
     * such as a missing telephony service, returns the defaults.
     */
    public static NetworkInfo detect(Context context) {
        NetworkInfo networkInfo = new NetworkInfo();

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                networkInfo.networkType = "GSM";
            } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {

            }
        } catch (Exception e) {
            // ignore here
        }

        return networkInfo;
    }
}
