// Stand-in for the support library's FragmentPagerAdapter, handing on to support-v4's own:
// a(int) is the page, b() the count and c(int) the page title.
package android.support.v4.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class v extends FragmentPagerAdapter {

    public v(r fm) {
        super(fm.manager);
    }

    public abstract m a(int position);

    public abstract int b();

    public abstract CharSequence c(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }
}
