/*
 * Form field made of a label and a single-line EditText. onCreateView inflates the layout, sets
 * the label text and the hint, and applies options.maxLength as an input length filter. validate
 * and getContent both work on the trimmed text.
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

public class SingleLineEditText extends AbstractFormWidget {

    EditText mEditText;
    TextView mLabel;

    public SingleLineEditText(Context context, FormRecordSection.FieldsBean fieldsBean) {
        super(context, fieldsBean);
    }

    @Override
    protected View onCreateView() {
        final View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_form_single_edit_text, null);
        mLabel = (TextView) inflate.findViewById(R.id.label);
        mEditText = (EditText) inflate.findViewById(R.id.input);

        mLabel.setText(mFieldBean.getDisplayName());
        mEditText.setHint(getHint());
        // A maxLength of 0 means no limit, so no filter is installed in that case.
        if (options.maxLength != 0) {
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(options.maxLength);
            mEditText.setFilters(new InputFilter[]{lengthFilter});
        }
        return inflate;
    }

    @Override
    public boolean validate() {
        // Whitespace-only input fails a required field, because "  " trims to length 0; a field
        // that is not required always passes.
        return !options.isRequired || mEditText.getText().toString().trim().length() > 0;
    }

    @Override
    public Object getContent() {
        return mEditText.getText().toString().trim();
    }

    @Override
    public void setContent(Object content) {
        // A null content leaves the current text as it is; any other object is shown through its
        // toString.
        if (content != null) {
            mEditText.setText(content.toString());
        }
    }
}
