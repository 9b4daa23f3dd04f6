/*
 * Builds a form field whose options come from records of a related form, shown as a tappable text
 * that opens either a single-choice or a multi-choice dialog. onCreateView fetches the records and
 * keeps each one's value under the related field name as its option label. It installs the click
 * listener only after that, so tapping before the response arrives does nothing. Confirming a
 * dialog stores the chosen records' uuid values in mContent and their labels in mText; getContent
 * returns mContent, and setContent can preload both from a map.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Lookup extends AbstractFormWidget {
    TextView mLabel;
    TextView mText;
    String[] mOptionItems;
    boolean[] mCheckedItems;
    String mContent;
    /**
     * -1 means no single choice has been confirmed yet; it is also passed to the dialog so no row
     * starts checked.
     */
    int mCheckedItem=-1;

    public static final String MULTI_SELECT = "multiselect";
    public static final String SINGLE_CHOICE = "picklist";

    public Lookup(Context context, FormRecordSection.FieldsBean fieldBean) {
        super(context, fieldBean);
    }

    @Override
    protected View onCreateView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_form_dropdown,null);
        mLabel = (TextView)view.findViewById(R.id.label);
        mLabel.setText(mFieldBean.getDisplayName());
        mText = (TextView)view.findViewById(R.id.text);
        mText.setText("");
        mText.setHint(getHint());
        mFieldBean.getRelatedFormName();
        // Each record's value under this field name becomes the option label shown to the user.
        final String fieldName = mFieldBean.getRelatedFieldName();
        // The request path sent to getFormRecord is taken from the field bean's getDeletedAt
        // value.
        final String url = mFieldBean.getDeletedAt();

        Observable<Responze<Map<String, Object>>> observable = ApiManager.getAutomationService().getFormRecord(url);
        if (mContext instanceof  BaseActivity){
            observable = observable.compose(((BaseActivity)mContext).bindToLifecycle());
        }

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Action1<Responze<Map<String, Object>>>() {
                    @Override
                    public void call(Responze<Map<String, Object>> response) {
                        // A null or empty response returns before the click listener is set, so
                        // the field stays inert with no options.
                        if (response == null || QArrays.isEmpty(response.getItems())){
                            return;
                        }
                        final List<Map<String,Object>> items = response.getItems();
                        mOptionItems = new String[items.size()];
                        for (int i = 0; i < items.size(); i++) {
                            // String.valueOf turns a missing key into the text "null" rather than
                            // throwing.
                            mOptionItems[i] = String.valueOf(items.get(i).get(fieldName));
                        }

                        mText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // an empty display type falls back to single choice
                                if (SINGLE_CHOICE.equals(mFieldBean.getDisplayType()) || mFieldBean.getDisplayType().isEmpty()){

                                    // A one-element array lets the anonymous listeners change the
                                    // pending choice; it reaches mCheckedItem only when confirm is
                                    // pressed, so cancel keeps the earlier choice.
                                    final int tempCheckedItem[] = new int[]{mCheckedItem};
                                    new AlertDialog.Builder(mContext).setSingleChoiceItems(mOptionItems, mCheckedItem, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            tempCheckedItem[0] = which;
                                        }
                                    }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mCheckedItem = tempCheckedItem[0];
                                            // Confirming without touching any row leaves -1, so
                                            // mContent and the shown text stay as they were.
                                            if (mCheckedItem != -1){
                                                // The stored value is the record's uuid while the
                                                // text shows its label, so getContent returns the
                                                // uuid.
                                                mContent = String.valueOf(items.get(mCheckedItem).get("uuid"));
                                                mText.setText(mOptionItems[mCheckedItem]);
                                            }

                                        }
                                    }).setNegativeButton(R.string.cancel, null).show();
                                }else if (MULTI_SELECT.equals(mFieldBean.getDisplayType())){
                                    // The holder starts as the last confirmed array; the first
                                    // click replaces a null or differently sized array with a
                                    // fresh one of option length, otherwise clicks write into the
                                    // confirmed array itself.
                                    final boolean[][] tempCheckedItems = new boolean[][]{mCheckedItems};
                                    new AlertDialog.Builder(mContext).setMultiChoiceItems(mOptionItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                            if (tempCheckedItems[0] == null || tempCheckedItems[0].length != mOptionItems.length) {
                                                tempCheckedItems[0] = new boolean[mOptionItems.length];
                                            }
                                            tempCheckedItems[0][which] = isChecked;
                                        }
                                    }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            mCheckedItems = tempCheckedItems[0];
                                            // Confirming on a first open with no click keeps the
                                            // holder null, so nothing changes.
                                            if (mCheckedItems != null) {
                                                StringBuilder sb = new StringBuilder();
                                                StringBuilder sb1 = new StringBuilder();
                                                // Example: checks [true, false, true] over labels A,
                                                // B, C with uuids u1, u2, u3 give mContent "u1,u3"
                                                // and text "A,C"; no checks give two empty strings.
                                                for (int i = 0;i < mCheckedItems.length; i++){
                                                    if (mCheckedItems[i]) {
                                                        sb.append(mOptionItems[i]).append(",");
                                                        sb1.append(items.get(i).get("uuid")).append(",");
                                                    }
                                                }
                                                String result = sb1.toString();
                                                // Each entry is appended with a trailing comma, so
                                                // only the last one is cut here.
                                                if (result.endsWith(",")){
                                                    result = result.substring(0,result.length() -1);
                                                }

                                                String result2 = sb.toString();
                                                if (result2.endsWith(",")){
                                                    result2 = result2.substring(0, result2.length() -1);
                                                }
                                                mContent = result;
                                                mText.setText(result2);
                                            }

                                        }
                                    }).setNegativeButton(R.string.cancel, null).show();
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors go to APIError.handleError and no click listener is installed.
                        APIError.handleError(mContext,throwable);
                    }
                });

        return view;
    }

    @Override
    public boolean validate() {
        // Passes when the field is optional or a value has been confirmed or set.
        return !options.isRequired || !TextUtils.isEmpty(mContent);
    }


    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public void setContent(Object content) {
        if (content != null) {
            // The map must carry "id", stored as the value, and "content", shown as text; a value
            // of another type fails this cast with ClassCastException. mCheckedItem and
            // mCheckedItems are left untouched, so the dialog opens without this preset value
            // checked.
            Map<String, String> bind = (Map<String, String>)content;
            mContent = bind.get("id");
            mText.setText(bind.get("content"));
        }
    }
}
