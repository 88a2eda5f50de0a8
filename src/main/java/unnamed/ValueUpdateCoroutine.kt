/*
 * Two update routines on a TransformSource, each finishing with dispatcher.onUpdateEnd(); in the
 * first, coroutineScope holds that call until CollectLatestWorker's invocation and anything
 * launched in that scope complete.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

private suspend fun TransformSource.runCollectUpdate(
  animationType: Any,
  dispatcher: TransformOptions,
) {
  coroutineScope {
    CollectLatestWorker(this@runCollectUpdate, animationType, dispatcher)()
  }
  dispatcher.onUpdateEnd()
}

private suspend fun TransformSource.runTransformUpdate(
  animationType: Any,
  dispatcher: TransformOptions,
) {
  prepare()
  lastTimestamp = Long.MIN_VALUE
  setToEmptyState(0f)

  // Chosen before state.value is overwritten: current.value is matched first, so a target equal to
  // both gives -4f; only -3f awaits settling.
  val postAnimationType =
    when (animationType) {
      current.value -> -4f
      state.value -> -5f
      else -> -3f
    }

  dispatcher.setTarget(animationType)
  dispatcher.setDuration(0L)
  state.value = animationType
  setToEmptyState(0f)
  setCurrent(animationType)

  dispatcher.setSpeed(postAnimationType)
  if (postAnimationType == -3f) {
    awaitSettle()
  }
  dispatcher.onUpdateEnd()
}
