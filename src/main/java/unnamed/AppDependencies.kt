package unnamed

/** The container under the name the service and the worker use. */
typealias AppDependencies = AppGraph
