package ly.appt.IAB;

import android.app.Activity;

import com.android.vending.billing.PlayBilling;

import java.util.Arrays;
import java.util.List;

import ly.appt.ALAppController;
import ly.appt.model.Effect;
import ly.appt.model.FreeEffectException;

/**
 * In-app billing. A bought SKU is recorded as true under the SKU in
 * ALAppController.getSharedPreference(), which is where the strips and NewPhotoActivity read it.
 * It is recorded only when the store reports the purchase as paid.
 */
public class IABSupport {

    /**
     * The packs of bites and infections. They can be bought again once consumed; the weapon packs
     * stay bought.
     */
    private static final List<String> CONSUMABLES = Arrays.asList(
            "bites1", "bites2", "bites3", "infection1", "infection2", "infection3");

    private static IABSupport instance;

    private final PlayBilling billing = new PlayBilling();

    public static IABSupport getInstance() {
        if (instance == null) {
            instance = new IABSupport();
        }
        return instance;
    }

    /**
     * Clears the record of a consumable SKU. Other SKUs are left as they are.
     */
    public void consume(String sku) {
        if (CONSUMABLES.contains(sku)) {
            ALAppController.getSharedPreference().edit().remove(sku).commit();
        }
    }

    /**
     * @return the store's price text, or "Buy" when the price is not known
     */
    public String getPrice(String sku) {
        String price = billing.getPrice(sku);
        return price == null ? "Buy" : price;
    }

    /**
     * Calls already_purchased() for a SKU that is recorded as bought. Otherwise asks the store:
     * a paid purchase is recorded and success() is called, anything else calls error().
     */
    public void purchase(Activity activity, String sku, IABSupportCallback callback) {
        if (isPurchased(sku)) {
            callback.already_purchased();
        } else if (billing.purchase(activity, sku)) {
            ALAppController.getSharedPreference().edit().putBoolean(sku, true).commit();
            callback.success();
        } else {
            callback.error();
        }
    }

    /**
     * A free effect needs no purchase and counts as purchased. Any other effect is purchased when
     * its SKU is recorded as bought; one without a SKU is not.
     */
    public boolean isPurchased(Effect effect) {
        if (effect.isFree()) {
            return true;
        }
        try {
            return isPurchased(effect.getSKU());
        } catch (FreeEffectException e) {
            return false;
        }
    }

    public boolean isPurchased(String sku) {
        return ALAppController.getSharedPreference().getBoolean(sku, false);
    }
}
