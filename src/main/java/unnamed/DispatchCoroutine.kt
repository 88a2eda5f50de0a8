/*
 * Eleven suspend wrappers, and each forwards to one Dispatcher operation. The operations are
 * updating the notification source, dismissing, registering domains, or animating to the expanded
 * state. Several wrappers are identical and differ only in name.
 */
package unnamed

suspend fun dispatch0(dispatcher: Dispatcher) {
  dispatcher.updateNotificationSource()
}

suspend fun dispatch1(dispatcher: Dispatcher) {
  dispatcher.dismiss()
}

suspend fun dispatch2(dispatcher: Dispatcher) {
  dispatcher.registerDomains()
}

suspend fun dispatch3(dispatcher: Dispatcher) {
  dispatcher.dismiss()
}

suspend fun dispatch4(dispatcher: Dispatcher) {
  dispatcher.registerDomains()
}

suspend fun dispatch5(dispatcher: Dispatcher) {
  dispatcher.dismiss()
}

suspend fun dispatch6(dispatcher: Dispatcher) {
  // Only animate when the change to the expanded state is allowed.
  if (dispatcher.canChangeTo(NotificationState.Expanded)) {
    // The animation uses the dispatcher's own transitionSpec rather than a spec passed in by the
    // caller.
    dispatcher.animateTo(NotificationState.Expanded, dispatcher.transitionSpec)
  }
}

suspend fun dispatch7(dispatcher: Dispatcher) {
  dispatcher.updateNotificationSource()
}

suspend fun dispatch8(dispatcher: Dispatcher) {
  // This is the same guard as dispatch6, and when the change is not allowed the call returns
  // without doing anything.
  if (dispatcher.canChangeTo(NotificationState.Expanded)) {
    dispatcher.animateTo(NotificationState.Expanded, dispatcher.transitionSpec)
  }
}

suspend fun dispatch9(dispatcher: Dispatcher) {
  dispatcher.registerDomains()
}

suspend fun dispatch10(dispatcher: Dispatcher) {
  dispatcher.dismiss()
}
