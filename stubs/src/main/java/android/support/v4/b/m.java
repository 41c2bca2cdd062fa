// Stand-in for the support library's Fragment, handing on to support-v4's own.
package android.support.v4.b;

import android.support.v4.app.Fragment;

public class m extends Fragment {
}
