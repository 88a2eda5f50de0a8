package unnamed;

/** Arms and cancels the exact alarm that fires the next chime. */
public interface BeepManager {
    /**
     * False when the alarm could not be armed; the scheduler then stores no next time.
     */
    boolean scheduleBeep(long time);

    void cancelBeep();
}
