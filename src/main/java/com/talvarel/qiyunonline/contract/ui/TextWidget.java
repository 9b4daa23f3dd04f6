/*
 * Single-line text field for a contract form: it shows the field name as a label above an edit box
 * and uses the trimmed text as its content. It validates only when that text is non-empty.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.model.ContractField;

public class TextWidget extends BaseAbstractContractWidget {

    public TextWidget(ContractField.FieldsBean fieldsBean, Context context) {

        super(fieldsBean, context);
    }

    TextView mLabel;
    EditText mEditText;

    @Override
    protected View onCreateView() {

        // The views are created here, so validate, getContent and setContent all need onCreateView
        // to have run first.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_form_single_edit_text, null);

        mLabel = (TextView) rootView.findViewById(R.id.label);
        mEditText = (EditText) rootView.findViewById(R.id.input);

        //初始化控件
        mLabel.setText(fieldsBean.name);
        mEditText.setHint(getHint());

        return rootView;
    }

    @Override
    public boolean validate() {

        return mEditText.getText().toString().trim().length() > 0;
    }

    @Override
    public Object getContent() {

        // Blank or whitespace-only input returns null rather than an empty string, which matches
        // the emptiness test in validate.
        return mEditText.getText().toString().trim().length() == 0 ? null : mEditText.getText().toString().trim();
    }

    @Override
    public void setContent(Object content) {

        // A null content leaves the current text in place instead of clearing it.
        if (content != null)
            mEditText.setText(content.toString());
    }
}
