/*
 * Inflates the tabular form layout. When the context is a BaseActivity, it also looks up the
 * TabularSectionFragment_ held in that activity's R.id.fragment container.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.ui.BaseActivity;

public class TabularWidget {

    Gson mGson = new Gson();
    Context mContext;
    TabularSectionFragment_ mFragment;
    View view;

    public TabularWidget(Context context, FormRecordSection section, String service) {
        mContext = context;
        view = onCreateView();
    }

    protected View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_form_tabular, null);
        if (mContext instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) mContext;
            // The lookup goes through the activity's support fragment manager, not the inflated
            // view. mFragment stays null for other contexts or when that container holds no
            // fragment.
            mFragment = (TabularSectionFragment_) baseActivity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
        return inflate;
    }

    public View getView() {
        return view;
    }

}
