/*
 * Describes the Mayfair filter option as a zombify effect: it pairs the ZombifyModel filter mode
 * with its button drawable and reports itself free at price 0.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class FilterMayfair extends ZombifyEffect {

	/**
	 * isActive is ignored, so the same filter mode comes back either way.
	 */
	@Override
	public int getEffectMode(boolean isActive) {
		return ZombifyModel.FILTER_MAYFAIR;
	}

	@Override
	public int getImageResource() {
		return R.drawable.zombify_zombie_filters_12;
	}

	/**
	 * Gives this filter a fixed infection price of 1.
	 */
	@Override
	public int getInfectionPrice() {
		return 1;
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
