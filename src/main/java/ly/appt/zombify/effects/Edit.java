/*
 * Defines the free face-adjust entry, which maps to the model's edit mode. Its title is read from
 * a localized string resource through the application context.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.ZaldatixApplication;
import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

/**
 * Represents the 'Face' edit state.
 */
public class Edit extends ZombifyEffect {
    @Override
    public String getTitle() {
        // Reads the string through the application-wide context, so that context must already be
        // available whenever a title is requested.
        return ZaldatixApplication.context().getString(R.string.adjust_face);
    }

    @Override
    public int getEffectMode(boolean isActive) {
        // The isActive argument has no effect; the edit mode is returned in every case.
        return ZombifyModel.EDIT;
    }

    @Override
    public int getImageResource() {
        return R.drawable.zombify_zombie_main_edit_bttn;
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
}
