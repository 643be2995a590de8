// Stand-in for the Android support library's ContextCompat (ProGuard-renamed as the code calls it); not the real library.
// Forwards to the framework.
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    /** Context.checkSelfPermission. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
