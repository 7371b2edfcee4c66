/*
 * Describes a free video effect: the unselected-circle drawable, a zero price, the VIDEOSNARLING
 * mode, and a title read from string resources.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.ZaldatixApplication;
import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class VideoSnarling extends ZombifyEffect {

    @Override
    public int getImageResource() {
        return R.drawable.unselectedcircle;
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public String getSKU() {
        return "";
    }

    /**
     * Looks the title up on every call through the application context, so it follows the current
     * locale's resources and needs that context to be set.
     */
    @Override
    public String getTitle() {
        return ZaldatixApplication.context().getString(R.string.snarling);
    }

    @Override
    public double getPrice() throws FreeEffectException {
        return 0;
    }

    /**
     * Ignores isActive.
     */
    @Override
    public int getEffectMode(boolean isActive) {
        return ZombifyModel.VIDEOSNARLING;
    }

}
