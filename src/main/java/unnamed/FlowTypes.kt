package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** kotlinx FlowCollector under the name some callers use. */
typealias FlowCollector2 = FlowCollector<Any?>

/** A DataStore preferences snapshot under the name some callers use. */
typealias StoredPreferences = Preferences

/** A pair of values handed to a collector. */
typealias FieldPair = Pair<Any?, Any?>

typealias ValuePair = Pair<Any?, Any?>
