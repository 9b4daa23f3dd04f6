/*
 * Builds a data-entry form from field definitions fetched from the automation service, and can
 * load an existing record into it. `init` fetches the sections and trims them to `fieldsShown`
 * when that list is given. It then adds a widget per visible non-tabular field, a child
 * `TabularSectionFragment` per visible tabular section, and one entry that opens
 * `FileUploadWidgetActivity` for all `file_upload` fields. When `formId` is set, a second request
 * fills the widgets, the tabular rows and the file map. `getFormRecordData` validates and gathers
 * everything back into one map. Cascade events arriving through EventBus show or hide widgets
 * between registration in `init` and unregistration in `onDestroyView`.
 */
package com.talvarel.qiyunonline.formrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.Iterables;
import com.google.gson.Gson;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.event.CascadeControlEvent;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.formrecord.model.Options;
import com.talvarel.qiyunonline.formrecord.model.SimpleField;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_form_record)
public class FormRecordFragment extends BaseFragment {
    /**
     * Supplies the category used as the service for every endpoint, and the form name. For
     * `resign_request` it can also supply `signTime` and `signType` for prefilling.
     */
    @FragmentArg
    FormRecord formRecord;
    /**
     * Only fields whose `visible` value is exactly `"n"` are skipped; null or any other value
     * keeps the field.
     */
    @FragmentArg
    boolean enableVisibleControl; // 显示/隐藏一般字段
    @FragmentArg
    boolean enableOnBoardVisibleControl; // 显示/隐藏自动流程字段

    @ViewById(R.id.container)
    LinearLayout mContainer;

    /**
     * Holds only widgets for non-tabular, non-file fields, in display order; record loading,
     * cascade events and `getFormRecordData` all read it.
     */
    List<AbstractFormWidget> formWidgets = new ArrayList<>();

    Gson gson = new Gson();

    /**
     * Must be set before `setupUrlByFormRecord` runs, because the fields URL is built from it.
     */
    String endpoint;

    /**
     * 表单子表
     */
    List<TabularSectionFragment> tabularSectionFragments;

    /**
     * Stays null until the record-data request for `formId` returns.
     */
    private Map<String, Object> formRecordData;

    /**
     * A non-empty id switches the form to edit mode: `init` then loads that record's data after
     * the fields are built.
     */
    @FragmentArg
    String formId;

    /**
     * When non-empty, each entry's `section` is matched against section names and its `data`
     * against field names; anything unmatched is dropped.
     */
    @FragmentArg
    ArrayList<SimpleField> fieldsShown;

    /**
     * Request code for the file-upload activity; `onResult` is bound to it.
     */
    public static final int REQUEST_UPLOAD_FILE_CODE = 200;

    /**
     * Stays null until the first `file_upload` field is met; it is passed as the `fields` extra of
     * the upload activity.
     */
    ArrayList<FormRecordSection.FieldsBean> fileUploadField;

    /**
     * Field name to uploaded value, set from the loaded record or from the activity result, and
     * merged last into `getFormRecordData`.
     */
    private HashMap<String,Object> fileUploadFieldMap;

