/*
 * Lets the user choose between the default chart background and a user image, each shown with a
 * check icon. onCreate builds two items from the stored background type and hands them to the base
 * screen with a click listener. A successful image pick returns through onActivityResult, which
 * saves the file path, marks the user item, sets type 1 and closes the screen.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSettingBase;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;

public class CarscopeSelectBackGroundImage extends CarscopeSettingBase
{
    /**
     * Only 0 and 1 produce items; any other stored value leaves the list empty.
     */
    private int backgroundType;
    List items = null;
    SettingItem defaultItem = null;
    SettingItem userItem = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any exception, for example from a null intent or an empty cursor, is caught and ignored,
        // which leaves the screen open.
        try
        {
            // Request code 0 is the only result handled; other codes and cancelled picks change
            // nothing.
            if (requestCode == 0)
            {
                // 読込成功
                if (resultCode == RESULT_OK)
                {
                    // 選択したファイルのURL取得
                    String u = data.getDataString();
                    // content://で始まる場合は選択したファイル
                    if (u.indexOf("content:") == 0)
                    {
                        final Uri uri = data.getData();

                        // The saved path is the string in column index 1 of the first row returned
                        // for the picked URI.
                        final Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        try
                        {
                            cursor.moveToPosition(0);
                            String path = cursor.getString(1);
                            AppPreferences.getInstance().setCartFilePath(path);
                        }
                        finally
                        {
                            cursor.close();
                        }

                        // The checkmarks are swapped on the existing items so the adapter shows
                        // the user option as selected.
                        defaultItem.iconResId = R.drawable.btn_check_off;
                        userItem.iconResId = R.drawable.btn_check_on;
                        AppPreferences.getInstance().setCartBackground(1);
                        getAdapter().notifyDataSetChanged();
                        finish();
                    }
                }

            }
        }
        catch (Exception e)
        {
            // 取得に失敗した場合は何もしない
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle2(getResources().getString(R.string.CHART_MENU));

        backgroundType = AppPreferences.getInstance().getCartBackground();
        items = new ArrayList();

        switch(backgroundType)
        {
            case 0:
                items.add(new SettingItem(R.string.BACKGROUND_DEFAULT , R.string.BACKGROUND_DEFAULT, true, R.drawable.btn_check_on, null));
                items.add(new SettingItem(R.string.BACKGROUND_USER , R.string.BACKGROUND_USER, true, R.drawable.btn_check_off, null));
                break;
            case 1:
                items.add(new SettingItem(R.string.BACKGROUND_DEFAULT, R.string.BACKGROUND_DEFAULT, true, R.drawable.btn_check_off, null));
                items.add(new SettingItem(R.string.BACKGROUND_USER, R.string.BACKGROUND_USER, true, R.drawable.btn_check_on, null));
                break;
        }
        setItems(items, new BackgroundSelectListener(this));
    }

    // バックキー動作用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret;
        switch (keyCode)
        {
            // Back opens the chart menu explicitly and returns true, so the default back handling
            // does not also run.
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, CarscopeCarChartMenu.class));
                finish();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }
}
