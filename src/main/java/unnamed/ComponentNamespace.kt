package unnamed

/** A logger made for one component, sharing the default configuration. */
class ComponentNamespace(config: NamespaceScope, tag: String) : AppLogger(config, tag) {
    constructor(tag: String) : this(DEFAULT.config, tag)

    companion object {
        val default: ComponentNamespace
            get() = DEFAULT

        fun withTag(tag: String): ComponentNamespace = ComponentNamespace(DEFAULT.config, tag)
    }
}

typealias LogWriter = ComponentNamespace
typealias TaggedLogger = ComponentNamespace
typealias Logger = ComponentNamespace
