// Stand-in for Google Play services' location request: every request asks for every GPS fix.
package com.google.android.gms.location;

public class LocationRequest {
}
