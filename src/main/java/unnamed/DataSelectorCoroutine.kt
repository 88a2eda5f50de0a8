package unnamed

// Reads one value from the data source's preferences; the index picks which key is read.
class DataSelectorCoroutine(property: Int, source: DataSource) {
    private val mediaOperation = property
    private val aliasByteLookup = source

    suspend fun invokeSuspend(): Any? {

        val preferences = aliasByteLookup.source.getData().firstValue()

        return when (mediaOperation) {
            0 -> preferences.get(DataSource.PRIMARY_KEY)
            1 -> preferences.get(DataSource.SECONDARY_KEY)
            else -> preferences.get(DataSource.SET_KEY) as Set<*>? ?: emptySet<Any?>()
        }
    }
}
