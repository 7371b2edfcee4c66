/*
 * Describes the option that removes the prop, tying ZombifyModel.ITEM_OFF to the empty-circle
 * drawable and reporting it as free at price 0.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class ItemOff extends ZombifyEffect {

	/**
	 * isActive is unused; the off mode is returned in every case.
	 */
	@Override
	public int getEffectMode(boolean isActive) {
		return ZombifyModel.ITEM_OFF;
	}

	/**
	 * Shares the empty-circle drawable with FilterOff, so both off choices look alike.
	 */
	@Override
	public int getImageResource() {
		return R.drawable.zombify_zombie_white_empty_circle;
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
	public boolean isFree() {
		return true;
	}

	@Override
	public double getPrice() throws FreeEffectException {
		return 0;
	}
}
