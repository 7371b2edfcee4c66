package ly.appt.IAB;

/**
 * Result of IABSupport.purchase. Exactly one method is called per purchase.
 */
public interface IABSupportCallback {

    void success();

    void already_purchased();

    void error();
}
