// Stand-in for the Maps library (a map renderer; ProGuard-renamed members as the code calls them); not the real library.
package com.google.android.gms.maps;

/**
 * The map's controls. The code turns four of them, but their arguments did not survive; this plain
 * map draws no controls, so they change nothing.
 */
public final class UiSettings {
    UiSettings() {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
