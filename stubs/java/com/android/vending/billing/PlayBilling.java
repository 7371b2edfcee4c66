// Stand-in for Google Play billing, which is not had here. It knows no prices and answers every
// purchase as not paid.
package com.android.vending.billing;

import android.app.Activity;

public class PlayBilling {

    /**
     * @return the store's price text for the SKU, or null when the store does not know it
     */
    public String getPrice(String sku) {
        return null;
    }

    /**
     * @return true when the store reports the SKU as paid
     */
    public boolean purchase(Activity activity, String sku) {
        return false;
    }
}
