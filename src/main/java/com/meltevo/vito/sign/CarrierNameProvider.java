/*
 * Reads the network operator name from the TelephonyManager of the held Context. It returns an
 * empty string instead of null, so callers need no null check.
 */
package com.meltevo.vito.sign;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierNameProvider {
    private Context context;

    public CarrierNameProvider(Context context) {
        this.context = context;
    }

    public String getCarrierName() {

        String carrierName;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        carrierName = manager.getNetworkOperatorName();

        if (carrierName == null) {
            return "";
        } else {
            return carrierName;
        }
    }
}
