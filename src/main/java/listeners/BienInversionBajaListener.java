package listeners;

/**
 * Told how the withdrawal of an investment good (BienInversionBajaFragment) ended.
 */
public interface BienInversionBajaListener {

    /** The good was withdrawn. */
    void onDismissed();

    /** The withdrawal was accepted for a later date, so the good stays in use until then. */
    void onEmpty();
}
