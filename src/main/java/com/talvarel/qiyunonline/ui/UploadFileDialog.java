/*
 * Shows a horizontal progress dialog for a file upload. The dialog's first show starts
 * UploadFileService with the InitOSSRequest and Uri from the arguments, and local broadcasts from
 * the upload then drive the dialog. A started broadcast shows the file name, progress sets the
 * bar, each completed upload passes its Metadata to the host's OnUploadCompleteListener, and total
 * completion or failure closes the dialog. Both arguments must be present or onCreate throws, and
 * the host must implement the listener.
 */
package com.talvarel.qiyunonline.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.UploadFileService;
import com.talvarel.qiyunonline.file.model.FileUploadExtra;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

import java.io.File;

public class UploadFileDialog extends RxDialogFragment {

    /**
     * Argument keys; both values are read with getParcelable, so the request and the Uri are
     * passed as Parcelables.
     */
    public static final String INIT_OSS_REQUEST = "init_oss_request";
    public static final String URI = "uri";

    public interface OnUploadCompleteListener {
        void onUploadComplete(Metadata metadata);
    }

    InitOSSRequest initOSSRequest;
    Uri uri;
    Gson gson;
    ProgressDialog progressDialog;
    OnUploadCompleteListener onUploadCompleteListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey(INIT_OSS_REQUEST)) {
                initOSSRequest = getArguments().getParcelable(INIT_OSS_REQUEST);
            }

            if (getArguments().containsKey(URI)) {
                uri = getArguments().getParcelable(URI);
            }
        }

        // Checked after reading, so a missing key and a null value fail alike.
        if (initOSSRequest == null) {
            throw new IllegalArgumentException("initOSSRequest can't be null !");
        }

        if (uri == null) {
            throw new IllegalArgumentException("uri can't be null !");
        } else {
            Logger.d("output", uri.toString());
        }

        gson = new Gson();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity is tried before the target fragment; if neither implements the listener,
        // attaching fails with ClassCastException.
        if (context instanceof OnUploadCompleteListener) {
            onUploadCompleteListener = (OnUploadCompleteListener) context;
        } else if (getTargetFragment() != null && getTargetFragment() instanceof OnUploadCompleteListener) {
            onUploadCompleteListener = (OnUploadCompleteListener) getTargetFragment();
        } else {
            throw new ClassCastException("Activity or Fragment which host UploadFileDialog must implement OnUploadCompleteListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared on detach so that results arriving afterwards are dropped by setResults.
        onUploadCompleteListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog built by super is discarded; the ProgressDialog below is the one shown.
        super.onCreateDialog(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        // Progress values from the broadcasts are read against a maximum of 100, as percentages.
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.files_upload);
        // The message stays blank until a started broadcast sets the file name.
        progressDialog.setMessage("");
        // Back cancels the dialog, but touches outside it do not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // The upload service is called when this dialog is first shown, not after recreation.
        final boolean startUpload = savedInstanceState == null;
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (startUpload) {
                    UploadFileService.upload(getContext(), new FileUploadExtra(initOSSRequest, uri));
                }
            }
        });
        return progressDialog;
    }

    public class FileUploadReceiver extends BroadcastReceiver {

        /**
         * Dispatches on the action string and ignores any other action. The started broadcast's
         * Uri is resolved to a path so that only the file name is shown, and nothing changes when
         * no path is found.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.upload.started".equals(intent.getAction())) {
                Uri uri = intent.getParcelableExtra("extra.upload.uri");
                String path = FileUtils.getPath(getContext(), uri);
                if (path != null) {
                    File file = new File(path);
                    progressDialog.setMessage(file.getName());
                }
            } else if ("action.upload.progress".equals(intent.getAction())) {
                // A missing progress extra falls back to 0.
                int progress = intent.getIntExtra("extra.upload.progress", 0);
                progressDialog.setProgress(progress);
            } else if ("action.upload.completely".equals(intent.getAction())) {
                Metadata resultMetadata = intent.getParcelableExtra("extra.upload.completely");
                setResults(resultMetadata);
            } else if ("action.upload.total.completely".equals(intent.getAction())) {
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss would
                // throw once the host's state has been saved.
                dismissAllowingStateLoss();
            } else if ("action.upload.failed".equals(intent.getAction())) {
                ToastUtil.showToast(getContext(), R.string.upload_file);
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Kept in a field so that the same instance is unregistered in onDestroyView.
     */
    BroadcastReceiver receiver = new FileUploadReceiver();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered with the view and unregistered in onDestroyView, so broadcasts reach the
        // dialog only while its view exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.upload.started");
        intentFilter.addAction("action.upload.progress");
        intentFilter.addAction("action.upload.completely");
        intentFilter.addAction("action.upload.failed");
        intentFilter.addAction("action.upload.total.completely");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * Forwards one upload's Metadata; with no listener attached the result is dropped.
     */
    public void setResults(Metadata metadata) {
        if (onUploadCompleteListener != null) {
            onUploadCompleteListener.onUploadComplete(metadata);
        }
    }
}
