package unnamed

import android.content.Context
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.Wearable

/** The Wear OS data client the ringtone is sent through. */
class WearDataClientProvider(private val context: Context) {
    /**
     * A getter, so each read asks Wearable for a client; none is kept in a field.
     */
    val wearClient: DataClient
        get() = Wearable.getDataClient(context)
}
