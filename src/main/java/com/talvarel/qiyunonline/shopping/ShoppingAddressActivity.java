/*
 * Opens the shipping address screen: AndroidAnnotations inflates the layout, injects the ListView,
 * and then calls init, which attaches the address adapter.
 */
package com.talvarel.qiyunonline.shopping;

import android.widget.ListView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_shipping_address)
public class ShoppingAddressActivity extends BaseActivity {
    @ViewById(R.id.lv_shopping_address)
    ListView shoppingAddress;

    @AfterViews
    void init() {
        ShoppingAddressAdapter addressAdapter = new ShoppingAddressAdapter(this);
        shoppingAddress.setAdapter(addressAdapter);
    }
}
