package ly.appt.newphoto;

/**
 * Shared state used across the app.
 */
class Utils {
    /**
     * Static, shared across the process, and back at zero after every process restart.
     */
    public static int ad_counter = 0;
}
