/*
 * Wearable listener that scans each batch of data events and reacts only to events of type 1 whose
 * data-item path is "/file_transfer_path". For each such event, the handler's assetExtractor turns
 * the event into a name and asset pair. A DataTransferTask, wrapping an AssetReceiveAction for
 * that pair, is then launched in the service's coroutine scope. The handler and scope are lazies
 * from DataServiceInitializer, resolved on the first change callback. onDestroy cancels that
 * scope, which also cancels every transfer still running.
 */
package com.velrara.zozulya.beep.data.service;

import android.net.Uri;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.Asset;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.AssetReceiveAction;
import unnamed.Checks;
import unnamed.DataBufferRow;
import unnamed.DataEventIterator;
import unnamed.DataEventRow;
import unnamed.DataEvents;
import unnamed.DataServiceInitializer;
import unnamed.DataTransferTask;
import unnamed.IncomingDataHandler;
import unnamed.WearableListenerBase;

/**
 * Listens for incoming data items and hands files sent on "/file_transfer_path" to the data handler.
 */
public final class IncomingDataListenerService extends WearableListenerBase {

    public final Lazy sessionHolder = LazyKt.lazy(new DataServiceInitializer(this, 0));

    // created but not kept
    {
        LazyKt.lazy(new DataServiceInitializer(this, 1));
    }

    public final Lazy settingsHolder = LazyKt.lazy(new DataServiceInitializer(this, 2));

    /**
     * Supplies the logger, the assetExtractor and the target of each transfer task.
     */
    public final Lazy dataHandler = LazyKt.lazy(new DataServiceInitializer(this, 3));

    /**
     * One scope per service instance; every transfer coroutine is a child of it.
     */
    public final Lazy scope = LazyKt.lazy(new DataServiceInitializer(this, 4));

    @Override
    public final void onDataChanged(DataEvents dataEvents) {
        IncomingDataHandler dataHandler = (IncomingDataHandler) this.dataHandler.getValue();
        CoroutineScope scope = (CoroutineScope) this.scope.getValue();
        Logger logger = (Logger) dataHandler.loggerHolder.getValue();
        String tag = logger.getTag();
        Severity level = Severity.Debug;
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, tag, null, "onDataChanged");
        }
        // Events are read in the order the iterator yields them, and each matching event starts
        // its own coroutine.
        DataEventIterator iterator = new DataEventIterator(dataEvents);
        while (iterator.hasNext()) {
            DataBufferRow event = (DataEventRow) iterator.next();
            int type = event.getType();
            boolean rowInRange = true;
            // Events of any other type are skipped without reading their row.
            if (type == 1) {
                DataHolder holder = event.dataHolder;
                int row = event.rowIndex;
                Intrinsics.checkNotNull(holder);
                // row must lie in [0, holder.h); for example, with holder.h equal to 3, row 3 or
                // row -1 sets rowInRange to false.
                if (row < 0 || row >= holder.h) {
                    rowInRange = false;
                }
                // The range result is passed to Checks.checkState before the row's window index is
                // looked up.
                Checks.checkState(rowInRange);
                // read the "path" column of this row straight from the holder's window
                int windowIndex = holder.Q(row);
                holder.V(row, "path");
                if (Intrinsics.areEqual(Uri.parse(holder.d[windowIndex].getString(row, holder.c.getInt("path"))).getPath(), "/file_transfer_path")) {
                    Pair pair = (Pair) dataHandler.assetExtractor.invoke(event);
                    // When the extractor gives no pair, only this event is skipped and the loop
                    // goes on to the next one.
                    if (pair == null) {
                        continue;
                    }
                    String name = (String) pair.getFirst();
                    Asset asset = (Asset) pair.getSecond();
                    AssetReceiveAction action = new AssetReceiveAction(dataHandler, name, asset, 11);
                    // Each transfer runs as its own child of the service scope, so one slow
                    // transfer does not hold up the loop.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DataTransferTask(dataHandler, action, null, 17));
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        CoroutineScope scope = (CoroutineScope) this.scope.getValue();
        // Cancelled with no cause before super.onDestroy, so transfers launched in onDataChanged
        // stop together with the service.
        CoroutineScopeKt.cancel(scope, null);
        super.onDestroy();
    }
}
