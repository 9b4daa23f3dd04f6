/*
 * Base class for form widgets that each edit one contract field. The constructor stores the field
 * and context, then builds the view through the subclass's onCreateView. The hosting screen checks
 * input with validate, reads it with getContent, and calls onValidateFailed to warn about an empty
 * field.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.model.ContractField;

public abstract class BaseAbstractContractWidget {
    protected View mView;
    protected ContractField.FieldsBean fieldsBean;
    protected Context mContext;

    public BaseAbstractContractWidget(ContractField.FieldsBean field, Context context) {
        this.fieldsBean = field;
        mContext = context;
        // onCreateView runs inside the base constructor, before subclass field initializers and
        // constructor bodies. It may rely only on fieldsBean and mContext, and a subclass field it
        // assigns that also has an initializer is reset afterwards.
        mView = onCreateView();
    }

    public View getView() {
        return mView;
    }

    public abstract boolean validate();

    /**
     * Shows a short toast that names the field, built from the field_cant_be_empty format string.
     */
    public void onValidateFailed() {
        Toast.makeText(mContext, mContext.getString(R.string.field_cant_be_empty, fieldsBean.name), Toast.LENGTH_SHORT).show();
    }

    public void setContent(Object content) {

    }

    public abstract Object getContent();

    protected abstract View onCreateView();

    public ContractField.FieldsBean getFormRecordWidget() {
        return fieldsBean;
    }

    /**
     * Formats the form_field_hint string with the field name.
     */
    public String getHint() {
        String name = fieldsBean.name;
        return mContext.getString(R.string.form_field_hint, name);
    }
}
