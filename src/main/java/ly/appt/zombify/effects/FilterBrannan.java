/*
 * Defines a free image filter option mapped to a model filter mode and thumbnail. It overrides the
 * infection price, while the monetary price stays zero.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * Represents the Brannan image filter.
 */
public class FilterBrannan extends ZombifyEffect {
    @Override
    public int getEffectMode(boolean isActive) {
        // The mode is constant for both values of isActive.
        return ZombifyModel.FILTER_BRANNAN;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_zombie_filters_13;
    }

    @Override
    public int getInfectionPrice() {
        return 1;
    }

    @Override
    public double getPrice() throws FreeEffectException {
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
        return "";
    }
}
