package unnamed

/** A pair of values handed to a collector. */
typealias FieldPair = Pair<Any?, Any?>
