// Stand-in for the Maps library (a map renderer; ProGuard-renamed members as the code calls them); not the real library.
package com.google.android.gms.maps;

/** A map listener whose methods did not survive in the code; it declares none. */
public interface d {
}
