/*
 * Hosts the legion PK records screen: it sets the title, creates the records fragment and a
 * presenter backed by a repository, both using the "pks" type, and links the fragment to the
 * presenter before returning it.
 */
package com.talvarel.qiyunonline.task.ui;

import android.support.v4.app.Fragment;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.source.LegionPkRecordsRepository;
import com.talvarel.qiyunonline.task.presenter.LegionPkRecordsPresenter;
import com.talvarel.qiyunonline.ui.BaseActivityWithFragment;

public class MyLegionPkRecordsActivity extends BaseActivityWithFragment {

    @Override
    protected Fragment createFragment() {
        setTitle(getString(R.string.pk_records));
        MyLegionPkRecordsFragment fragment = MyLegionPkRecordsFragment.newInstance("pks");
        LegionPkRecordsPresenter presenter = new LegionPkRecordsPresenter(fragment, new LegionPkRecordsRepository("pks"));
        fragment.setPresenter(presenter);
        return fragment;
    }
}
