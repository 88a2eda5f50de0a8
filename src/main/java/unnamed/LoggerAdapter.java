/*
 * Sends debug messages either to Android's Log or to a java.util.logging Logger, chosen once by
 * mode at construction. Mode 1 turns the name into a named Logger. Any other mode keeps the name
 * and prefixes it to each message.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class LoggerAdapter extends LogSink {
    public final int mode;
    public final Object target;

    public LoggerAdapter(String str, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.target = Logger.getLogger(str);
                break;
            default:
                this.target = str;
                break;
        }
    }

    @Override // unnamed.LogSink
    public final void logDebug(String str) {
        switch (this.mode) {
            case 0:
                Log.d("isoparser", ((String) this.target) + ":" + str);
                break;
            default:
                ((Logger) this.target).logp(Level.FINE, "com.googlecode.mp4parser.util.JuliLogger", "logDebug", str);
                break;
        }
    }
}
