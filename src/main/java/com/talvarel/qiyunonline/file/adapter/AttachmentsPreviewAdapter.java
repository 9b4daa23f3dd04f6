/*
 * Shows one thumbnail per attachment in a grid and routes clicks by MIME type. Image attachments
 * load a signed thumbnail URL through Glide and open the gallery over every attachment; other
 * types show a type icon and open the single-file preview. Image thumbnails need the OSS client in
 * the oss field, which either setOss supplies or initOss builds asynchronously from temporary
 * credentials returned by the metadata service. Until that client exists, image rows are bound
 * without loading anything, and a successful initOss calls notifyDataSetChanged so every row is
 * bound again with a signed URL. unSubscribe releases the request started by initOss.
 */
package com.talvarel.qiyunonline.file.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.file.view.FilePreviewActivity;
import com.talvarel.qiyunonline.file.view.GalleryActivity;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Constants;
import com.talvarel.qiyunonline.utils.GlideUrlNoToken;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.MimeType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * {@link RecyclerView.Adapter} that displays thumbnails of a list of {@link Attachment}s and opens
 * the gallery or file preview when one is clicked.
 */
public class AttachmentsPreviewAdapter extends RecyclerView.Adapter<AttachmentsPreviewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, and read on every bind and when building the gallery list, so
     * the caller's later changes show after a notify call.
     */
    private final List<Attachment> mValues;
    /**
     * Null until setOss or a successful initOss; while it is null, image rows get an empty URL and
     * no thumbnail is loaded.
     */
    private OSS oss;
    private Subscription subscribe;

    public AttachmentsPreviewAdapter(List<Attachment> attachments) {
        mValues = attachments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_attachment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        holder.mItem = mValues.get(position);
        final Attachment attachment = mValues.get(position);
        String mimeType = attachment.mimeType;
        // Any MIME type containing "image", such as "image/png", takes the signed-thumbnail path;
        // every other type gets a static icon chosen by MimeType.
        if (mimeType.contains("image")) {
            String url = "";
            if (oss != null) {
                try {
                    // Signs a time-limited URL for the object path with the suffix appended, valid
                    // for Constants.OSS_EXPIRE; a ClientException leaves url as the empty string.
                    url = oss.presignConstrainedObjectURL(attachment.bucket,
                            attachment.path + "@180h_300w_1e_1c_1l", Constants.OSS_EXPIRE);
                } catch (ClientException e) {
                    e.printStackTrace();
                }
            }
            // Only the first occurrence of "oss" in the signed URL is replaced; on an empty url
            // this does nothing and the emptiness check below skips loading.
            url = url.replaceFirst("oss", "img");
            Logger.d("url", url);
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context).load(new GlideUrlNoToken(url)).into(holder.mFileThumbnail);
            }
            holder.mFileThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery receives the metadata of every attachment in list order,
                    // including non-image ones, plus the clicked attachment as its starting item.
                    ArrayList<Metadata> metas = new ArrayList<>();
                    for (Attachment attach : mValues) {
                        metas.add(Attachment.attachment2FileMeta(attach));
                    }
                    GalleryActivity.start(context, metas, Attachment.attachment2FileMeta(attachment));
                }
            });
        } else {
            holder.mFileThumbnail.setImageResource(MimeType.getIconByMime(mimeType));
            holder.mFileThumbnail.setOnClickListener((v) -> {
                FilePreviewActivity.start(context, Attachment.attachment2FileMeta(attachment));
            });
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mFileThumbnail;
        Attachment mItem;

        public ViewHolder(View view) {
            super(view);
            mFileThumbnail = (ImageView) view.findViewById(R.id.iv_attachment_thumbnail);
        }
    }

    /**
     * objectType is sent unchanged in the request. The call runs on the io scheduler and the
     * result is delivered on the main thread, so setting oss and notifying the adapter happen on
     * the UI thread. Each call overwrites the stored subscription, so unSubscribe can only cancel
     * the latest one.
     */
    public void initOss(final Context context, String objectType) {
        final InitOSSRequest request = new InitOSSRequest();
        request.setObjectType(objectType);
        Observable<InitOSSResponse> ossResponseObservable = ApiManager.getMetadataService().initOSSRx(request);
        subscribe = ossResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InitOSSResponse>() {
                    @Override
                    public void call(InitOSSResponse ossResponse) {
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossResponse.getAccessKeyId(),
                                ossResponse.getAccessKeySecret(), ossResponse.getSecurityToken());
                        oss = new OSSClient(context.getApplicationContext(), ossResponse.getDomain(), credentialProvider);
                        // Rows bound before the client existed have no thumbnail, so all of them
                        // are bound again here.
                        AttachmentsPreviewAdapter.this.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // errors are ignored
                    }
                });
    }

    public void setOss(OSS oss) {
        this.oss = oss;
    }

    /**
     * Stops a pending init request from delivering its result; does nothing if initOss was never
     * called.
     */
    public void unSubscribe() {
        if (subscribe != null) subscribe.unsubscribe();
    }
}
