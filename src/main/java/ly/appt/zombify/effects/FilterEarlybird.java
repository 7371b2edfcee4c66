/*
 * Defines a free image filter option. It links its filter mode in the model to a thumbnail
 * drawable, with zero price and an empty title.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * Represents the Earlybird image filter.
 */
public class FilterEarlybird extends ZombifyEffect {
    @Override
    public int getEffectMode(boolean isActive) {
        // The same filter mode is returned regardless of isActive.
        return ZombifyModel.FILTER_EARLYBIRD;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_zombie_filters_04;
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
