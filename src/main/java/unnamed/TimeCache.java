package unnamed;

/** The stored time of the next chime, under the name the main settings hold it by. */
public interface TimeCache {
}
