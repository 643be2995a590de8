/*
 * Tab indicator that inflates the tab_widget layout and fills it in. The icon comes from a
 * drawable resource id, and the label from a string resource id scaled by textSize. The filled
 * view is then added as this frame's child.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeAdjustTextView;

/** タブのアイコンと文字列を表示するView */
public final class TabLabelView extends FrameLayout {

    private LayoutInflater inflater;

    /**
     * Private, so every instance goes through the public constructor, which calls this first to
     * set up the inflater.
     */
    private TabLabelView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public TabLabelView(Context context, int text, float textSize, int imageId) {
        this(context);
        // Inflated with a null root, so the layout root's own layout params are not applied before
        // addView attaches it.
        View view = inflater.inflate(R.layout.tab_widget, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ImageViewIcon);
        imageView.setImageResource(imageId);
        CarscopeAdjustTextView textView = (CarscopeAdjustTextView) view
                .findViewById(R.id.TextViewLabel);
        textView.setText(text);
        textView.setScale(textSize);
        addView(view);
    }

}
