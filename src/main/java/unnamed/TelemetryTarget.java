/*
 * Enumerates three targets that telemetry can be sent to.
 */
package unnamed;

public enum TelemetryTarget {
    CRASHLYTICS,
    PERFORMANCE,
    MATT_SAYS_HI
}
