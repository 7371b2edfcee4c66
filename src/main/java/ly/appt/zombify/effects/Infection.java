/*
 * Describes the infections category entry, whose title comes from a string resource and whose mode
 * and drawable are fixed, reported as free at price 0.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.ZaldatixApplication;
import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class Infection extends ZombifyEffect {

	/**
	 * Looks the title up through ZaldatixApplication.context() on every call, so it needs that
	 * context to be available whenever the title is read.
	 */
	@Override
	public String getTitle() {
		return ZaldatixApplication.context().getString(R.string.infections);
	}

	/**
	 * isActive is ignored; the category mode is the same either way.
	 */
	@Override
	public int getEffectMode(boolean isActive) {
		return ZombifyModel.INFECTION;
	}

	@Override
	public int getImageResource() {
		return R.drawable.zombify_outbreak_infections_bttn;
	}

	@Override
	public String getSKU() {
		return "";
	}

	@Override
	public boolean isFree() {
		return true;
	}

	@Override
	public double getPrice() throws FreeEffectException {
		return 0;
	}
}
