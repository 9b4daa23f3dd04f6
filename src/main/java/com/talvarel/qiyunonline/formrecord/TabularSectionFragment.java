/*
 * Shows a tabular section as a list of swipeable rows inside sectionLayout. Add starts
 * TabularActivity_ and turns the returned list of field maps into a row. Each row shows a
 * "display_name : display_content" line per field and keeps the list as the R.id.tabular tag on
 * its fields container. Tapping a row reopens the activity with that tag as fieldContents and
 * remembers the container, so the update result can rewrite it. getRows reads the tags back. args
 * must be called before init, since init reads section.
 */
package com.talvarel.qiyunonline.formrecord;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_form_section_tabular)
public class TabularSectionFragment extends BaseFragment {

    /**
     * Separate codes let the two result handlers below tell a new row from an edited one.
     */
    private static final int ADD_ROW_REQUEST = 100;
    private static final int UPDATE_ROW_REQUEST = 101;

    @ViewById(R.id.section_name)
    TextView sectionName;
    @ViewById(R.id.add)
    TextView actionAdd;
    @ViewById(R.id.section)
    LinearLayout sectionLayout;

    String service;
    FormRecordSection section;
    /**
     * Fields container of the row most recently opened for editing; only one is held, so an update
     * result always applies to the last row tapped.
     */
    LinearLayout updatedFields;

    public void args(@FragmentArg FormRecordSection section, @FragmentArg String service) {
        this.section = section;
        this.service = service;
    }

    public FormRecordSection getSection() {
        return section;
    }

    @AfterViews
    void init() {
        sectionName.setText(section.getDisplayName());
        actionAdd.setText(getString(R.string.form_tabular_add, section.getDisplayName()));
    }

    @Click(R.id.add)
    void addRow() {
        Intent intent = new Intent(getActivity(), TabularActivity_.class);
        intent.putExtra("formRecordSection", section);
        intent.putExtra("service", service);
        startActivityForResult(intent, ADD_ROW_REQUEST);
    }

    @OnActivityResult(ADD_ROW_REQUEST)
    void onAddRowResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && data != null) {
            // The extra is the ArrayList of maps written by TabularActivity under TABULAR_SECTION.
            List<Map<String, Object>> fields = (List<Map<String, Object>>) data.getSerializableExtra(TabularActivity.TABULAR_SECTION);
            inflateRow(fields);
        }
    }

    public void inflateRow(List<Map<String, Object>> fieldsValue) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tabular_section_item, null);
        final LinearLayout fields = (LinearLayout) view.findViewById(R.id.fields);
        // This tag is what both editing and getRows read, so the TextViews added below are display
        // only.
        fields.setTag(R.id.tabular, fieldsValue);

        for (Map<String, Object> path : fieldsValue) {
            TextView textView = new TextView(getContext());
            Object display_content = path.get("display_content");
            // For example, display_name "Qty" with display_content 3 shows "Qty : 3"; a null
            // display_content shows "Qty : " rather than the word null.
            if (display_content != null) {
                textView.setText(path.get("display_name") + " : " + display_content);
            } else {
                textView.setText(path.get("display_name") + " : ");
            }
            fields.addView(textView);
        }
        view.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TabularActivity_.class);
                intent.putExtra("formRecordSection", section);
                intent.putExtra("service", service);
                ArrayList<Map<String, Object>> fieldContents = (ArrayList<Map<String, Object>>) fields.getTag(R.id.tabular);
                intent.putExtra("fieldContents", fieldContents);
                startActivityForResult(intent, UPDATE_ROW_REQUEST);
                // Recorded now so that onUpdateRowResult, which runs later, knows which row to
                // rewrite.
                updatedFields = fields;
            }
        });
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setClickToClose(true);
        Button deleteRow = (Button) view.findViewById(R.id.remove_view);
        deleteRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the row view also drops it from getRows, since rows are read from
                // sectionLayout's children.
                sectionLayout.removeView(view);
            }
        });
        sectionLayout.addView(view);
    }

    @OnActivityResult(UPDATE_ROW_REQUEST)
    void onUpdateRowResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && data != null) {
            List<Map<String, Object>> fields = (List<Map<String, Object>>) data.getSerializableExtra(TabularActivity.TABULAR_SECTION);
            if (updatedFields != null) {
                // Child TextViews and returned entries are matched by index, so fields must have
                // at least as many entries as the row has text lines.
                for (int i = 0; i < updatedFields.getChildCount(); i++) {
                    TextView child = (TextView) updatedFields.getChildAt(i);
                    Map<String, Object> value = fields.get(i);
                    child.setText(value.get("display_name") + " : " + value.get("display_content"));
                }
                // Replacing the tag keeps later edits and getRows in step with the edited values.
                updatedFields.setTag(R.id.tabular, fields);
            }
        }
    }

    public List<Map<String, Object>> getRows() {
        int childCount = sectionLayout.getChildCount();
        List<Map<String, Object>> rows = new ArrayList<>();
        // Every child of sectionLayout is treated as a row view with an R.id.fields container. A
        // tag [{name:"qty", content:"3"}] gives the row {"qty":"3"}. If two fields share a name,
        // the later one wins, and a null name becomes the key "null".
        for (int i = 0; i < childCount; i++) {
            View section = sectionLayout.getChildAt(i);
            LinearLayout fieldsLayout = (LinearLayout) section.findViewById(R.id.fields);
            List<Map<String, Object>> fieldsMap = (List<Map<String, Object>>) fieldsLayout.getTag(R.id.tabular);
            Map<String, Object> row = new HashMap<>();
            for (Map<String, Object> fieldMap : fieldsMap) {
                row.put(String.valueOf(fieldMap.get("name")), fieldMap.get("content"));
            }
            rows.add(row);
        }

        return rows;
    }
}
