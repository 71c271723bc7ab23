/*
 * Process-wide static holder shared by every caller; tests reset it to 0.
 */
package app.state;

public final class AppState {
    /** Stamp of the current watch transfer; 0 when none is running. */
    public static long sessionTime;
}
