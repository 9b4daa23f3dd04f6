/*
 * Shows a pick list of job categories and returns the chosen one to the caller. The categories are
 * a JSON array in the job_category string resource, which Gson parses into maps. Each row shows a
 * map's "name", and a tap returns its "code" and "name" in a Bundle under the "data" extra with
 * RESULT_OK.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_job_category)
public class JobCategoryActivity extends BaseActivity {

    @ViewById(R.id.listView) ListView mListView;

    @StringRes(R.string.job_category)
    String jobCategoryJson;


    Gson gson = new Gson();

    List<Map<String, String>> jobCategory;

    BaseAdapter mAdapter;

    static final List<Map<String, String>> JOBS= new ArrayList<>();

    @AfterViews
    void init() {


         // The JSON must be an array of objects keyed by strings such as name and code. A missing
         // key reads as null later.
         jobCategory = gson.fromJson(jobCategoryJson,
                 new TypeToken<List<Map<String, String>>>(){}.getType());
        // The app's simple_list_item_1 layout must contain a TextView with android.R.id.text1, or
        // no name appears.
        mAdapter = new SimpleAdapter(
                this,
                jobCategory,
                R.layout.simple_list_item_1,
                new String[]{ "name" },
                new int[]{ android.R.id.text1 });
        mListView.setAdapter(mAdapter);
    }

    @ItemClick(R.id.listView)
    void onItemClicked(int position) {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        // Positions map straight onto jobCategory because the adapter shows that same list.
        bundle.putString("code", jobCategory.get(position).get("code"));
        bundle.putString("name", jobCategory.get(position).get("name"));
        i.putExtra("data", bundle);
        setResult(RESULT_OK, i);
        finish();
    }

}
