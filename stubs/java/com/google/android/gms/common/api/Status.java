// Stand-in for Google Play services' status of a failed request: carries nothing.
package com.google.android.gms.common.api;

public class Status {
}
