/*
 * Supplies the home screen's pager with one fragment per entry in a list of page keys, building
 * the matching fragment when the pager asks for a position. The count and the item ids come from
 * the same list, so its order sets the page order.
 */
package com.talvarel.qiyunonline.mainpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvarel.qiyunonline.message.view.MessageFragment;
import com.talvarel.qiyunonline.profile.PersonalHomePageFragment;
import com.talvarel.qiyunonline.shopping.ShoppingMallListFragment;
import com.talvarel.qiyunonline.task.ui.TaskPointFragment;
import com.talvarel.qiyunonline.work.view.WorkFragment;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Page keys in display order; it is read on every call, and its size is the page count.
     */
    private List<String> fragmentNames;

    HomePagerAdapter(FragmentManager fm, List<String> fragmentNames) {
        super(fm);
        this.fragmentNames = fragmentNames;
    }

    @Override
    public Fragment getItem(int position) {
        String name = fragmentNames.get(position);
        Fragment fragment = null;
        // A key that matches no case leaves fragment null, and that null is returned.
        switch (name) {
            case "work":
                fragment = new WorkFragment();
                break;
            case "notify":
                fragment = new MessageFragment();
                break;
            case "task":
                fragment = new TaskPointFragment();
                break;
            case "mall":
                fragment = new ShoppingMallListFragment();
                break;
            case "mine":
                fragment = new PersonalHomePageFragment();
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the key's String hash rather than the position, so a key keeps the
        // same id if it moves to another index.
        return fragmentNames.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragmentNames.size();
    }
}
