/*
 * Holds a task's key, settings and provider plus a mutable session, and makes two TaskCallbacks
 * bound to itself: kind 0 as onStart and kind 1 as onStop.
 */
package unnamed;

public final class TaskConfig {

    public TaskSession session;
    public final String key;
    public final TaskSettings config;
    public final TaskProvider provider;
    public final TaskCallback onStart = new TaskCallback(this, 0);
    public final TaskCallback onStop = new TaskCallback(this, 1);

    public TaskConfig(String str, TaskSettings settings, TaskProvider taskProvider) {
        this.key = str;
        this.config = settings;
        this.provider = taskProvider;
    }
}
