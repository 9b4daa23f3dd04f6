/*
 * Base for form field widgets: the constructor parses the field's JSON options and builds the
 * view, and each subclass supplies the view, validation and content conversion.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.formrecord.model.Options;

public abstract class AbstractFormWidget {

    protected FormRecordSection.FieldsBean mFieldBean;
    protected Context mContext;
    protected View mView;
    protected Options options;
    Gson gson;

    /**
     * Options are parsed and the fields assigned before onCreateView, because subclass views read
     * options, mContext and mFieldBean through getHint. onCreateView runs inside this constructor,
     * before subclass field initializers.
     */
    public AbstractFormWidget(Context context, FormRecordSection.FieldsBean fieldBean) {
        Gson gson = new Gson();
        options = gson.fromJson(fieldBean.getOptions(), Options.class);
        // Gson returns null for a null or empty options string, and the defaults are used then.
        if (options == null) {
            options = new Options();
        }
        mContext = context;
        mFieldBean = fieldBean;
        mView = onCreateView();
    }

    protected abstract View onCreateView();

    public View getView() {
        return mView;
    }

    public abstract boolean validate();

    // 验证失败回调
    public void onValidateFailed() {
        Toast.makeText(mContext, mContext.getString(R.string.field_cant_be_empty,
                mFieldBean.getDisplayName()), Toast.LENGTH_SHORT).show();
    }

    public abstract Object getContent();

    public abstract void setContent(Object content);

    // 返回输入提示
    public String getHint() {
        String hint = "";
        if (options.hint != null) {
            hint = options.hint;
        }

        // A required field's hint is wrapped in the form_field_hint string; with no hint and not
        // required the result is an empty string.
        return options.isRequired ? mContext.getString(R.string.form_field_hint, hint) : hint;
    }

    public FormRecordSection.FieldsBean getFormRecordWidget() {
        return mFieldBean;
    }
}
