/*
 * Describes a paid video effect sold under the SKU zombifypiranha for 0.99. It shows weapon
 * drawable 05 and selects ZombifyModel.VIDEOPIRANHA.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class VideoPiranha extends ZombifyEffect {

    @Override
    public int getImageResource() {
        return R.drawable.zombify_weapons_05;
    }

    @Override
    public boolean isFree() {
        return false;
    }

    @Override
    public String getSKU() {
        return "zombifypiranha";
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * Returns a fixed 0.99, and the declared FreeEffectException is never thrown here.
     */
    @Override
    public double getPrice() throws FreeEffectException {
        return 0.99;
    }

    /**
     * Ignores isActive.
     */
    @Override
    public int getEffectMode(boolean isActive) {
        return ZombifyModel.VIDEOPIRANHA;
    }

}
