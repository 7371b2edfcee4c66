/*
 * Describes a more-apps entry titled from a string resource. Unlike the other entries it extends
 * PurchasableEffect directly rather than ZombifyEffect, and it reports itself free at price 0.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.ZaldatixApplication;
import ly.appt.IAB.PurchasableEffect;
import ly.appt.model.FreeEffectException;

public class MoreApps extends PurchasableEffect {

	@Override
	public String getTitle() {
		return ZaldatixApplication.context().getString(R.string.action_more_apps);
	}

	/**
	 * Returns the literal 10000 rather than a ZombifyModel constant, whatever isActive is.
	 */
	@Override
	public int getEffectMode(boolean isActive) {
		return 10000;
	}

	@Override
	public int getImageResource() {
		return R.drawable.effectify_oldify_136x136_bttn_off;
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
