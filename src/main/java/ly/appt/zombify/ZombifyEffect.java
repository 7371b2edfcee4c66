package ly.appt.zombify;

import ly.appt.ALAppController;
import ly.appt.IAB.PurchasableEffect;

/**
 * An effect of the zombie strips. An effect with an infection or bite price stays locked until it
 * is paid for. The unlocked state is stored per effect class in
 * ALAppController.getSharedPreference(), so it holds for the fresh instances the strips are rebuilt
 * with and after a restart.
 */
public abstract class ZombifyEffect extends PurchasableEffect {

    /**
     * Infections needed to unlock the effect; 0 means none.
     */
    public int getInfectionPrice() {
        return 0;
    }

    /**
     * Bites needed to unlock the effect; 0 means none.
     */
    public int getBitePrice() {
        return 0;
    }

    public boolean isUnlocked() {
        return ALAppController.getSharedPreference().getBoolean(getClass().getName(), false);
    }

    public void setUnlocked(boolean unlocked) {
        ALAppController.getSharedPreference().edit().putBoolean(getClass().getName(), unlocked).commit();
    }
}
