package ly.appt.model;

import java.io.Serializable;

/**
 * One entry of an effect strip. The strips build their entries with each class's public no-arg
 * constructor. It is Serializable so that the effect file of a photo can hold the last applied
 * effect.
 */
public abstract class Effect implements Serializable {

    /**
     * The mode id the model switches on (for example 105 for an eye, 0 to 4 for a category).
     */
    public abstract int getEffectMode(boolean isActive);

    public abstract int getImageResource();

    /**
     * Never null: the strips and the model compare titles.
     */
    public abstract String getTitle();

    /**
     * @throws FreeEffectException when the effect has no product id
     */
    public abstract String getSKU() throws FreeEffectException;

    public abstract boolean isFree();

    /**
     * @throws FreeEffectException when the effect has no price
     */
    public abstract double getPrice() throws FreeEffectException;
}
