/*
 * Describes the items category entry, whose title comes from a string resource and whose mode and
 * drawable are fixed, reported as free at price 0.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.ZaldatixApplication;
import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class Item extends ZombifyEffect {

	/**
	 * Resolves the title through ZaldatixApplication.context() on each call rather than caching
	 * it, so that context must be reachable then.
	 */
	@Override
	public String getTitle() {
		return ZaldatixApplication.context().getString(R.string.items);
	}

	/**
	 * Returns the ITEM mode for both values of isActive.
	 */
	@Override
	public int getEffectMode(boolean isActive) {
		return ZombifyModel.ITEM;
	}

	@Override
	public int getImageResource() {
		return R.drawable.zombify_custom_main_props_bttn;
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
