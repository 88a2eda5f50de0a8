package unnamed;

/** A part of the settings model that the main settings screen holds. */
public interface Store {
}
