/*
 * Lets a form show, add and open file attachments in a grid, each cell backed by a FileUpload row
 * in dataSet. Tapping the footer cell opens a PickFileDialog, which hands back a Uri through
 * onPhotoSelected; the next onResume then shows an UploadFileDialog for it. Each completed upload
 * is appended to dataSet and recorded in mUploadFileMap under its local path. Attachments loaded
 * through setFiles get an empty local path, and that empty path is how getFiles and item clicks
 * tell server-side files from freshly uploaded local ones. init must run before setFiles, because
 * setFiles notifies mAdapter, which init creates.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.file.view.FilePreviewActivity;
import com.talvarel.qiyunonline.formrecord.model.FileUpload;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.task.adapter.FileChooserAdapter;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.GridSpaceDecoration;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.ui.PickFileDialog;
import com.talvarel.qiyunonline.ui.UploadFileDialog;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.NougatTools;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pick_file)
public class PickFileFragment extends BaseFragment implements
        PickFileDialog.OnPhotoSelected,
        UploadFileDialog.OnUploadCompleteListener,
        OnListFragmentInteractionListener<FileUpload> {
    /**
     * Request codes handed to the pick and upload dialogs through setTargetFragment, so each
     * dialog reports back to this fragment under its own code.
     */
    public static final int PICK_FILE_REQUEST_CODE = 102;
    public static final int UPLOAD_REQUEST_CODE = 101;
    /**
     * Grid spacing in dp; init converts it to pixels with UiUtils.dp2px before building the item
     * decoration.
     */
    public static final int GUTTER = 9;

    @ViewById(R.id.title)
    TextView mTitle;
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;

    @FragmentArg
    String title;
    @FragmentArg
    String objectType;

    FileChooserAdapter mAdapter;

    /**
     * The same list instance is given to FileChooserAdapter, so every change made here must be
     * followed by a notify call on mAdapter.
     */
    List<FileUpload> dataSet = new ArrayList<>();
    /**
     * Set by onPhotoSelected and cleared by onResume once the upload dialog is shown, so the
     * dialog is opened only while the fragment is resumed.
     */
    boolean showUploadDialog;
    private Uri uri;
    private InitOSSRequest initOSSRequest;
    UploadFileDialog uploadFileDialog;
    private PickFileDialog pickFileDialog;

    public void args(@FragmentArg String title, @FragmentArg String objectType){
        this.title = title;
        this.objectType = objectType;
    }

    @AfterViews
    void init() {
        // An empty or missing objectType falls back to "form", which is then used both for the
        // adapter's OSS setup and for every InitOSSRequest built in onResume.
        if (TextUtils.isEmpty(objectType)) {
            objectType = "form";
        }
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        mAdapter = new FileChooserAdapter(dataSet, this);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new GridSpaceDecoration(UiUtils.dp2px(getContext(), GUTTER)));
        recyclerView.setAdapter(mAdapter);

        // Whatever subscription the adapter holds is released in onDestroyView through
        // unSubscribe.
        mAdapter.initOss(getContext(), objectType);
    }

    private void pickFile() {
        // The dialog is built and targeted only once and then reused; the isAdded check below
        // keeps a second tap from showing it twice.
        if (pickFileDialog == null) {
            pickFileDialog = new PickFileDialog();
            Bundle bundle = new Bundle();
            bundle.putString("type", "*/*");
            pickFileDialog.setArguments(bundle);
            pickFileDialog.setTargetFragment(this, PICK_FILE_REQUEST_CODE);
        }
        // Shown by this fragment's own manager: a target fragment must belong to the dialog's manager.
        if (!pickFileDialog.isAdded()){
            pickFileDialog.show(getFragmentManager(), "pick_file");
        }
    }

    @Override
    public void onPhotoSelected(Uri output) {
        // Only remembers the picked Uri; the upload dialog is shown later by onResume, which
        // checks the flag.
        uri = output;
        showUploadDialog = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showUploadDialog) {
            // The request and the dialog are created together on the first upload and reused
            // afterwards, while the arguments are rebuilt each time so the dialog gets the newest
            // uri.
            if (initOSSRequest == null) {
                initOSSRequest = new InitOSSRequest("put_object", objectType, "");
                uploadFileDialog = new UploadFileDialog();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("init_oss_request", initOSSRequest);
            bundle.putParcelable("uri", uri);
            uploadFileDialog.setArguments(bundle);
            uploadFileDialog.setTargetFragment(this, UPLOAD_REQUEST_CODE);
            uploadFileDialog.show(getFragmentManager(), "upload");
            showUploadDialog = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter.unSubscribe();
    }

    @Override
    public void onUploadComplete(Metadata metadata) {
        // The path comes from the last picked uri and is used both as the row's local path and as
        // the map key. If the same file is uploaded twice, dataSet gets two rows but the map keeps
        // only the later metadata, so getFiles returns that metadata twice.
        String filePath = FileUtils.getPath(getActivity(), uri);

        int position = dataSet.size();
        dataSet.add(new FileUpload(filePath, Attachment.convert2Attachment(metadata)));
        // When the adapter's count differs from the new list size, the new position is notified as
        // inserted; when they match, it is notified as changed instead.
        if (dataSet.size() != mAdapter.getItemCount()) {
            mAdapter.notifyItemInserted(position);
        } else {
            mAdapter.notifyItemChanged(position);
        }
        mUploadFileMap.put(filePath, metadata);
    }

    Map<String, Metadata> mUploadFileMap = new HashMap<>();

    /**
     * Builds metadata in dataSet order. Local rows come from mUploadFileMap and are skipped when
     * they have no entry. Remote rows are converted from their Attachment. A remote row whose
     * attachment is null is skipped.
     */
    public List<Metadata> getFiles() {
        List<Metadata> files = new ArrayList<>();
        for (FileUpload fileUpload : dataSet) {
            String localPath = fileUpload.localPath;
            if (!TextUtils.isEmpty(localPath)) {
                if (mUploadFileMap.containsKey(localPath)) {
                    files.add(mUploadFileMap.get(localPath));
                }
            } else {
                if (fileUpload.attachment != null) {
                    files.add(Attachment.attachment2FileMeta(fileUpload.attachment));
                }
            }
        }
        return files;
    }

    public void setFiles(List<Attachment> filesInfo) {
        // A null or empty list leaves dataSet and the adapter untouched. Each attachment becomes a
        // row with an empty local path, which marks it as remote.
        if (!QArrays.isEmpty(filesInfo)) {
            for (Attachment info : filesInfo) {
                dataSet.add(new FileUpload("", info));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListFragmentInteraction(int position, FileUpload item) {
        // The footer cell only opens the picker, and item is not read on that path. Other cells
        // open local files in an external viewer and remote ones in FilePreviewActivity.
        if (mAdapter.isFooter(position)) {
            pickFile();
        } else {
            String localFilePath = item.localPath;
            if (!TextUtils.isEmpty(localFilePath)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NougatTools.formatFileProviderIntent(getContext(), new File(localFilePath), intent);
                // When no installed app can handle the view intent, a long toast is shown instead
                // of letting the exception propagate.
                try {
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(getActivity(), R.string.activity_not_found, Toast.LENGTH_LONG).show();
                }
            } else {
                Attachment attachment = item.attachment;
                Metadata fileContent = Attachment.attachment2FileMeta(attachment);
                FilePreviewActivity.start(getActivity() ,fileContent);
            }
        }
    }
}
