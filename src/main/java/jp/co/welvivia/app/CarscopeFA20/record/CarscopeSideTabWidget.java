/*
 * Tab strip laid out vertically. Both constructors switch the TabWidget to vertical orientation.
 * Each tab added without layout params gets full width, zero height and weight 1, so the tabs
 * share the strip's height equally.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;

public class CarscopeSideTabWidget extends TabWidget {

    public CarscopeSideTabWidget(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public CarscopeSideTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void addView(View child) {
        // Tabs that already carry layout params keep them unchanged.
        if (child.getLayoutParams() == null) {
            final LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f);
            lps.setMargins(0, 0, 0, 0);
            child.setLayoutParams(lps);
        }
        super.addView(child);
    }
}
