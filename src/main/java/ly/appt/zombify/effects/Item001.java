/*
 * Describes the first prop item as a zombify effect, mapping ZombifyModel.ITEM001 to its prop
 * drawable and reporting it as free at price 0.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class Item001 extends ZombifyEffect {

	/**
	 * isActive is unused, so this effect maps to one mode in every state.
	 */
	@Override
	public int getEffectMode(boolean isActive) {
		return ZombifyModel.ITEM001;
	}

	@Override
	public int getImageResource() {
		return R.drawable.zombify_zombie_props_01;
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
