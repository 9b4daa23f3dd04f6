/*
 * Shows and filters the files of one shared folder passed in through start. onCreate builds the
 * base query (owner, page size 20, offset 0), then adds or recovers the list fragment and gives it
 * a presenter. The order and filter choices change queryMap, and reload hands the fragment a copy.
 * Uploading runs across four steps: the menu opens PickFileDialog, onPhotoSelected stores the
 * chosen Uri, onResumeFragments opens UploadFileDialog, and onUploadComplete registers the stored
 * object with the folder and refreshes the list.
 */
package com.talvarel.qiyunonline.file.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.databinding.ActivityFileListBinding;
import com.talvarel.qiyunonline.file.data.FolderFileListRepository;
import com.talvarel.qiyunonline.file.model.FileFolder;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.file.model.UploadFileRequest;
import com.talvarel.qiyunonline.file.presenter.FileListPresenter;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.PickFileDialog;
import com.talvarel.qiyunonline.ui.UploadFileDialog;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.MimeType;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Files of one shared folder. The header switches between a sort panel and a mime-type filter
 * panel; a choice in either reloads the list from the first page. Files can be uploaded into the
 * folder from the menu.
 */
public class FileListActivity extends BaseActivity implements
        PickFileDialog.OnPhotoSelected,
        UploadFileDialog.OnUploadCompleteListener {
    /**
     * Intent key for the Parcelable FileFolder; onCreate needs it, so the screen must be launched
     * through start.
     */
    private static final String EXTRA_FOLDER = "folder";
    private static final int MENU_ITEM_UPLOAD = Menu.FIRST;
    /**
     * Child index of the order panel in the ViewSwitcher, used with setDisplayedChild and
     * getDisplayedChild; FILTER_PANEL is child 1.
     */
    private static final int ORDER_PANEL = 0;
    private static final int FILTER_PANEL = 1;

    ActivityFileListBinding binding;
    FileListFragment fragment;
    FileFolder folder;
    /**
     * The current query. Only copies leave this activity, so paging inside the fragment never
     * changes it, and offset stays "0" for every reload.
     */
    HashMap<String, String> queryMap = new HashMap<>();
    private Uri pickedUri;
    private CompositeSubscription subscription = new CompositeSubscription();

    public static void start(Context context, FileFolder folder) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra(EXTRA_FOLDER, folder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_list);
        binding.setHandler(this);
        folder = getIntent().getParcelableExtra(EXTRA_FOLDER);
        // getParcelableExtra returns null when the extra is missing, and this line would then
        // throw.
        setTitle(folder.name);

        queryMap.put("owner_type", folder.ownerType);
        queryMap.put("owner_id", folder.ownerId);
        queryMap.put("limit", String.valueOf(20));
        queryMap.put("offset", "0");

        if (savedInstanceState == null) {
            // A copy is passed, so the fragment's own changes to its map stay separate from
            // queryMap.
            fragment = FileListFragment.newInstance(new HashMap<>(queryMap));
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container);
        } else {
            // After recreation the fragment manager has already restored the fragment into the
            // container, so it is looked up instead of added again.
            fragment = (FileListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // The presenter is a plain object held by the fragment, so it is set in both branches,
        // including after recreation.
        fragment.setPresenter(new FileListPresenter(fragment, new FolderFileListRepository()));

        binding.order.orderByTime.setOnClickListener(v -> order("created_at", (TextView) v));
        binding.order.orderByName.setOnClickListener(v -> order("name", (TextView) v));
        binding.order.orderBySize.setOnClickListener(v -> order("size", (TextView) v));
        binding.filter.mimeTypeAll.setOnClickListener(v -> filter(MimeType.ALL, (TextView) v));
        binding.filter.mimeTypeImage.setOnClickListener(v -> filter(MimeType.IMAGE, (TextView) v));
        binding.filter.mimeTypeDocument.setOnClickListener(v -> filter(MimeType.DOCUMENT, (TextView) v));
        binding.filter.mimeTypeAudio.setOnClickListener(v -> filter(MimeType.AUDIO, (TextView) v));
        binding.filter.mimeTypeVideo.setOnClickListener(v -> filter(MimeType.VIDEO, (TextView) v));
        binding.filter.mimeTypeOther.setOnClickListener(v -> filter(MimeType.OTHERS, (TextView) v));
    }

    public void onOrderClicked(View view) {
        togglePanel(ORDER_PANEL);
    }

    public void onFilterClicked(View view) {
        togglePanel(FILTER_PANEL);
    }

    /**
     * Tapping the header of the panel already shown closes it; tapping the other one switches.
     */
    private void togglePanel(int panel) {
        // Example: with the filter panel shown, tapping the order header finds shown false,
        // switches to child 0 and swaps the two indicators; tapping the order header again then
        // hides the panel.
        boolean shown = binding.viewSwitcher.getVisibility() == View.VISIBLE
                && binding.viewSwitcher.getDisplayedChild() == panel;
        if (shown) {
            hidePanel();
        } else {
            binding.viewSwitcher.setDisplayedChild(panel);
            binding.viewSwitcher.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the indicator's space in the header, so the labels do not shift.
            binding.orderIndicator.setVisibility(panel == ORDER_PANEL ? View.VISIBLE : View.INVISIBLE);
            binding.filterIndicator.setVisibility(panel == FILTER_PANEL ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void hidePanel() {
        binding.viewSwitcher.setVisibility(View.GONE);
        binding.orderIndicator.setVisibility(View.INVISIBLE);
        binding.filterIndicator.setVisibility(View.INVISIBLE);
    }

    private void order(String orderBy, TextView choice) {
        // Replaces any earlier sort key; no sort direction is sent.
        queryMap.put("order_by", orderBy);
        binding.orderLabel.setText(choice.getText());
        reload();
    }

    /**
     * "All" drops the mime_type parameter instead of sending an empty value.
     */
    private void filter(String mimeType, TextView choice) {
        if (MimeType.ALL.equals(mimeType)) {
            queryMap.remove("mime_type");
        } else {
            queryMap.put("mime_type", mimeType);
        }
        binding.filterLabel.setText(choice.getText());
        reload();
    }

    private void reload() {
        hidePanel();
        // The panel is closed first, then the fragment gets a fresh copy of the query.
        fragment.refresh(new HashMap<>(queryMap));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, MENU_ITEM_UPLOAD, Menu.NONE, R.string.files_upload);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_UPLOAD) {
            PickFileDialog pickFileDialog = new PickFileDialog();
            Bundle bundle = new Bundle();
            bundle.putString("type", "*/*");
            pickFileDialog.setArguments(bundle);
            pickFileDialog.show(getSupportFragmentManager(), "pick_file");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first; only a second press leaves the screen.
        if (binding.viewSwitcher.getVisibility() == View.VISIBLE) {
            hidePanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only keeps the choice; the upload dialog is shown once the fragments are resumed, because
     * this runs from a result callback.
     */
    @Override
    public void onPhotoSelected(Uri output) {
        pickedUri = output;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pickedUri != null) {
            // The folder's owner type picks the storage bucket, the same mapping the list uses to
            // sign thumbnails.
            InitOSSRequest request = new InitOSSRequest("put_object",
                    FileListFragment.bucketMap.get(folder.ownerType), folder.ownerId);
            UploadFileDialog uploadFileDialog = new UploadFileDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("init_oss_request", request);
            bundle.putParcelable("uri", pickedUri);
            uploadFileDialog.setArguments(bundle);
            uploadFileDialog.show(getSupportFragmentManager(), "upload");
            // Clearing the Uri makes sure the upload dialog opens only once per pick.
            pickedUri = null;
        }
    }

    /**
     * The stored object becomes a file of this folder; the list then reloads from the first page.
     */
    @Override
    public void onUploadComplete(Metadata metadata) {
        UploadFileRequest request = new UploadFileRequest();
        request.ossInfo = metadata;
        request.ownerId = folder.ownerId;
        request.ownerType = folder.ownerType;
        subscription.add(ApiManager.getFileService().uploadFile(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileShare -> {
                    ToastUtil.showToast(this, R.string.files_upload_success);
                    // The refresh uses the current queryMap, so the order and filter chosen stay
                    // in effect.
                    fragment.refresh(new HashMap<>(queryMap));
                }, throwable -> APIError.handleError(this, throwable)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a registration request still running when the screen is destroyed.
        subscription.clear();
    }
}