    @AfterViews
    void init() {
        EventBus.getDefault().register(this);
        // Computed before the request below, since `setupUrlByFormRecord` reads this field.
        endpoint = ApiManager.getEndpointByService(getContext(), formRecord.getCategory());
        // Closed by `dismissDialog` on the success path after the views are built, or in the error
        // handler.
        showProgressDialog("", getString(R.string.loading));
        // The request runs on the io scheduler and its result arrives on the main thread, because
        // the handler inflates and adds views.
        ApiManager.getAutomationService()
                .getFormField(setupUrlByFormRecord(getContext(), formRecord))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Responze<FormRecordSection>>() {
                    @Override
                    public void call(Responze<FormRecordSection> responze) {
                        /**
                         * 若指定了要显示的字段,则过滤掉未选中的section和字段
                         */
                        if (!QArrays.isEmpty(fieldsShown)) {

                            // Removal goes through the iterator, so the fetched section list is
                            // trimmed in place before any views are built.
                            Iterator<FormRecordSection> iterator = responze.getItems().iterator();
                            /**
                             * 遍历所有的section
                             */
                            while (iterator.hasNext()) {
                                FormRecordSection section = iterator.next();
                                // Because of the `break`, `count` only ends as 0 or 1. A section
                                // stays when at least one selected entry names it; with entries
                                // whose sections are A and B, a section named C is removed.
                                int count = 0;
                                /**
                                 * 遍历勾选的字段列表
                                 */
                                for (SimpleField item : fieldsShown) {
                                    if (item.section.equals(section.getName())) {
                                        count++;
                                        break;
                                    }
                                }
                                if (count == 0) {
                                    iterator.remove();
                                    continue;
                                }
                                /**
                                 * 遍历某个section中的所有字段
                                 */
                                if ("non-tabular".equals(section.getType())) {
                                    Iterator<FormRecordSection.FieldsBean> iterator1 = section.getFields().iterator();
                                    while (iterator1.hasNext()) {
                                        FormRecordSection.FieldsBean next = iterator1.next();
                                        int count1 = 0;
                                        for (SimpleField item : fieldsShown) {
                                            // Field match is by name: an entry whose `data` is
                                            // `"phone"` keeps the field named `"phone"` in this
                                            // section.
                                            if (item.data.equals(next.getName())) {
                                                count1++;
                                                break;
                                            }
                                        }
                                        if (count1 == 0) {
                                            iterator1.remove();
                                        }
                                    }
                                }

                            }
                        }

                        for (FormRecordSection formRecordSection : responze.getItems()) {
                            // 单行的处理
                            if ("non-tabular".equals(formRecordSection.getType())) {
                                Logger.d("tabular", "no_tabular");
                                // Inflated without a parent; it reaches `mContainer` only if at
                                // least one child is added to `section`.
                                View sectionWrapper = LayoutInflater.from(getContext())
                                        .inflate(R.layout.view_form_section_no_tabular, null);
                                TextView sectionName = (TextView) sectionWrapper.findViewById(R.id.section_name);
                                sectionName.setText(formRecordSection.getDisplayName());
                                LinearLayout section = (LinearLayout) sectionWrapper.findViewById(R.id.section);
                                List<FormRecordSection.FieldsBean> fields = formRecordSection.getFields();
                                for (int i = 0; i < fields.size(); i++) {
                                    FormRecordSection.FieldsBean widgetFromData = fields.get(i);
                                    String optionJson = widgetFromData.getOptions();
                                    // Every field's options JSON is parsed before the visibility
                                    // checks; a field without options has no onboardVisible value.
                                    Options options = gson.fromJson(optionJson, Options.class);
                                    String onboardVisible = options == null ? null : options.onboardVisible;

                                    // 控制显示/隐藏普通字段
                                    if (enableVisibleControl && "n".equals(widgetFromData.getVisible())) {
                                        continue;
                                    }
                                    // 控制显示/隐藏自动流程字段
                                    if (enableOnBoardVisibleControl && "n".equals(onboardVisible)) {
                                        continue;
                                    }

                                    // 文件上传单独提取出来
                                    if ("file_upload".equals(widgetFromData.getType())) {
                                        // Such fields create no widget in `formWidgets`; their
                                        // values travel only through `fileUploadFieldMap`.
                                        if (fileUploadField == null) {
                                            fileUploadField = new ArrayList<>();
                                        }
                                        fileUploadField.add(widgetFromData);
                                        continue;
                                    }

                                    // Returns null for types the factory does not handle, and
                                    // those fields are left out of the form.
                                    AbstractFormWidget widget = getWidgetFromData(getActivity(), widgetFromData, formRecord.getCategory());
                                    if (widget != null) {
                                        formWidgets.add(widget);

                                        View view = widget.getView();
                                        section.addView(view);
                                        // The cast relies on `section` being a `LinearLayout`,
                                        // whose `addView` assigns `LinearLayout.LayoutParams` to
                                        // the child.
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                                        layoutParams.topMargin = UiUtils.dp2px(getContext(), 15);
                                        view.setLayoutParams(layoutParams);

                                        // The index counts all fields in the section, including
                                        // skipped ones. With three fields, widgets built at `i`=0
                                        // and `i`=1 get a divider after them, and one built at
                                        // `i`=2 does not.
                                        if (i != formRecordSection.getFields().size() - 1) {
                                            LayoutInflater.from(getContext())
                                                    .inflate(R.layout.divider_line, section);
                                        }
                                    }


                                }
                                // Sections whose fields were all skipped or moved into the file
                                // entry are not shown at all.
                                if (section.getChildCount() > 0) {
                                    mContainer.addView(sectionWrapper);
                                }
                            } else if ("tabular".equals(formRecordSection.getType())) {

                                // Visibility for a tabular section is decided once from the
                                // section's own `visible` value and options, not per column.
                                String optionJson = formRecordSection.getOptions();
                                Options options = gson.fromJson(optionJson, Options.class);
                                String onboardVisible = options == null ? null : options.onboardVisible;

                                // 控制显示/隐藏普通字段
                                if (enableVisibleControl && "n".equals(formRecordSection.getVisible())) {
                                    continue;
                                }
                                // 控制显示/隐藏自动流程字段
                                if (enableOnBoardVisibleControl && "n".equals(onboardVisible)) {
                                    continue;
                                }

                                if (tabularSectionFragments == null) {
                                    tabularSectionFragments = new ArrayList<>();
                                }
                                Logger.d("tabular", "tabular");
                                // A fresh view id gives each child fragment its own host
                                // container; the section UUID serves as the fragment tag.
                                FrameLayout frameLayout = new FrameLayout(getActivity());
                                frameLayout.setId(UiUtils.generateViewId());
                                FragmentManager childFragmentManager = getChildFragmentManager();
                                FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                                TabularSectionFragment tabularSectionFragment = TabularSectionFragment_.builder()
                                        .args(formRecordSection, formRecord.getCategory())
                                        .build();
                                fragmentTransaction.add(frameLayout.getId(), tabularSectionFragment, formRecordSection.getUuid());
                                // Fragments are added through the child manager, so their lifetime
                                // follows this fragment.
                                fragmentTransaction.commit();
                                mContainer.addView(frameLayout);
                                // Kept in section order; record loading and `getFormRecordData`
                                // look each one up by its section name.
                                tabularSectionFragments.add(tabularSectionFragment);
                            }
                        }
                        // 后加上文件夹的view
                        if (!QArrays.isEmpty(fileUploadField)) {
                            // Appended after all sections, so the file entry always sits at the
                            // bottom of the form.
                            View fileViewWrapper = LayoutInflater.from(getContext())
                                    .inflate(R.layout.view_form_section_files, null);
                            fileViewWrapper.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), FileUploadWidgetActivity_.class);
                                    intent.putExtra("fields", fileUploadField);
                                    // The map is read at click time, so the activity receives the
                                    // latest values from a load or an earlier result; for a new
                                    // record with no result yet it is null.
                                    intent.putExtra("files", fileUploadFieldMap);
                                    startActivityForResult(intent, REQUEST_UPLOAD_FILE_CODE);
                                }
                            });
                            mContainer.addView(fileViewWrapper);
                        }

                        // The progress dialog closes before the optional record-data request,
                        // which runs without one.
                        dismissDialog();

                        if (!TextUtils.isEmpty(formId)) {
                            String url = setupFormRecordDataUrl(getContext(), formRecord.getCategory(), formId, formRecord.getFormName());
                            Logger.d("url", url);
                            ApiManager.getAutomationService()
                                    .getFormRecordData(url)
                                    .compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Map<String, Object>>() {
                                        @Override
                                        public void call(Map<String, Object> map) {
                                            // The map is only read once every widget, tabular
                                            // fragment and file field list has been built above.
                                            formRecordData = map;
                                            if (formRecordData != null) {
                                                for (AbstractFormWidget widget : formWidgets) {
                                                    String name = widget.getFormRecordWidget().getName();
                                                    if (formRecordData.containsKey(name)) {

                                                        // A lookup stores its display text under the field
                                                        // name and its id under the name plus `"_ID"`.
                                                        // `String.valueOf` turns a missing entry into the
                                                        // text `"null"`.
                                                        if (widget instanceof Lookup) {
                                                            String lookupContent = String.valueOf(formRecordData.get(name));
                                                            String lookupId = String.valueOf(formRecordData.get(name + "_ID"));
                                                            Map<String, String> data = new HashMap<>();
                                                            data.put("content", lookupContent);
                                                            data.put("id", lookupId);
                                                            widget.setContent(data);
                                                        } else {
                                                            widget.setContent(formRecordData.get(name));
                                                        }
                                                    }
                                                }

                                                if (!QArrays.isEmpty(tabularSectionFragments)
                                                        && formRecordData.containsKey("tabular_sections")) {
                                                    // Unchecked cast: the response must hold a map from
                                                    // section name to a list of row maps under this key.
                                                    Map<String, List<Map<String, Object>>> tabularSections = (Map<String, List<Map<String, Object>>>) formRecordData.get("tabular_sections");
                                                    for (TabularSectionFragment tabularSectionFragment : tabularSectionFragments) {
                                                        String name = tabularSectionFragment.getSection().getName();
                                                        if (tabularSections.containsKey(name)) {
                                                            List<Map<String, Object>> maps = tabularSections.get(name);
                                                            // Each row becomes one list of descriptors in the
                                                            // section's field order; a field missing from the
                                                            // row gets null content.
                                                            for (Map<String, Object> map1 : maps) {
                                                                List<Map<String, Object>> list = new ArrayList<>();
                                                                for (FormRecordSection.FieldsBean fieldsBean : tabularSectionFragment.getSection().getFields()) {
                                                                    String name1 = fieldsBean.getName();
                                                                    String displayName = fieldsBean.getDisplayName();
                                                                    Object o = map1.get(name1);
                                                                    // 将api中的字段name改为整个对象所持有的field中的name
                                                                    Map<String, Object> newFormatMap = new HashMap<String, Object>();
                                                                    newFormatMap.put("name", name1);
                                                                    newFormatMap.put("display_name", displayName);
                                                                    newFormatMap.put("content", o);
                                                                    // 日期/时间按类型格式化显示
                                                                    switch (fieldsBean.getType()) {
                                                                        case "datetime":
                                                                            String datetimeStr = TimeUtils.parseDateTime((String) o).toString("yyyy-MM-dd HH:mm");
                                                                            newFormatMap.put("display_content", datetimeStr);
                                                                            break;
                                                                        case "date":
                                                                            String dateStr = TimeUtils.parseDateTime((String) o).toString("yyyy-MM-dd");
                                                                            newFormatMap.put("display_content", dateStr);
                                                                            break;
                                                                        default:
                                                                            newFormatMap.put("display_content", o);
                                                                            break;
                                                                    }
                                                                    list.add(newFormatMap);
                                                                }
                                                                tabularSectionFragment.inflateRow(list);
                                                            }
                                                        }
                                                    }
                                                }

                                                if (!QArrays.isEmpty(fileUploadField)) {
                                                    // Replaces any earlier map and copies only the file
                                                    // fields the loaded record actually contains.
                                                    fileUploadFieldMap = new HashMap<>();
                                                    for (FormRecordSection.FieldsBean item : fileUploadField) {
                                                        if (formRecordData.containsKey(item.getName())) {
                                                            fileUploadFieldMap.put(item.getName(), formRecordData.get(item.getName()));
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            APIError.handleError(getContext(), throwable);
                                        }
                                    });
                        } else {
                            // Runs only for a new record. On a `resign_request` form with both
                            // sign values present, every dropdown widget gets `signType` and every
                            // datetime widget gets `signTime`.
                            if (formRecord.getFormName().equals("resign_request") && !TextUtils.isEmpty(formRecord.signTime) && !TextUtils.isEmpty(formRecord.signType)) {
                                for (AbstractFormWidget formWidget : formWidgets) {
                                    if (formWidget.getFormRecordWidget().getType().equals("dropdown")) {
                                        formWidget.setContent(formRecord.signType);
                                    } else if (formWidget.getFormRecordWidget().getType().equals("datetime")){
                                        formWidget.setContent(formRecord.signTime);
                                    }
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        APIError.handleError(getContext(), throwable);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCascadeControlEvent(CascadeControlEvent event) {
        // Takes the first widget whose field name matches the event, or null when none does.
        AbstractFormWidget abstractFormWidget = Iterables.find(formWidgets, formWidget -> formWidget != null && event.fieldName.equals(formWidget.getFormRecordWidget().getName()), null);
        if (abstractFormWidget != null) {
            // Only widgets with a `showHasType` list react. The widget is shown when any selected
            // value is in that list: with list [A, B], a selection of [B, C] shows it and [C]
            // hides it.
            if (abstractFormWidget.options.showHasType != null) {
                boolean disjoint = Collections.disjoint(abstractFormWidget.options.showHasType, event.selected);
                if (disjoint) {
                    // `GONE` also keeps the widget out of `getFormRecordData`, which skips views
                    // that are not shown.
                    abstractFormWidget.getView().setVisibility(View.GONE);
                } else {
                    abstractFormWidget.getView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private String setupUrlByFormRecord(Context context, FormRecord formRecord) {
        // Example: with endpoint E and form name `leave`, this gives E followed by
        // `fields?form=leave&sortedBySection=true`.
        return endpoint + "fields?form=" + formRecord.getFormName() + "&sortedBySection=true";
    }

    /**
     * Maps a field's type to a widget and returns null for any other type. A null type throws
     * `NullPointerException` at the string switch. A `text` field named `leave_type` gets a
     * `LeaveTypeWidget` instead of a plain edit text.
     */
    public static AbstractFormWidget getWidgetFromData(Context context, FormRecordSection.FieldsBean fieldsBean, String service) {
        AbstractFormWidget widget = null;
        switch (fieldsBean.getType()) {
            case "datetime":
                widget = new DateTimeWidget(context, fieldsBean, DateTimeWidget.DATE_TIME_PICKER);
                break;
            case "date":
                widget = new DateTimeWidget(context, fieldsBean, DateTimeWidget.DATE_PICKER);
                break;
            case "text":
                if (fieldsBean.getName().equals("leave_type")) {
                    widget = new LeaveTypeWidget(context, fieldsBean);
                } else {
                    widget = new SingleLineEditText(context, fieldsBean);
                }
                break;
            case "text_area":
                widget = new MultiLineEditText(context, fieldsBean);
                break;
            case "dropdown":
                widget = new DropdownWidget(context, fieldsBean);
                break;
            case "mobile":
                widget = new PhoneTextWidget(context, fieldsBean);
                break;
            case "email":
                widget = new EmailTextWidget(context, fieldsBean);
                break;
            case "lookup":
                // 将访问Lookup数据的url设置在此,供加载数据时调用
                String url = setupFormRecordUrl(context, service, fieldsBean.getRelatedFormName());
                // The related form's records URL is stored on the bean through `setDeletedAt`
                // before the `Lookup` is built from that bean.
                fieldsBean.setDeletedAt(url);
                widget = new Lookup(context, fieldsBean);
                break;
            case "number":
                widget = new NumberTextWidget(context, fieldsBean);
                break;
            case "decimal":
                widget = new DecimalTextWidget(context, fieldsBean);
                break;
            case "file_upload":
                widget = new FileUploadWidget(context, fieldsBean);
                break;
        }
        return widget;
    }

    /**
     * Returns null as soon as a shown widget fails validation, after letting that widget mark the
     * failure; otherwise it returns the values keyed by field name.
     */
    public Map<String, Object> getFormRecordData() {
        Map<String, Object> data = new HashMap<>();

        for (AbstractFormWidget widget : formWidgets) {
            // 非显示状态略过检测
            if (!widget.getView().isShown()) continue;
            // 验证表单数据
            if (!widget.validate()) {
                // 若有不符合验证的数据项，标记后中断
                widget.onValidateFailed();
                return null;
            }
            // 获取表单数据
            if (widget instanceof Lookup) {
                // The lookup's content is stored under the field name plus `"_ID"`, matching the
                // id key used when a record is loaded.
                data.put(widget.getFormRecordWidget().getName() + "_ID", widget.getContent());
            } else {
                data.put(widget.getFormRecordWidget().getName(), widget.getContent());
            }
        }

        // 获取子表的数据
        if (!QArrays.isEmpty(tabularSectionFragments)) {

            // Each tabular section's rows go under its section name, and the whole map sits under
            // `"tabular_sections"`.
            Map<String, List<Map<String, Object>>> sections = new HashMap<>();

            for (TabularSectionFragment tabularSectionFragment : tabularSectionFragments) {
                sections.put(tabularSectionFragment.getSection().getName(), tabularSectionFragment.getRows());
            }
            data.put("tabular_sections", sections);
        }

        if (fileUploadFieldMap != null) {
            // Merged last, so a file value replaces any widget value with the same key.
            data.putAll(fileUploadFieldMap);
        }

        return data;
    }

    public static String setupFormRecordUrl(Context context, String service, String formName) {
        // Example: endpoint E and form `leave` give E followed by `formrecords?form=leave`.
        return ApiManager.getEndpointByService(context, service) + "formrecords?form=" + formName;
    }

    public static String setupFormRecordDataUrl(Context context, String service, String formRecordId, String formName) {
        // Example: endpoint E, record id 42 and form `leave` give E followed by
        // `formrecords/42?form=leave`.
        return ApiManager.getEndpointByService(context, service) + "formrecords/" + formRecordId + "?form=" + formName;
    }

    private boolean isUpdate() {
        return !TextUtils.isEmpty(formId);
    }

    @OnActivityResult(REQUEST_UPLOAD_FILE_CODE)
    void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Replaces the whole map with the one the activity returned; a cancelled or failed
                // result leaves the previous map in place.
                fileUploadFieldMap = (HashMap<String, Object>) data.getSerializableExtra(FileUploadWidgetActivity.FILES_MAP);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in `init`, so cascade events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }
}
