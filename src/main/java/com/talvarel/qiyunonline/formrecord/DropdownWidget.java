/*
 * Form field that picks one or several values from its option choices through a dialog. Display
 * type "picklist" or empty opens a single-choice dialog, "multiselect" a multi-choice one, and
 * confirming stores the chosen text in mContent and shows it. After each confirmed selection, and
 * once with an empty selection after the view is built, a CascadeControlEvent naming
 * options.showField is posted on the default EventBus.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.event.CascadeControlEvent;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DropdownWidget extends AbstractFormWidget {
    TextView mLabel;
    TextView mText;
    /**
     * Confirmed selection as text: one option, or several joined by commas.
     */
    String mContent;
    /**
     * Index of the confirmed single choice; -1 means none and leaves no item preselected in the
     * dialog. This initializer runs after onCreateView, which the base constructor calls.
     */
    int mCheckedItem = -1;
    /**
     * Confirmed multi-choice flags, one per option in mOptionItems order; null until a
     * multi-choice selection is first confirmed.
     */
    boolean[] mCheckedItems;
    String[] mOptionItems;
    public static final String MULTI_SELECT = "multiselect";
    public static final String SINGLE_CHOICE = "picklist";

    public DropdownWidget(Context context, FormRecordSection.FieldsBean fieldBean) {
        super(context, fieldBean);
    }

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_form_dropdown, null);
        mLabel = (TextView) view.findViewById(R.id.label);
        mLabel.setText(mFieldBean.getDisplayName());
        mText = (TextView) view.findViewById(R.id.text);

        mText.setText("");
        mText.setHint(getHint());

        // This order fixes the indexes used by both dialogs and by the checked flags.
        mOptionItems = new String[options.choices.size()];
        options.choices.toArray(mOptionItems);

        mText.setOnClickListener(v -> {
            // A display type matching neither constant and not empty makes a tap do nothing.
            if (SINGLE_CHOICE.equals(mFieldBean.getDisplayType()) || mFieldBean.getDisplayType().isEmpty()) {
                // The pick is kept in a one-element array so the dialog listeners can change it;
                // mCheckedItem is only updated on confirm.
                final int[] tempCheckedItem = {mCheckedItem};
                new AlertDialog.Builder(mContext)
                        .setSingleChoiceItems(mOptionItems, mCheckedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tempCheckedItem[0] = which;
                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mCheckedItem = tempCheckedItem[0];
                                // Confirming with no item chosen (index still -1) changes nothing
                                // and posts no event.
                                if (mCheckedItem != -1) {
                                    mContent = mOptionItems[mCheckedItem];
                                    mText.setText(mContent);

                                    postEventIfNeeded(Lists.newArrayList(mContent));
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            } else if (MULTI_SELECT.equals(mFieldBean.getDisplayType())) {
                // 重新构建一个临时变量存储用户的选择
                final boolean[][] tempCheckedItems = {mCheckedItems};
                new AlertDialog.Builder(mContext)
                        .setMultiChoiceItems(mOptionItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // A fresh flag array is made when none exists yet or its length
                                // differs from the number of choices.
                                if (tempCheckedItems[0] == null || tempCheckedItems[0].length != mOptionItems.length) {
                                    tempCheckedItems[0] = new boolean[mOptionItems.length];
                                }

                                tempCheckedItems[0][which] = isChecked;
                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mCheckedItems = tempCheckedItems[0];
                                if (mCheckedItems != null) {
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < mCheckedItems.length; i++) {
                                        if (mCheckedItems[i]) {
                                            list.add(mOptionItems[i]);
                                        }
                                    }
                                    // For example, choices [A, B, C] with B and C checked give
                                    // "B,C"; with nothing checked the content becomes empty.
                                    mContent = TextUtils.join(",", list);
                                    mText.setText(mContent);

                                    postEventIfNeeded(list);
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();

            }
        });

        // 初始时以空选择发送一次联动事件
        view.post(() -> postEventIfNeeded(Lists.newArrayList()));

        return view;
    }

    private void postEventIfNeeded(List<String> list) {
        // An event is posted only when the options name a field to control; its list holds the
        // chosen option texts.
        if (!TextUtils.isEmpty(options.showField)) {
            CascadeControlEvent event = new CascadeControlEvent();
            event.fieldName = options.showField;
            event.selected = list;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public boolean validate() {
        // A required field passes once any selection text is stored.
        return !options.isRequired || !TextUtils.isEmpty(mContent);
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public void setContent(Object object) {
        // Only mContent and the shown text change; null input is ignored.
        if (object != null) {
            mContent = object.toString();
            mText.setText(mContent);
        }
    }
}
