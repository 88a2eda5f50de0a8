package unnamed

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Formats the end of a mute as "HH:mm", and tells whether it falls on a later day than today. */
object MuteTimeFormatter {
    fun formatEndTime(epochMillis: Long): Pair<Boolean, String> {
        val end = Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault())
        // Compared in the system's default zone; any later date counts. For example, at 23:30 a
        // mute ending at 00:30 gives (true, "00:30").
        val isTomorrow = end.toLocalDate().isAfter(LocalDate.now())
        return isTomorrow to end.format(DateTimeFormatter.ofPattern("HH:mm"))
    }
}
