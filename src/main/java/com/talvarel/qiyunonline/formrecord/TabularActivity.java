/*
 * Screen that edits one row of a tabular section. init builds one form widget per section field,
 * with divider lines between them, and fills the widgets by index from fieldContents when editing
 * an existing row. The Save action checks the widgets in order. It returns one map per widget
 * under TABULAR_SECTION with RESULT_OK, and TabularSectionFragment reads these maps back to draw
 * and store the row.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_tabular)
public class TabularActivity extends BaseActivity {
    /**
     * Intent extra key for the saved row, also read by TabularSectionFragment when the result
     * comes back.
     */
    public static final String TABULAR_SECTION = "tabular_section";

    /**
     * Present only when an existing row is being edited; each map's "content" entry fills the
     * widget at the same index.
     */
    @Extra
    ArrayList<Map<String, Object>> fieldContents;
    @Extra
    FormRecordSection formRecordSection;
    @Extra
    String service;
    
    @ViewById(R.id.section)
    LinearLayout sectionLayout;
    List<AbstractFormWidget> formWidgets = new ArrayList<AbstractFormWidget>();
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.simple_text_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_done);
        TextView actionDone = (TextView) menuItem.getActionView().findViewById(R.id.menu_done);
        actionDone.setText(R.string.save);
        actionDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Map<String, Object>> widgetsData = new ArrayList<Map<String, Object>>();
                for (AbstractFormWidget formWidget : formWidgets) {
                    // The first widget that fails validation gets onValidateFailed, and the save
                    // stops: nothing is returned and the activity stays open.
                    if (!formWidget.validate()) {
                        formWidget.onValidateFailed();
                        return;
                    }
                    Map<String, Object> data = new HashMap<>();
                    // Each map keeps the value under the field's own name, which may be null, and
                    // also under the fixed keys name, content, display_name and display_content.
                    // In the "content" entry a null value is replaced by "".
                    data.put(formWidget.getFormRecordWidget().getName(), formWidget.getContent());
                    data.put("name", formWidget.getFormRecordWidget().getName());
                    data.put("content", formWidget.getContent() != null ? formWidget.getContent() : "");
                    data.put("display_name", formWidget.getFormRecordWidget().getDisplayName());
                    // Date-time widgets provide their own display text; every other widget shows
                    // the same value as its content.
                    if (formWidget instanceof DateTimeWidget) {
                        data.put("display_content", ((DateTimeWidget) formWidget).getDisplayContent());
                    } else {
                        data.put("display_content", data.get("content"));
                    }
                    widgetsData.add(data);
                }
                Intent intent = new Intent();
                intent.putExtra(TABULAR_SECTION, widgetsData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        return true;
    }

    @AfterViews
    void init() {
        setTitle(formRecordSection.getDisplayName());
        for (int i = 0; i < formRecordSection.getFields().size(); i++) {
            FormRecordSection.FieldsBean field = formRecordSection.getFields().get(i);
            // A field that yields no widget is skipped, so a widget's index in formWidgets can be
            // lower than its field's index.
            AbstractFormWidget formWidget = FormRecordFragment.getWidgetFromData(this, field, service);
            if (formWidget != null) {
                formWidgets.add(formWidget);
                View widgetView = formWidget.getView();
                sectionLayout.addView(widgetView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) widgetView.getLayoutParams();
                // Sets a 15dp top margin on each widget; the cast relies on sectionLayout having
                // given the view LinearLayout params in addView.
                layoutParams.topMargin = UiUtils.dp2px(this, 15);
                widgetView.setLayoutParams(layoutParams);
                // Checks the field index, not the widget count, to leave out the divider after the
                // last field.
                if (i != formRecordSection.getFields().size() - 1) {
                    LayoutInflater.from(this).inflate(R.layout.divider_line, sectionLayout);
                }
            }
        }

        if (!QArrays.isEmpty(fieldContents)) {
            // Entries are matched by position: widget i gets entry i's "content". fieldContents
            // must therefore have at least as many entries as there are widgets.
            for (int i = 0; i < formWidgets.size(); i++) {
                AbstractFormWidget formWidget = formWidgets.get(i);
                formWidget.setContent(fieldContents.get(i).get("content"));
            }
        }
    }
}
