/*
 * Numeric input widget: an EditText labelled and hinted with the field name. A field passes
 * validation only when its trimmed text is non-empty, and getContent returns null for blank input.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.model.ContractField;

public class DecimalTextWidget extends BaseAbstractContractWidget {

    TextView mLabel;
    EditText mEditText;

    public DecimalTextWidget(ContractField.FieldsBean field, Context context) {
        super(field, context);
    }

    @Override
    protected View onCreateView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_form_number_decimal, null);
        mLabel = (TextView) view.findViewById(R.id.label);
        mEditText = (EditText) view.findViewById(R.id.input);
        mLabel.setText(fieldsBean.name);
        mEditText.setHint(getHint());
        return view;
    }

    @Override
    public boolean validate() {
        String s = mEditText.getText().toString().trim();
        return s.length() > 0;
    }

    @Override
    public Object getContent() {
        // Blank input is detected after trimming, but non-blank input is returned untrimmed: "
        // 12.5 " comes back as " 12.5 ", while "   " gives null.
        return mEditText.getText().toString().trim().length() == 0 ? null : mEditText.getText().toString();
    }
}
