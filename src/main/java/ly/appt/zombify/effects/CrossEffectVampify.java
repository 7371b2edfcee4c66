/*
 * Defines a crossover effect. It is built on the purchasable base yet is marked free at a zero
 * price, with a literal mode number and a fixed title.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.IAB.PurchasableEffect;
import ly.appt.model.FreeEffectException;

/**
 * Represents a crossover effect.
 */
public class CrossEffectVampify extends PurchasableEffect {
    @Override
    public int getEffectMode(boolean isActive) {
        // The literal 5 is returned whatever isActive is, with no lookup in the model.
        return 5;
    }

    @Override
    public int getImageResource() {
        return R.drawable.effectify_vampify_136x136_bttn_iap;
    }

    @Override
    public double getPrice() throws FreeEffectException {
        // Returns zero outright, so the declared FreeEffectException is not thrown here.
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
        return "Vampify";
    }
}
