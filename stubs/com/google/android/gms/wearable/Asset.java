// Stand-in for the Wear OS data layer's Asset (not the real Play services Wearable library).
// Here: a binary attachment of a data item. Made from a Uri, it is read when its data item is put
// (DataClient.putDataItem) and is then known by the SHA-1 digest of its bytes, which
// DataClient.getFdForAsset reads back. The app's code reads the digest as b and inline bytes as a.
package com.google.android.gms.wearable;

import android.net.Uri;

public final class Asset {
    final Uri uri;
    final String digest;
    /** Inline bytes of the asset (the app's code names it a); this stand-in keeps none. */
    public final byte[] a = null;
    /** The digest (the app's code names it b): set once the asset is stored. */
    public final String b;

    private Asset(Uri uri, String digest) {
        this.uri = uri;
        this.digest = digest;
        this.b = digest;
    }

    public static Asset createFromUri(Uri uri) {
        if (uri == null) throw new IllegalArgumentException("uri must not be null");
        return new Asset(uri, null);
    }

    static Asset withDigest(String digest) {
        return new Asset(null, digest);
    }

    public String getDigest() {
        return digest;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Asset)) return false;
        Asset a = (Asset) o;
        return digest != null ? digest.equals(a.digest) : a.digest == null && uri.equals(a.uri);
    }

    @Override
    public int hashCode() {
        return digest != null ? digest.hashCode() : uri.hashCode();
    }

    @Override
    public String toString() {
        return "Asset[@" + (digest != null ? digest : uri) + "]";
    }
}
