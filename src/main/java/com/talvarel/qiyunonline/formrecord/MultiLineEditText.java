/*
 * Builds a multi-line text field: onCreateView sets the label and hint and, when options.maxLength
 * is non-zero, caps input length; validate and getContent both work on the trimmed text.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;

public class MultiLineEditText extends AbstractFormWidget {
    TextView mLabel;
    EditText mEditText;

    public MultiLineEditText(Context context, FormRecordSection.FieldsBean fieldBean) {
        super(context, fieldBean);
    }

    @Override
    protected View onCreateView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_form_text_area, null);
        mLabel = (TextView) view.findViewById(R.id.label);
        mEditText = (EditText) view.findViewById(R.id.input);
        mLabel.setText(mFieldBean.getDisplayName());
        mEditText.setHint(getHint());

        // A maxLength of 0 means no length filter; with 200, typing stops at 200 characters.
        if (options.maxLength != 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(options.maxLength)});
        }

        return view;
    }

    @Override
    public boolean validate() {
        // Whitespace-only input counts as empty, so a required field holding "   " fails.
        return !options.isRequired || mEditText.getText().toString().trim().length() > 0;
    }

    @Override
    public String getContent() {
        return mEditText.getText().toString().trim();
    }

    @Override
    public void setContent(Object content) {
        if (content != null) {
            // Any non-null value is shown through toString; null leaves the text unchanged.
            mEditText.setText(content.toString());
        }
    }
}
