/*
 * Two suspend entry points: one runs the owner's loader and one runs its syncer.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
suspend fun dataSuspendLambda0(owner: DataOwner) {
  owner.state.loader.load()
}

@Suppress("UNCHECKED_CAST")
suspend fun dataSuspendLambda1(owner: DataOwner) {
  owner.state.syncer.sync()
}
