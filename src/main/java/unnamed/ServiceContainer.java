package unnamed;

/** The registry under the name DependencyProvider uses. */
public class ServiceContainer extends ServiceRegistry {
}
