/*
 * Defines the free eyes category entry, which maps to the model's eye mode. Its title comes from a
 * localized string through the application context.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.ZaldatixApplication;
import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * The Eye effect.
 */
public class Eye extends ZombifyEffect {
    @Override
    public String getTitle() {
        // Uses the application-wide context, so this must only be called after that context is
        // available.
        return ZaldatixApplication.context().getString(R.string.eyes);
    }

    @Override
    public int getEffectMode(boolean isActive) {
        // The same mode is returned regardless of isActive.
        return ZombifyModel.EYE;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_custom_main_eyes_bttn;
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
