/*
 * Describes one free mouth overlay with fixed values only: its drawable resource, a zero price,
 * and the ZombifyModel constant that selects it.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class Mouth014 extends ZombifyEffect {

    @Override
    public int getImageResource() {
        return R.drawable.zombify_zombie_mouth_14;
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

    @Override
    public double getPrice() throws FreeEffectException {
        return 0;
    }

    /**
     * Ignores isActive and always returns the same mode constant.
     */
    @Override
    public int getEffectMode(boolean isActive) {
        return ZombifyModel.MOUTH014;
    }

    /**
     * Overrides the inherited infection price with a fixed cost of 1.
     */
    @Override
    public int getInfectionPrice() {
        return 1;
    }

}
