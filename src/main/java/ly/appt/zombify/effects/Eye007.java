/*
 * Defines a free eye option that connects an eye mode in the model with its drawable. It reports
 * zero price and has an empty title.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * Represents a set of eyes.
 */
public class Eye007 extends ZombifyEffect {
    @Override
    public int getEffectMode(boolean isActive) {
        // Because isActive is not read, this option yields one fixed mode in every state.
        return ZombifyModel.EYE007;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_zombie_eye_07;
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
