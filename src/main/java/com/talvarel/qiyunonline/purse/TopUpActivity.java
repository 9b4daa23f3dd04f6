package com.talvarel.qiyunonline.purse;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.TopUp;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.RegexUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * Mobile top-up from the wallet: a phone number and a choice of face values. The backend offers no
 * top-up order call, so choosing a value only checks the number and says the service is not open;
 * nothing is charged.
 */
@EActivity(R.layout.activity_top_up)
public class TopUpActivity extends BaseActivity {

    /**
     * The order here is the grid order. Each value becomes one TopUp, named through
     * R.string.top_up_face_value.
     */
    private static final int[] FACE_VALUES = {10, 20, 30, 50, 100, 200};

    @ViewById(R.id.mobile)
    EditText mobile;
    @ViewById(R.id.gridView)
    GridView gridView;

    private final List<TopUp> topUps = new ArrayList<>();

    @AfterViews
    void init() {
        setTitle(R.string.top_up);
        for (int value : FACE_VALUES) {
            TopUp topUp = new TopUp();
            topUp.name = getString(R.string.top_up_face_value, value);
            topUp.price = value;
            topUps.add(topUp);
        }
        List<String> names = new ArrayList<>();
        for (TopUp topUp : topUps) {
            names.add(topUp.name);
        }
        // The grid shows only the names, so a grid position equals the index in topUps and
        // FACE_VALUES.
        gridView.setAdapter(new ArrayAdapter<>(this, R.layout.grid_item_top_up, R.id.name, names));
    }

    @ItemClick(R.id.gridView)
    void onTopUpSelected(int position) {
        // The number is trimmed first, so spaces around a valid number still pass.
        if (!RegexUtils.checkMobilePhone(mobile.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.invalid_mobile);
            return;
        }
        // Only a valid number gets this far. No order is placed.
        ToastUtil.showToast(this, R.string.top_up_not_open);
    }
}
