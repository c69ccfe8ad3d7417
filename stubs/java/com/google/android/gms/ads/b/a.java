// Stand-in for Google Play services' native ad (ad service): hands out its wrapped object.
package com.google.android.gms.ads.b;

public abstract class a {
    public abstract Object a();
}
