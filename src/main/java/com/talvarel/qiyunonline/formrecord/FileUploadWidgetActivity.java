/*
 * Lets the user edit a list of file-upload fields and returns their values to the caller. The
 * `@AfterViews` `init` builds one `FileUploadWidget` per entry in `fields`, adds each to the
 * container, and, when a `files` map was passed, fills widgets whose field name is a key in that
 * map. The Save action in the menu collects every widget's content by field name and returns it as
 * the activity result under `FILES_MAP`. `formWidgets` is the state shared by `init`, the prefill
 * task and the Save listener.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Intent;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_file_upload_widget)
public class FileUploadWidgetActivity extends BaseActivity{
    @ViewById(R.id.container)
    LinearLayout fieldsContainer;

    /**
     * Must be non-null: `init` iterates it directly, and its order sets the order of the widgets
     * on screen.
     */
    @Extra
    ArrayList<FormRecordSection.FieldsBean> fields;

    @Extra
    HashMap<String,Object> files;

    /**
     * Filled by `init` in the same order as `fields`; the Save listener and the prefill task both
     * read it.
     */
    List<AbstractFormWidget> formWidgets;

    /**
     * Result key for the returned map; `FormRecordFragment.onResult` reads the map back under this
     * same key.
     */
    public static final String FILES_MAP = "FILES_MAP";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.simple_text_menu, menu);
        MenuItem item = menu.findItem(R.id.action_done);
        View actionView = item.getActionView();
        TextView done = (TextView) actionView.findViewById(R.id.menu_done);
        done.setText(R.string.save);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keyed by field name, so if two fields share a name, the later widget's content
                // overwrites the earlier one.
                HashMap<String, Object> map = new HashMap<>();
                for (AbstractFormWidget formWidget : formWidgets) {
                    map.put(formWidget.getFormRecordWidget().getName(), formWidget.getContent());
                }
                Logger.d("files", map.toString());
                Intent data = new Intent();
                data.putExtra(FILES_MAP, map);
                // Only the Save path sets `RESULT_OK`; leaving any other way returns no map, and
                // the caller keeps its previous values.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        return true;
    }

    @AfterViews
    void init() {
        formWidgets = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            FormRecordSection.FieldsBean field = fields.get(i);
            FileUploadWidget fileUploadWidget = new FileUploadWidget(this, field);
            formWidgets.add(fileUploadWidget);
            View view = fileUploadWidget.getView();
            fieldsContainer.addView(view);
        }

        if (files != null) {
            // Posting to the main looper runs the prefill after `init` has returned, when all
            // widget views are already in the container.
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < formWidgets.size(); i++) {
                        AbstractFormWidget formWidget = formWidgets.get(i);
                        String name = formWidget.getFormRecordWidget().getName();
                        // Names not in `files` leave their widget untouched; keys in `files` with
                        // no matching widget are ignored.
                        if (files.containsKey(name)) {
                            formWidget.setContent(files.get(name));
                        }
                    }
                }
            });
        }
    }
}
