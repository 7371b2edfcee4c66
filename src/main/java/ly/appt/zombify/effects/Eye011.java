/*
 * Defines a free eye option with its own model eye mode and drawable. It also overrides the
 * infection price while keeping the money price at zero.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * Represents a set of eyes.
 */
public class Eye011 extends ZombifyEffect {
    @Override
    public int getEffectMode(boolean isActive) {
        // isActive has no effect on the returned mode.
        return ZombifyModel.EYE011;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_zombie_eye_11;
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
