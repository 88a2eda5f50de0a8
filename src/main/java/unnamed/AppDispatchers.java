package unnamed;

/** The app's dispatchers, under the name ZozulyaFcm uses; the container hands out this one. */
public final class AppDispatchers extends DispatcherSet {
}
