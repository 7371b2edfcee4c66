/*
 * Reports itself free while also returning the SKU zombifymachinegun and a price of 0.99. It shows
 * weapon drawable 02 and selects ZombifyModel.WEAPON002, which differs from the VIDEOMACHINEGUN
 * mode that shares the drawable.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class Weapon002 extends ZombifyEffect {

    @Override
    public int getImageResource() {
        return R.drawable.zombify_weapons_02;
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public String getSKU() {
        return "zombifymachinegun";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public double getPrice() throws FreeEffectException {
        return 0.99;
    }

    /**
     * Ignores isActive.
     */
    @Override
    public int getEffectMode(boolean isActive) {
        return ZombifyModel.WEAPON002;
    }

}
