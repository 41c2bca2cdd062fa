// Stand-in for the crash reporting framework's set-up call: there is nothing to start.
package a.a.a.a;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class c {

    public static void a(Context context, Crashlytics kit) {
    }
}
