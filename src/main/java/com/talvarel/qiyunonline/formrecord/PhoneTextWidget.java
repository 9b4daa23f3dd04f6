/*
 * Builds a phone-number form field whose validate accepts a blank optional field or text that
 * passes RegexUtils.checkMobilePhone. When validation fails, onValidateFailed picks the message: a
 * toast about an invalid mobile number if anything was typed, otherwise the base class handling.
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

public class PhoneTextWidget extends AbstractFormWidget {
    TextView mLabel;
    EditText mEditText;

    public PhoneTextWidget(Context context, FormRecordSection.FieldsBean fieldBean) {
        super(context, fieldBean);
    }

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_form_phone,null);
        mLabel = (TextView)view.findViewById(R.id.label);
        mEditText = (EditText)view.findViewById(R.id.input);
        mLabel.setText(mFieldBean.getDisplayName());
        mEditText.setHint(getHint());

        // 0 means no length cap.
        if (options.maxLength != 0){
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(options.maxLength)});
        }

        return view;
    }

    @Override
    public boolean validate() {
        // An empty optional field is valid; any typed number, required or not, must match
        // RegexUtils.checkMobilePhone.
        return (!options.isRequired && mEditText.getText().toString().trim().isEmpty()) || RegexUtils.checkMobilePhone(mEditText.getText().toString().trim());
    }

    @Override
    public void onValidateFailed() {
        // This checks the untrimmed length, so a required field holding only spaces fails validate
        // yet still gets the invalid-mobile toast.
        if (mEditText.getText().length() > 0){
            Toast.makeText(mContext,R.string.invalid_mobile,Toast.LENGTH_SHORT).show();
        }else {
            super.onValidateFailed();
        }

    }

    @Override
    public Object getContent() {
        // Returns the trimmed text as a String, empty when nothing was typed.
        return mEditText.getText().toString().trim();
    }

    @Override
    public void setContent(Object content) {
        if (content != null) {
            // Non-null content is shown through toString.
            mEditText.setText(content.toString());
        }
    }
}
