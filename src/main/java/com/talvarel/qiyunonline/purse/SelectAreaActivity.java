/*
 * Picks an area one level at a time, starting a new copy of itself for each deeper level. The
 * first level loads a lenient JSON list from a raw resource, and deeper levels receive their list
 * through EXTRA_ADDRESS. When the tapped area has no children or no levels remain, it is returned
 * as the result. Each parent wraps the returned child in a copy of its own selection, so the first
 * caller gets a chain of one area per level.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.Area;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.QArrays;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_area)
public class SelectAreaActivity extends BaseActivity {

    /**
     * Carries the child list of the tapped area to the next level.
     */
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String DEPTH = "depth";
    public static final String ADDRESS = "address";
    public static final int REQUEST_CODE_SELECT_DISTRICT = 100;

    public static final int PROVINCE = 1;
    public static final int PROVINCE_CITY = 2;
    public static final int PROVINCE_CITY_DISTRICT = 3;

    @ViewById(R.id.listView)
    ListView listView;

    List<Area> addresses;
    private Area selectedAddress;

    /**
     * Number of levels to choose, from 1 to 3, with three as the default. After init it holds the
     * number of levels remaining below this one.
     */
    @Extra(DEPTH)
    int depth = PROVINCE_CITY_DISTRICT;

    @AfterViews
    void init() {
        // Null only at the first level, which then parses the bundled area resource instead.
        addresses = getIntent().getParcelableArrayListExtra(EXTRA_ADDRESS);
        if (addresses == null) {
            InputStream inputStream = getResources().openRawResource(R.raw.area);
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream));
            jsonReader.setLenient(true);
            addresses = gson.fromJson(jsonReader, new TypeToken<List<Area>>() {
            }.getType());
        }

        // Checked before the decrement, so the extra must be between 1 and 3.
        if (depth > 3 || depth < 1) throw new IndexOutOfBoundsException("depth必须小于等于3，大于等于1");

        // Example: PROVINCE_CITY (2) becomes 1. Tapping a province with children opens a level
        // whose value becomes 0, and tapping a city there returns it at once.
        depth--;
        listView.setAdapter(new AreaAdapter(addresses));
    }

    @ItemClick(R.id.listView)
    void onAreaSelected(int position) {
        selectedAddress = addresses.get(position);
        if (QArrays.isEmpty(selectedAddress.children) || depth <= 0) {
            setResultAndFinish(selectedAddress);
        } else {
            Intent intent = new Intent(this, SelectAreaActivity_.class);
            intent.putParcelableArrayListExtra(EXTRA_ADDRESS, selectedAddress.children);
            intent.putExtra(DEPTH, depth);
            startActivityForResult(intent, REQUEST_CODE_SELECT_DISTRICT);
        }
    }

    void setResultAndFinish(Area address) {
        Intent intent = new Intent();
        intent.putExtra(ADDRESS, address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK is handled; a cancelled child level leaves this level open for
            // another choice.
            Area address = data.getParcelableExtra(ADDRESS);
            if (selectedAddress != null && address != null) {
                // Builds a new area instead of changing the loaded one, keeping only the child
                // that was picked.
                Area area = new Area();
                area.value = selectedAddress.value;
                area.label = selectedAddress.label;
                area.children = new ArrayList<>(1);
                area.children.add(address);
                setResultAndFinish(area);
            }
        }
    }
}
