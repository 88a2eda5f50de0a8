package unnamed

// Hands the transactor's underlying connection to the block.
internal fun InvalidationFlowCollector(
    block: (Any?) -> Any?
): suspend (Transactor) -> Any? = { transactor ->
    block((transactor as PooledTransactor).rawConnection())
}
