/*
 * Binder client proxy. Each call gets a request parcel from the base, writes its arguments in
 * order and sends it with a fixed code: 3 ping, 4 clearIds, 5 sendPayload, 6 setMode, 7 setLevel
 * and 8 registerCallback. The order of writes must match the order the remote side reads them.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteCallbackProxy extends BinderProxyBase implements RemoteCallbackService {

    @Override
    public final void registerCallback(CallbackHandle callbackHandle, String str) throws RemoteException {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, callbackHandle);
        parcel.writeString(str);
        // A null string follows the given one, so the remote side always gets two strings after
        // the handle.
        parcel.writeString(null);
        sendRequest(8, parcel);
    }

    @Override
    public final void setMode(int i) throws RemoteException {
        Parcel parcel = obtainRequest();
        parcel.writeInt(i);
        sendRequest(6, parcel);
    }

    @Override
    public final void clearIds() throws RemoteException {
        Parcel parcel = obtainRequest();
        // clearIds sends a null int array, which Parcel encodes as a length of -1.
        parcel.writeIntArray(null);
        sendRequest(4, parcel);
    }

    @Override
    public final void setLevel(int i) throws RemoteException {
        Parcel parcel = obtainRequest();
        parcel.writeInt(i);
        sendRequest(7, parcel);
    }

    @Override
    public final void sendPayload(byte[] bArr) throws RemoteException {
        Parcel parcel = obtainRequest();
        parcel.writeByteArray(bArr);
        sendRequest(5, parcel);
    }

    @Override
    public final void ping() throws RemoteException {
        // ping carries no arguments, only the fresh request parcel.
        sendRequest(3, obtainRequest());
    }

    public RemoteCallbackProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
