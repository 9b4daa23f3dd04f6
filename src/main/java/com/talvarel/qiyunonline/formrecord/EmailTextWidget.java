/*
 * Form field for an email address typed into an EditText, with an optional length limit, checked
 * with RegexUtils when required.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.utils.RegexUtils;

public class EmailTextWidget extends AbstractFormWidget {
    TextView mLabel;
    EditText mEditText;

    public EmailTextWidget(Context context, FormRecordSection.FieldsBean fieldBean) {
        super(context, fieldBean);
    }

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_form_email, null);
        mLabel = (TextView) view.findViewById(R.id.label);
        mEditText = (EditText) view.findViewById(R.id.input);
        mLabel.setText(mFieldBean.getDisplayName());
        mEditText.setHint(getHint());

        if (options.maxLength != 0) {
            mEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(options.maxLength)
            });
        }

        return view;
    }

    @Override
    public boolean validate() {
        // An optional field passes whatever was typed; a required one must match the email pattern
        // after trimming.
        return !options.isRequired || RegexUtils.checkEmail(mEditText.getText().toString().trim());
    }

    @Override
    public void onValidateFailed() {
        // The untrimmed length picks the message: input of only spaces counts as not empty here,
        // so it gets the invalid email toast rather than the empty field one.
        if (mEditText.getText().length() > 0) {
            Toast.makeText(mContext, R.string.invalid_email, Toast.LENGTH_SHORT).show();
        } else {
            super.onValidateFailed();
        }
    }

    @Override
    public Object getContent() {
        // Returns the trimmed text, which can be empty.
        return mEditText.getText().toString().trim();
    }

    @Override
    public void setContent(Object object) {
        if (object != null) {
            mEditText.setText(object.toString());
        }
    }
}
