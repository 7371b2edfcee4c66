/*
 * Supplies a paid weapon effect through constant overrides of ZombifyEffect: its drawable, a .99
 * price, a SKU, an empty title and the ZombifyModel.WEAPON004 mode.
 */
package ly.appt.zombify.effects;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.FreeEffectException;
import ly.appt.zombify.ZombifyEffect;
import ly.appt.zombify.ZombifyModel;

public class Weapon004 extends ZombifyEffect {

	@Override
	public int getImageResource() {
		return R.drawable.zombify_weapons_04;
	}

	@Override
	public double getPrice() throws FreeEffectException {
		return .99;
	}

	/**
	 * Its SKU differs from Weapon003's, though both classes return the same price and title.
	 */
	@Override
	public String getSKU() {
		return "zombifyflame";
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public int getEffectMode(boolean isActive) {
		return ZombifyModel.WEAPON004;
	}

}
