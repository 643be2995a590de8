// Stand-in for the Maps library (a map renderer; ProGuard-renamed members as the code calls them); not the real library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
