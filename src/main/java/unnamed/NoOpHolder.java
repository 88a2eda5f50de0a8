package unnamed;

/**
 * Single shared fv3 instance with no state or members of its own.
 */
public final class NoOpHolder implements fv3 {
   public static final NoOpHolder INSTANCE = new NoOpHolder();
}
