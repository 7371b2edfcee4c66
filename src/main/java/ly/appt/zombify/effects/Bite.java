/*
 * Defines the free bite effect. It maps to the model's bite mode and shows the bite button
 * drawable. Its title is a fixed English string rather than a localized resource.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * Represents a bite.
 */
public class Bite extends ZombifyEffect {

    @Override
    public int getEffectMode(boolean isActive) {
        // The isActive flag is ignored, so the same mode is returned whether or not the effect is
        // selected.
        return ZombifyModel.BITE;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_outbreak_bites_bttn;
    }

    @Override
    public double getPrice() throws FreeEffectException {
        // Returns zero directly, so the declared FreeEffectException is never thrown here.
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
        return "Bites";
    }
}
