/*
 * Binds a swipeable file list: each row shows a signed image thumbnail or a MIME-based icon, the
 * name, the size, and the upload time with the uploader's name, and its swipe actions offer edit
 * and delete. Taps on the row surface go to the list-interaction listener with the row position,
 * while the edit and delete buttons share one click handler on the adapter, which recovers the row
 * from the holder stored as the button tag and forwards to the contract view. Thumbnails depend on
 * an OSS client built asynchronously by initOss, which binds the rows again once credentials
 * arrive; unSubscribe cancels that pending request.
 */
package com.talvarel.qiyunonline.file.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.contract.FileListContract;
import com.talvarel.qiyunonline.file.model.FileShare;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.GlideUrlNoToken;
import com.talvarel.qiyunonline.utils.MimeType;
import com.talvarel.qiyunonline.utils.OSSUtil;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * {@link RecyclerView.Adapter} that can display a list of {@link FileShare} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class FileListAdapter extends RecyclerSwipeAdapter<FileListAdapter.ViewHolder> implements View.OnClickListener{

    private List<FileShare> mValues;
    private OnListFragmentInteractionListener<FileShare> mListener;
    private FileListContract.View view;
    /**
     * When false, rows still render and respond to surface taps but cannot be swiped open, so the
     * edit and delete actions are not revealed.
     */
    private boolean enableSwipe;

    private OSS oss;
    private Subscription subscribe;

    public FileListAdapter(List<FileShare> files, boolean enableSwipe, OnListFragmentInteractionListener<FileShare> listener, FileListContract.View view) {
        mValues = files;
        mListener = listener;
        this.view = view;
        this.enableSwipe = enableSwipe;
    }

    /**
     * Same as the full constructor with swiping enabled.
     */
    public FileListAdapter(List<FileShare> files, OnListFragmentInteractionListener<FileShare> listener, FileListContract.View view) {
        this(files, true, listener, view);
    }

    @Override
    public int getItemCount() {
        return mValues != null ? mValues.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FileShare fileShare = mValues.get(position);
        Context context = holder.itemView.getContext();
        if (fileShare.metadata.mimeType.contains("image")) {
            // oss is still null here until initOss has completed; an empty result falls to the
            // generic image icon below.
            String imgUrl = OSSUtil.signImageThumbnailUrl(oss, fileShare.metadata.bucket, fileShare.metadata.path);
            if (!TextUtils.isEmpty(imgUrl)) {
                // The generic image icon is shown while loading and kept if the signed URL fails
                // to load.
                Glide.with(context)
                        .load(new GlideUrlNoToken(imgUrl))
                        .placeholder(R.mipmap.ic_mime_image)
                        .error(R.mipmap.ic_mime_image)
                        .into(holder.icon);
            } else {
                Glide.with(context)
                        .load(R.mipmap.ic_mime_image)
                        .into(holder.icon);
            }
        } else {
            Glide.with(context)
                    .load(MimeType.getIconByMime(fileShare.metadata.mimeType))
                    .into(holder.icon);
        }
        holder.fileName.setText(fileShare.name);
        holder.fileSize.setText(CommonUtils.friendlyFileSize(fileShare.size));
        String friendlyTime = TimeUtils.friendlyTime(context, fileShare.createdAt);
        String uploader = UserDataSource.getUserNameByEmployeeId(context, fileShare.tenantId, fileShare.employeeId);
        // The time and the uploader name resolved from tenant and employee id are joined with two
        // spaces.
        holder.fileUpload.setText(String.format("%s  %s", friendlyTime, uploader));

        // Swipe settings are applied again on every bind because holders are recycled across rows.
        holder.swipeLayout.setSwipeEnabled(enableSwipe);
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.setClickToClose(true);

        holder.swipeLayout.getSurfaceView().setOnClickListener((v) -> {
            if (null != mListener) {
                // The position is read at click time, not captured at bind time, so it reflects
                // moves since the row was bound.
                mListener.onListFragmentInteraction(holder.getAdapterPosition(), fileShare);
            }
        });
        // The holder is stored as the tag so the shared onClick can find the row; the adapter
        // itself is the one listener for every row's buttons.
        holder.actionEdit.setTag(holder);
        holder.actionEdit.setOnClickListener(this);
        holder.actionDelete.setTag(holder);
        holder.actionDelete.setOnClickListener(this);

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SwipeLayout swipeLayout;
        final TextView fileName;
        final ImageView icon;
        final TextView fileSize;
        final TextView fileUpload;
        final View actionEdit;
        final View actionDelete;

        public ViewHolder(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
            fileName = (TextView)view.findViewById(R.id.file_name);
            icon = (ImageView) view.findViewById(R.id.icon);
            fileSize = (TextView) view.findViewById(R.id.file_size);
            fileUpload = (TextView) view.findViewById(R.id.upload);
            actionEdit = view.findViewById(R.id.edit);
            actionDelete = view.findViewById(R.id.delete);
        }
    }

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // getAdapterPosition can be NO_POSITION while an update is pending, so the click is
        // ignored then.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        // Any other view id dispatches nothing but still closes the swipe below.
        switch(v.getId()){
            case R.id.edit:
                view.onRenameClicked(mValues.get(position));
                break;
            case R.id.delete:
                view.onDeleteClicked(mValues.get(position));
                break;
        }
        // Closes the row with animation after the action has been dispatched.
        holder.swipeLayout.close(true);
    }

    public void initOss(final Context context, final String scope) {
        final InitOSSRequest request = new InitOSSRequest();
        // A null or empty scope is requested as "personal".
        request.setObjectType(TextUtils.isEmpty(scope) ? "personal" : scope);
        Observable<InitOSSResponse> ossResponseObservable = ApiManager.getMetadataService().initOSSRx(request);
        subscribe = ossResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ossResponse -> {
                            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossResponse.getAccessKeyId(),
                                    ossResponse.getAccessKeySecret(), ossResponse.getSecurityToken());
                            oss = new OSSClient(context.getApplicationContext(), ossResponse.getDomain(), credentialProvider);
                            // The notify call is skipped for an empty list; otherwise image rows
                            // are bound again so they can request signed thumbnails.
                            if (getItemCount() > 0) notifyDataSetChanged();
                        }
                        , error -> APIError.handleError(context, error));
    }

    public void unSubscribe() {
        if (subscribe != null) subscribe.unsubscribe();
    }
}
