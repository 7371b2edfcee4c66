package ly.appt.IAB;

import ly.appt.model.Effect;

/**
 * An effect that can be sold through in-app billing under its SKU.
 */
public abstract class PurchasableEffect extends Effect {
}
