// Stand-in for the Android support library's ResourcesCompat (ProGuard-renamed as the code calls it); not the real library.
// Forwards to the framework.
package android.support.v4.content.a;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class a {
    /** Resources.getDrawable without a theme. */
    public static Drawable a(Resources resources, int id) {
        return resources.getDrawable(id, null);
    }
}
