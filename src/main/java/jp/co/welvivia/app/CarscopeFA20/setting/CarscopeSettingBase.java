/*
 * Base for the setting screens. It supplies setting_list as the layout id, then looks up the title
 * and list views in onCreate. Subclasses fill the list with setItems and redraw it with refresh.
 * Subclasses must call super.onCreate before setTitle2 or setItems, since both use those views. On
 * every resume it checks a driving state from CarscopeApplication and closes the screen when the
 * state is 0. onDestroy detaches and clears the adapter.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.CarscopeActivityBase;
import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;

public class CarscopeSettingBase extends CarscopeActivityBase {

    //----------------------------------------------------------
    @Override
    protected final int getLayoutResId() {
        return R.layout.setting_list;
    }

    protected ListView listView;
    private TextView titleView;
    private SettingAdapter adapter;
    protected int selectedIndex = -1;

    //----------------------------------------------------------
    protected final void setTitle2(final String title) {
        // A null title collapses the view to zero height. Otherwise the text is white with a black
        // shadow scaled to screen height. Example: screenHeight 800 gives shadow radius and x
        // offset 4.0, with a fixed y offset of 1.0.
        if (title == null) {
            titleView.setHeight(0);
        } else {
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setShadowLayer(screenHeight * 0.005F, screenHeight * 0.005F, 1.0F, Color.BLACK);
        }
    }


    //----------------------------------------------------------
    protected final void setItems(final List list, final AdapterView.OnItemClickListener listener) {
        // A new adapter replaces any earlier one, so a second call discards the previous list.
        adapter = new SettingAdapter(this, this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }

    //----------------------------------------------------------
    public final SettingAdapter getAdapter() {
        // Null before setItems and after onDestroy.
        return adapter;
    }

    //----------------------------------------------------------
    public final void refresh() {
        // Requires a prior setItems; the adapter is null before that.
        adapter.notifyDataSetChanged();
    }

    //----------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R.id.TextViewTitle);
        listView = (ListView) findViewById(R.id.ListView);
    }

    //----------------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter before clearing it; clear assumes setItems ran, since adapter is
        // null otherwise.
        listView.setAdapter(null);
        adapter.clear();
        adapter = null;
    }

    //----------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();

        // Only 0 closes the screen; any other value leaves it open. Every subclass inherits this
        // check on each resume.
        final int allAllowed = CarscopeApplication.getInstance().getClarionDrivingState();
        switch (allAllowed) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }
}
//----------------------------------------------------------
