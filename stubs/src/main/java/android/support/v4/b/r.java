// Stand-in for the support library's FragmentManager, wrapping support-v4's own.
package android.support.v4.b;

import android.support.v4.app.FragmentManager;

public class r {

    final FragmentManager manager;

    public r(FragmentManager manager) {
        this.manager = manager;
    }
}
