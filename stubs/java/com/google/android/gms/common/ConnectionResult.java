// Stand-in for Google Play services' connection result: a connection here never fails, so it carries nothing.
package com.google.android.gms.common;

public class ConnectionResult {
}
