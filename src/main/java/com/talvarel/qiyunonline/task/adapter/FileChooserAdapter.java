/*
 * Grid adapter for picking attachments up to a limit (9 by default). It shows one cell per
 * FileUpload plus an add footer while below the limit, and reports thumbnail and footer taps to
 * the listener. Local files are previewed from disk. Server images need an OSS client, given
 * through setOss or built by initOss from temporary credentials fetched from the metadata service,
 * after which every cell rebinds. Other files show an icon chosen by MIME type. unSubscribe stops
 * a pending initOss request.
 */
package com.talvarel.qiyunonline.task.adapter;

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
import com.talvarel.qiyunonline.formrecord.model.FileUpload;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Constants;
import com.talvarel.qiyunonline.utils.GlideUrlNoToken;
import com.talvarel.qiyunonline.utils.MimeType;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int maxNumber;
    public static final int VIEW_TYPE_FOOTER = 1;
    private static final int DEFAULT_LIMIT = 9;
    /**
     * The caller's list, edited in place by the remove button, so the caller sees removals.
     */
    private List<FileUpload> mValues;
    private OnListFragmentInteractionListener<FileUpload> listener;
    private Subscription subscribe;
    /**
     * Null until setOss or initOss supplies it; while null, server images get no thumbnail.
     */
    private OSS oss;

    public FileChooserAdapter(List<FileUpload> items, OnListFragmentInteractionListener<FileUpload> listener) {
        this(items, DEFAULT_LIMIT, listener);
    }

    public FileChooserAdapter(List<FileUpload> items, int maxNumber, OnListFragmentInteractionListener<FileUpload> listener) {
        this.listener = listener;
        mValues = items;
        this.maxNumber = maxNumber;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? VIEW_TYPE_FOOTER : super.getItemViewType(position);
    }

    public boolean isFooter(int position) {
        // The footer is the cell right after the last file and exists only below the limit: with
        // limit 9 and 3 files, positions 0 to 2 are files and 3 is the footer; with 9 files there
        // is none.
        return mValues.size() < maxNumber && position == mValues.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.footer_pick_file, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.grid_item_choose_file, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (holder instanceof ViewHolder) {
            final ViewHolder normalH = (ViewHolder) holder;
            // An empty localPath marks a file already on the server; its path plus name is then
            // used only to work out the MIME type.
            String path = mValues.get(position).localPath;
            //普通文件上传的是本地文件
            boolean isLocal = true;
            Attachment file = mValues.get(position).attachment;
            if (TextUtils.isEmpty(path)) {
                //是服务器的文件
                path = file.path + file.name;
                isLocal = false;
            }
            String mime = MimeType.getMimeType(path);
            if (mime.contains("image")) {
                //如果是图片加载图片预览,本地图片直接添加
                if (isLocal) {
                    Glide.with(context)
                            .load(new File(path))
                            .into(normalH.mFileThumbnail);
                } else {
                    //添加服务器图片,查询是否含有token
                    String url = "";
                    //假如有token直接取出来
                    if (oss != null) {
                        try {
                            // Signs the object's path plus a fixed processing suffix for
                            // Constants.OSS_EXPIRE; a ClientException leaves url empty.
                            url = oss.presignConstrainedObjectURL(file.bucket,
                                    file.path + "@180h_300w_1e_1c_1l", Constants.OSS_EXPIRE);
                        } catch (ClientException e) {
                            e.printStackTrace();
                        }
                    }
                    // Rewrites the first "oss" in the signed URL to "img"; when url is still
                    // empty, nothing is loaded.
                    url = url.replaceFirst("oss", "img");
                    if (!TextUtils.isEmpty(url))
                        Glide.with(context)
                                .load(new GlideUrlNoToken(url))
                                .into(normalH.mFileThumbnail);
                }
            } else {
                // Non-image files show an icon for their MIME type instead of a preview.
                Glide.with(context).load(MimeType.getIconByMime(mime))
                        .into(normalH.mFileThumbnail);
            }
            normalH.mRemove.setOnClickListener(view -> {
                // Uses the adapter position at click time, because the bound position goes stale
                // after earlier removals; a row already removed has none.
                int adapterPosition = normalH.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                // The count before removal is what the check below compares against: with limit 9
                // and 9 files it is 9; removing one leaves 8 files and a count of 9 again, so the
                // footer is inserted at position 8.
                int count = getItemCount();
                mValues.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                // Removing at the limit brings back the footer in the last cell.
                if (getItemCount() == count) notifyItemInserted(count - 1);
            });
            // Passes the position and the FileUpload at the time of the tap.
            normalH.mFileThumbnail.setOnClickListener(v -> {
                if (listener != null)
                    listener.onListFragmentInteraction(normalH.getLayoutPosition(),
                            mValues.get(normalH.getLayoutPosition()));
            });
        } else {
            final FooterViewHolder footerH = (FooterViewHolder) holder;
            Glide.with(context).load(R.drawable.ic_add_round)
                    .dontAnimate()
                    .into(footerH.pickFile);
            // The footer reports a null item, which lets the listener tell the add action from
            // opening a file.
            footerH.itemView.setOnClickListener(v -> {
                if (listener != null)
                    listener.onListFragmentInteraction(footerH.getLayoutPosition(), null);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size() >= maxNumber ? maxNumber : mValues.size() + 1;
    }

    /**
     * Fetches OSS credentials for the given object type on the io scheduler and builds the client
     * on the main thread; notifyDataSetChanged then rebinds so server thumbnails load. Errors go
     * to APIError.handleError.
     */
    public void initOss(final Context context, String type) {
        //查询oss
        InitOSSRequest initOSSRequest = new InitOSSRequest();
        initOSSRequest.setObjectType(type);
        Observable<InitOSSResponse> ossReponseObservable = ApiManager.getMetadataService().initOSSRx(initOSSRequest);
        subscribe = ossReponseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(initOSSResponse -> {
                    OSSCredentialProvider credentialProvider =
                            new OSSStsTokenCredentialProvider(initOSSResponse.getAccessKeyId(),
                                    initOSSResponse.getAccessKeySecret(),
                                    initOSSResponse.getSecurityToken());
                    // Uses the application context, so the client doesn't hold the Context passed
                    // in.
                    oss = new OSSClient(context.getApplicationContext(),
                            initOSSResponse.getDomain(), credentialProvider);
                    notifyDataSetChanged();
                }, throwable -> APIError.handleError(context, throwable));
    }

    /**
     * No rebind happens here; only cells bound afterwards use the new client.
     */
    public void setOss(OSS oss) {
        this.oss = oss;
    }

    /**
     * Safe to call before initOss; with no subscription it does nothing.
     */
    public void unSubscribe() {
        if (subscribe != null)
            subscribe.unsubscribe();
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ImageView pickFile;

        public FooterViewHolder(View itemView) {
            super(itemView);
            pickFile = (ImageView) itemView.findViewById(R.id.iv_pick_file);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mFileThumbnail, mRemove;

        public ViewHolder(View view) {
            super(view);
            mFileThumbnail = (ImageView) view.findViewById(R.id.iv_attachment_thumbnail);
            mRemove = (ImageView) view.findViewById(R.id.iv_remove);
        }
    }
}
