/*
 * Form field whose view is a padded FrameLayout hosting a file picking fragment. getContent
 * converts the fragment's files to attachments and serializes them as a JSON array; setContent
 * parses such an array and hands the attachments back to the fragment.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class FileUploadWidget extends AbstractFormWidget {
    /**
     * Set during the base constructor through onCreateView; having no initializer, it keeps that
     * value afterwards. Stays null when the context is not a BaseActivity.
     */
    PickFileFragment mFragment;
    Gson mGson = new Gson();

    public FileUploadWidget(Context context, FormRecordSection.FieldsBean fieldBean) {
        super(context, fieldBean);
    }

    @Override
    protected View onCreateView() {
        FrameLayout frameLayout = null;
        // The fragment needs a support fragment manager, so any other context gets a null view and
        // no picker.
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;

            frameLayout = new FrameLayout(mContext);
            // A generated id gives each field's frame its own id, so each fragment is added to its
            // own container.
            frameLayout.setId(UiUtils.generateViewId());
            int topPadding = UiUtils.dp2px(mContext, 20.0f);
            frameLayout.setPadding(0, topPadding, 0, 0);

            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();

            mFragment = PickFileFragment_.builder()
                    .title(mFieldBean.getDisplayName())
                    .build();

            // The fragment is tagged with the field's uuid; commit is asynchronous, so the
            // fragment is attached later.
            fragmentTransaction.add(frameLayout.getId(), mFragment,
                    mFieldBean.getUuid());
            fragmentTransaction.commit();
        }

        return frameLayout;
    }

    @Override
    public boolean validate() {
        // An attachment is never required.
        return true;
    }

    @Override
    public String getContent() {
        // 相对其他单一值字段而言，附件字段的值包含一个附件列表
        if (mFragment != null) {
            List<Attachment> items = new ArrayList<>();
            for (Metadata fileMeta : mFragment.getFiles()) {
                items.add(Attachment.convert2Attachment(fileMeta));
            }

            // An empty file list serializes to "[]"; with no fragment the content is an empty
            // string.
            return mGson.toJson(items);
        }
        return "";
    }

    @Override
    public void setContent(Object object) {
        if (object != null) {
            // Expects a JSON string holding an attachment list; an already parsed list is written back
            // to JSON first.
            String content = object instanceof String ? (String) object : mGson.toJson(object);
            // The TypeToken keeps the element type, so Gson builds Attachment objects rather than
            // generic maps.
            List<Attachment> files = mGson.fromJson(content,
                    new TypeToken<List<Attachment>>(){}.getType());
            if (mFragment != null) {
                mFragment.setFiles(files);
            }
        }
    }
}
