/*
 * Supplies a view pager with one ConditionsFragment page per tab name. Each name both builds its
 * page and serves as the page title, and the page count is the array's length.
 */
package norrerix.com.explainmedicine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One page per tab name, each a ConditionsFragment listing that tab's conditions.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private String[] tabs;

    public TabsPagerAdapter(FragmentManager fragmentManager, String[] tabs) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the shown page resumed, while
        // neighbouring pages are held at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int i) {
        return ConditionsFragment.newInstance(tabs[i]);
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return tabs[i];
    }
}
