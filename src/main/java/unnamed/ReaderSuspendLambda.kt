/*
 * Reads one JSON element by peeking the next lexer token and dispatching to readValue, readObject
 * or readArray; any other token fails through the lexer.
 */
package unnamed

internal class ReaderSuspendLambda(
    val reader: JsonReader
) {
    suspend fun read(state: ReaderState): JsonElement {
        val lexer = reader.lexer
        val token = lexer.peekNextToken()
        if (token == 1.toByte()) {
            return reader.readValue(true)
        }
        if (token == 0.toByte()) {
            return reader.readValue(false)
        }
        if (token == 6.toByte()) {
            return JsonReader.readObject(reader, state)
        }
        // Only token 8 reaches readArray without failing.
        if (token != 8.toByte()) {
            lexer.fail("Can't begin reading element, unexpected token")
        }
        return reader.readArray()
    }
}
