package ly.appt.model;

/**
 * Thrown by getSKU() and getPrice() of an effect that is free and so has neither.
 */
public class FreeEffectException extends Exception {
}
