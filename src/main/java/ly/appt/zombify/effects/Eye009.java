/*
 * Defines a free eye option that maps to its model eye mode and drawable. Unlike plain eye
 * options, it overrides the infection price.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * Represents a set of eyes.
 */
public class Eye009 extends ZombifyEffect {
    @Override
    public int getEffectMode(boolean isActive) {
        // isActive is ignored; the mode is constant.
        return ZombifyModel.EYE009;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_zombie_eye_09;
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
