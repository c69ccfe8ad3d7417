// Stand-in for Google Play services' wrapped object passed to the ad service.
package com.google.android.gms.dynamic;

public interface j {
}
