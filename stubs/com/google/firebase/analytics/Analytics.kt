// Stand-in for the Kotlin extensions of Firebase Analytics (not the real Firebase SDK).
// Here: ParametersBuilder collects event parameters into a Bundle, and
// FirebaseAnalytics.logEvent(name) { param(...) } builds that Bundle and logs the event through
// FirebaseAnalytics.logEvent(String, Bundle), which keeps it in memory.
package com.google.firebase.analytics

import android.os.Bundle

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)
    fun param(key: String, value: Long) = bundle.putLong(key, value)
    fun param(key: String, value: Double) = bundle.putDouble(key, value)
}

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    val builder = ParametersBuilder()
    builder.block()
    logEvent(name, builder.bundle)
}
