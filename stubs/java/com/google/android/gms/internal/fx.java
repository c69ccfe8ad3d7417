// Stand-in for Google Play services' ad service delegate.
package com.google.android.gms.internal;

import android.os.RemoteException;

public interface fx {
    void a(com.google.android.gms.dynamic.j nativeAd) throws RemoteException;
}
