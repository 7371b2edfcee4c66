/*
 * Builds Effect objects by reflection from the class names in the effects string-array resource,
 * keeping the array's order.
 */
package ly.appt.model;

import android.util.Log;

import com.garvomex.livezombiecamera.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import ly.appt.ZaldatixApplication;

public class AppEffectFactory {

	private static Effect[] effects = null;

	public static Effect[] getEffects() {
		if (effects != null) {
			return effects;
		}
		String[] classNames = ZaldatixApplication.context().getResources()
				.getStringArray(R.array.effects);
		List<Effect> effList = new ArrayList<Effect>(10);
		for (String clsName : classNames) {
			try {
				Class<?> effClass = Class.forName(clsName);
				Constructor<?> constr = effClass.getConstructor();
				// Each class needs a public no-argument constructor and must be an Effect; any
				// failure, including a failed cast, is logged and that entry skipped, so the
				// result can be shorter than the array or empty.
				Effect eff = (Effect) constr.newInstance();

				// Effects keep the order in which they are defined in the array
				effList.add(eff);
			} catch (Exception e) {
				Log.w("AppEffectFactory",
						"Implementation for Effect " + clsName
								+ " not found or is not correct", e);
			}
		}

		Effect[] ret = new Effect[effList.size()];
		effList.toArray(ret);
		return ret;
	}

}
