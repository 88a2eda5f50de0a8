// Stand-in for Google Play services' DataHolder (not the real Play services base library).
// Here: the rows of a data buffer (the data events handed to a WearableListenerService) kept in one
// CursorWindow. The members the app reads carry the names its code uses for them: h (row count),
// c (column name -> column index), d (the windows), Q(row) (the window of a row), V(row, column)
// (checks that the row and the column exist).
package com.google.android.gms.common.data;

import android.content.ContentValues;
import android.database.CursorWindow;
import android.os.Bundle;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public final class DataHolder implements Closeable {
    public final Bundle c = new Bundle();
    public final CursorWindow[] d;
    public final int h;
    private DataHolder(String[] columns, List<ContentValues> rows) {
        for (int i = 0; i < columns.length; i++) c.putInt(columns[i], i);
        CursorWindow window = new CursorWindow("DataHolder");
        window.setNumColumns(columns.length);
        for (int row = 0; row < rows.size(); row++) {
            // This stub has only one window, so a row that no longer fits throws. The real
            // DataHolder starts another CursorWindow instead.
            if (!window.allocRow()) throw new IllegalStateException("The window is full");
            ContentValues values = rows.get(row);
            for (int col = 0; col < columns.length; col++) {
                Object v = values.get(columns[col]);
                boolean ok;
                if (v == null) ok = window.putNull(row, col);
                else if (v instanceof byte[]) ok = window.putBlob((byte[]) v, row, col);
                else if (v instanceof Number) ok = window.putLong(((Number) v).longValue(), row, col);
                else ok = window.putString(v.toString(), row, col);
                if (!ok) throw new IllegalStateException("Cannot put " + columns[col] + " in row " + row);
            }
        }
        this.d = new CursorWindow[]{window};
        this.h = rows.size();
    }

    public static Builder builder(String[] columns) {
        return new Builder(columns);
    }

    public int getCount() {
        return h;
    }

    /** The index in d of the window holding the row. */
    public int Q(int row) {
        if (row < 0 || row >= h) throw new IllegalStateException("Row " + row + " is not in [0, " + h + ")");
        return 0;
    }

    /** Checks that the row is in range and the column is one of the holder's. */
    public void V(int row, String column) {
        if (!c.containsKey(column)) throw new IllegalArgumentException("No such column: " + column);
        if (row < 0 || row >= h) throw new android.database.CursorIndexOutOfBoundsException(row, h);
    }

    public String getString(String column, int row, int windowIndex) {
        V(row, column);
        return d[windowIndex].getString(row, c.getInt(column));
    }

    public int getInteger(String column, int row, int windowIndex) {
        V(row, column);
        return d[windowIndex].getInt(row, c.getInt(column));
    }

    public byte[] getByteArray(String column, int row, int windowIndex) {
        V(row, column);
        return d[windowIndex].getBlob(row, c.getInt(column));
    }

    @Override
    public void close() {
        for (CursorWindow w : d) w.close();
    }

    public static final class Builder {
        private final String[] columns;
        private final List<ContentValues> rows = new ArrayList<>();

        private Builder(String[] columns) {
            this.columns = columns.clone();
        }

        public Builder withRow(ContentValues values) {
            rows.add(values);
            return this;
        }

        public DataHolder build(int statusCode) {
            // statusCode is ignored here. The real DataHolder keeps it for getStatusCode().
            return new DataHolder(columns, rows);
        }
    }
}
