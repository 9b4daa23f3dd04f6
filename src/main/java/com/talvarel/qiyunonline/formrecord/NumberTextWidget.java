/*
 * Builds a numeric form field: onCreateView sets the label, hint and an optional length cap,
 * validate requires non-blank text when the field is required, and getContent parses the trimmed
 * text into an Integer.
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

public class NumberTextWidget extends AbstractFormWidget {
    TextView mLabel;
    EditText mEditText;

    public NumberTextWidget(Context context, FormRecordSection.FieldsBean fieldBean) {
        super(context, fieldBean);
    }

    @Override
    protected View onCreateView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_form_number,null);
        mLabel = (TextView)view.findViewById(R.id.label);
        mEditText = (EditText)view.findViewById(R.id.input);
        mLabel.setText(mFieldBean.getDisplayName());
        mEditText.setHint(getHint());

        // 0 means no cap on the number of characters.
        if (options.maxLength != 0){
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(options.maxLength)});
        }

        return view;
    }

    @Override
    public boolean validate() {
        return !options.isRequired || mEditText.getText().toString().trim().length() > 0;
    }

    @Override
    public Object getContent() {
        Integer i = null;
        // Blank text gives null; text outside the int range such as 99999999999, or non-integer
        // text such as 1.5, throws NumberFormatException, which is caught so the result is also
        // null.
        try {
            if (mEditText.getText().toString().trim().length() != 0) {
                i = Integer.valueOf(mEditText.getText().toString().trim());
            }
        }catch (NumberFormatException e){

        }

        return i;
    }

    @Override
    public void setContent(Object content) {
        if (content != null) {
            // Non-null content is shown through toString; null leaves the text unchanged.
            mEditText.setText(content.toString());
        }
    }
}
