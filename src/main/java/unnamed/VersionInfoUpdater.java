/*
 * Ad task that, when run, passes four values to the zzt.zzo().zzg call: the context, the version
 * info's afmaVersion, the request extras as JSON text and the configuration's ad unit. Both mode
 * values make the same call with the same arguments, so mode only picks between identical
 * branches.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.zzt;

import org.json.JSONObject;

public final class VersionInfoUpdater implements AdTask {

    public final int mode;
    public final Context context;
    public final AdRequestInfo request;
    public final AdConfiguration adConfig;
    public final VersionInfoParcel versionInfo;

    public VersionInfoUpdater(Context context, VersionInfoParcel versionInfoParcel, AdRequestInfo requestInfo, AdConfiguration configuration, int i) {
        this.mode = i;
        this.context = context;
        this.versionInfo = versionInfoParcel;
        this.request = requestInfo;
        this.adConfig = configuration;
    }

    @Override
    public final void execute() {
        int i = this.mode;
        Context context = this.context;
        VersionInfoParcel versionInfoParcel = this.versionInfo;
        AdRequestInfo requestInfo = this.request;
        AdConfiguration configuration = this.adConfig;
        switch (i) {
            case 0:
                // extras must be non-null; its toString gives the compact JSON text of the extras
                // object.
                JSONObject jSONObject = requestInfo.extras;
                zzt.zzo().zzg(context, versionInfoParcel.afmaVersion, jSONObject.toString(), configuration.adUnit);
                return;
            default:
                JSONObject jSONObject2 = requestInfo.extras;
                zzt.zzo().zzg(context, versionInfoParcel.afmaVersion, jSONObject2.toString(), configuration.adUnit);
                return;
        }
    }
}
