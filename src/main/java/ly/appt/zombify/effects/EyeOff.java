/*
 * Defines the eye-off choice, which maps to the model's mode for no eye overlay. Its button is an
 * empty white circle, and it has zero price and an empty title.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class EyeOff extends ZombifyEffect {
    @Override
    public int getEffectMode(boolean isActive) {
        // isActive is ignored, so switching eyes off always reports this one mode.
        return ZombifyModel.EYE_OFF;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_zombie_white_empty_circle;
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
