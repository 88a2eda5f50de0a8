/*
 * Abstract type joining ServiceHandle with Android's ServiceConnection callbacks, adding no
 * members.
 */
package unnamed;

import android.content.ServiceConnection;

public abstract class BoundServiceConnection implements ServiceHandle, ServiceConnection {
}
