/*
 * Describes the bites entry with constants only: the outbreak bites button drawable, the fixed
 * title Bites, a false free flag, a zero price, and the ZombifyModel.BITE mode.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class StoreNumBites extends ZombifyEffect {

    @Override
    public int getImageResource() {
        return R.drawable.zombify_outbreak_bites_bttn;
    }

    @Override
    public boolean isFree() {
        return false;
    }

    @Override
    public String getSKU() {
        return "";
    }

    @Override
    public String getTitle() {
        return "Bites";
    }

    @Override
    public double getPrice() throws FreeEffectException {
        return 0;
    }

    /**
     * Returns BITE whatever isActive is, since the argument is never read.
     */
    @Override
    public int getEffectMode(boolean isActive) {
        return ZombifyModel.BITE;
    }

}
