/*
 * Defines a crossover effect. It subclasses the purchasable base but reports free with zero price,
 * and it uses a literal mode number rather than a model constant.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.IAB.PurchasableEffect;
import ly.appt.model.FreeEffectException;

/**
 * Represents a crossover effect.
 */
public class CrossEffectWolfify extends PurchasableEffect {

    @Override
    public int getEffectMode(boolean isActive) {
        // The literal 10 is returned for both values of isActive.
        return 10;
    }

    @Override
    public int getImageResource() {
        return R.drawable.effectify_wolfify_136x136_bttn_iap;
    }

    @Override
    public double getPrice() throws FreeEffectException {
        // Zero is returned directly, so the FreeEffectException in the signature is never raised
        // by this code.
        return 0;
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public String getSKU() {
        return "";
    }

    @Override
    public String getTitle() {
        return "Wolfify";
    }
}
