// Stand-in for the support library's AppCompat activity base, handing on to support-v4's FragmentActivity.
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;
import android.support.v4.b.r;

public class d extends FragmentActivity {

    /** The support fragment manager. */
    public r e() {
        return new r(getSupportFragmentManager());
    }
}
