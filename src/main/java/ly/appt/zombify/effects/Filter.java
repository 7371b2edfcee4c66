/*
 * Defines the free filters category entry, which maps to the model's filter mode. Its title is
 * read from a localized string through the application context.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.ZaldatixApplication;
import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * Represents a filter effect.
 */
public class Filter extends ZombifyEffect {
    @Override
    public String getTitle() {
        // Reads the string through the application-wide context, so that context must exist before
        // any title is requested.
        return ZaldatixApplication.context().getString(R.string.filters);
    }

    @Override
    public int getEffectMode(boolean isActive) {
        // The isActive flag does not change the result; the filter category mode is always
        // returned.
        return ZombifyModel.FILTER;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_custom_main_filters_bttn;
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
}
