package jp.co.welvivia.app.CarscopeFA20.record;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run (Robolectric's stock shadow keeps tab specs in a list and
 * never puts the tab indicators into the TabWidget nor switches the tab contents).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's own TabSpec, for the same reason. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
