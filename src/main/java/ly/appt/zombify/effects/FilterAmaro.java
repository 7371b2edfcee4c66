/*
 * Defines a free image filter option. It pairs a model filter mode with its thumbnail drawable and
 * returns zero price and an empty title.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * Represents the Amaro image filter.
 */
public class FilterAmaro extends ZombifyEffect {
    @Override
    public int getEffectMode(boolean isActive) {
        // isActive is ignored, so the filter mode is the same whether or not it is selected.
        return ZombifyModel.FILTER_AMARO;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_zombie_filters_05;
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
