// Stand-in for Google's User Messaging Platform ConsentDebugSettings (not the real UMP SDK).
// Here: debug settings the app passes along; the app sets none, and the stand-in reads none.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
