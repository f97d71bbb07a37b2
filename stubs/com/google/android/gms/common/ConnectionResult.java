// Stand-in for Play services' ConnectionResult: a connection never fails here.
package com.google.android.gms.common;

public class ConnectionResult {
}
