/*
 * Binder client proxy whose setItems writes the list as a typed list into a request parcel from
 * its base and submits it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class ItemListProxy extends ItemBinderProxy implements ItemListService {
    @Override
    public final void setItems(List list) throws RemoteException {
        Parcel parcel = createRequest();
        parcel.writeTypedList(list);
        submitRequest(parcel);
    }

    public ItemListProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
