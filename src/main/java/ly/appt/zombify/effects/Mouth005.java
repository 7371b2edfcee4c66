/*
 * Describes the fifth mouth choice as a zombify effect, mapping ZombifyModel.MOUTH005 to its mouth
 * drawable and reporting it free at price 0.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class Mouth005 extends ZombifyEffect {

	/**
	 * Returns MOUTH005 whatever isActive is.
	 */
	@Override
	public int getEffectMode(boolean isActive) {
		return ZombifyModel.MOUTH005;
	}

	@Override
	public int getImageResource() {
		return R.drawable.zombify_zombie_mouth_05;
	}

	/**
	 * Sets a fixed infection price of 1 for this mouth.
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
