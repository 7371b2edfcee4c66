/*
 * Defines a free image filter option. It ties a model filter mode to its drawable and returns zero
 * price and an empty title.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * Represents the Hudson image filter.
 */
public class FilterHudson extends ZombifyEffect {
    @Override
    public int getEffectMode(boolean isActive) {
        // The returned mode does not depend on the isActive argument.
        return ZombifyModel.FILTER_HUDSON;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_zombie_filters_07;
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
