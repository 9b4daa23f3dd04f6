/*
 * Shows the company contact list and a contact search action. onCreate sets the layout and title
 * and puts the list fragment into the container. onCreateOptionsMenu adds one search item, and
 * onOptionsItemSelected handles only that item, starting SearchContactActivity; every other item
 * goes to the base class.
 */
package com.talvarel.qiyunonline.contact;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contact.view.SearchContactActivity;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ActivityUtils;

/**
 * The company address book opened from the work tab: hosts the A–Z contact list (whose header
 * leads to the organization tree) and offers contact search from the menu.
 */
public class EnterpriseContactsActivity extends BaseActivity {
    /**
     * Id given to the search item in onCreateOptionsMenu and matched again in
     * onOptionsItemSelected.
     */
    private static final int MENU_ITEM_SEARCH = Menu.FIRST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_contacts);
        setTitle(R.string.contacts);
        // After a recreation the fragment manager restores the list fragment itself. So a fragment
        // is added only when the container is empty; adding one every time would stack a second
        // list over the first.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(),
                    EnterpriseContactsFragment_.builder().build(), R.id.container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, MENU_ITEM_SEARCH, Menu.NONE, R.string.search_contacts);
        item.setIcon(android.R.drawable.ic_menu_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_SEARCH) {
            SearchContactActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
