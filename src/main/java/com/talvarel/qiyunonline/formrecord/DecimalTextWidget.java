/*
 * Form field for a decimal number typed into an EditText, with an optional length limit, whose
 * content is returned as a Number.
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

import java.math.BigDecimal;

public class DecimalTextWidget extends AbstractFormWidget {
    TextView mLabel;
    EditText mEditText;


    public DecimalTextWidget(Context context, FormRecordSection.FieldsBean fieldBean) {
        super(context, fieldBean);
    }

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_form_number_decimal, null);
        mLabel = (TextView) view.findViewById(R.id.label);
        mEditText = (EditText) view.findViewById(R.id.input);
        mLabel.setText(mFieldBean.getDisplayName());
        mEditText.setHint(getHint());

        // A maxLength of 0 means no limit, so no filter is installed.
        if (options.maxLength != 0) {
            mEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(options.maxLength)
            });
        }

        return view;
    }

    @Override
    public boolean validate() {
        // Input of only whitespace counts as empty for a required field.
        return !options.isRequired || mEditText.getText().toString().trim().length() > 0;
    }

    @Override
    public Object getContent() {
        // 空输入或无法解析时返回0
        Number resultNumber;
        // Callers get a Float for empty or unparsable input and a BigDecimal otherwise; for
        // example " 12.50 " is trimmed and parses to a BigDecimal of 12.50 with its scale kept.
        try {
            resultNumber = mEditText.getText().toString().trim().length() == 0 ? 0.0f
                    : new BigDecimal(mEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            resultNumber = 0.0f;
        }

        return resultNumber;
    }

    @Override
    public void setContent(Object object) {
        if (object != null) {
            // Any object is shown through toString, with no check that it is numeric.
            mEditText.setText(object.toString());
        }
    }
}
