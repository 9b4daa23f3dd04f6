/*
 * Shows a paged list of shared files and acts as the view for a presenter, which it asks for pages
 * and which reports back through onLoadFinished or onLoadFailed. The query map from the arguments
 * drives both the listing and the storage bucket handed to the adapter. The scroll listener
 * advances its offset and refresh resets it. Rename and delete pass a permission check and a
 * confirmation dialog before reaching the presenter, while EventBus update and delete events patch
 * the list in place. setPresenter must run before onCreateView, which calls listFiles at once.
 */
package com.talvarel.qiyunonline.file.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.model.source.OrganizationRepository;
import com.talvarel.qiyunonline.databinding.FragmentFileListBinding;
import com.talvarel.qiyunonline.event.ObjectDeletedEvent;
import com.talvarel.qiyunonline.event.ObjectUpdatedEvent;
import com.talvarel.qiyunonline.file.adapter.FileListAdapter;
import com.talvarel.qiyunonline.file.contract.FileListContract;
import com.talvarel.qiyunonline.file.model.FileShare;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.EndlessRecyclerViewScrollListener;
import com.talvarel.qiyunonline.utils.FileNameSpecialCharFilter;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileListFragment extends BaseFragment implements FileListContract.View {
    /**
     * Maps the owner_type query value to the bucket name passed to adapter.initOss; an owner_type
     * missing from the map yields null.
     */
    @NonNull
    public static final Map<String, String> bucketMap = new HashMap<>();

    static {
        bucketMap.put("tenant", "company_all");
        bucketMap.put("org", "department_file");
        bucketMap.put("emp", "personal");
    }

    /**
     * Injected through setPresenter and used from onCreateView onward, so it must be set before
     * the view is created.
     */
    FileListContract.Presenter presenter;
    FileListAdapter adapter;
    FragmentFileListBinding binding;
    EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Replaced from the arguments in onCreate and by refresh; its offset entry is changed in place
     * on each page request.
     */
    HashMap<String, String> queryMap = new HashMap<>();
    Gson gson = new Gson();
    /**
     * Same list instance the adapter displays, so every change here must be followed by a notify
     * call on the adapter.
     */
    List<FileShare> files = new ArrayList<>();
    boolean enableSwipe;
    /**
     * Total reported by the last response; while it is 0 or reached, onLoadMore requests nothing.
     */
    int totalCount;
    /**
     * Set by refresh so that the next onLoadFinished replaces the list instead of appending to it.
     */
    boolean isRefresh;
    @Nullable
    Token token;

    /**
     * Arguments hold the map as a Serializable, so the query survives fragment re-creation.
     */
    public static FileListFragment newInstance(@NonNull HashMap<String, String> queryMap, boolean enableSwipe) {
        FileListFragment fragment = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("queryMap", queryMap);
        bundle.putBoolean("enableSwipe", enableSwipe);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static FileListFragment newInstance(@NonNull HashMap<String, String> queryMap) {
        return newInstance(queryMap, true);
    }

    @Override
    public void setPresenter(FileListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance, or getArguments returns null here.
        queryMap = (HashMap<String, String>) getArguments().getSerializable("queryMap");
        enableSwipe = getArguments().getBoolean("enableSwipe", true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so a recreated view registers again without
        // a duplicate registration.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_file_list, container, false);
        binding = FragmentFileListBinding.bind(view);
        // Read before any click handler runs, because hasPermission dereferences it.
        token = Token.getToken(getContext());
        initView();
        presenter.listFiles(queryMap);
        return view;
    }

    private void initView() {
        // Loading stays visible until the observer below switches to content or empty after the
        // first notifyDataSetChanged.
        binding.stateLayout.showLoading();
        adapter = new FileListAdapter(files, enableSwipe,  (position, item) -> FilePreviewActivity.start(getActivity(), item), this);
        adapter.initOss(getActivity(), bucketMap.get(queryMap.get("owner_type")));
        binding.recyclerView.setAdapter(adapter);
        // Only full changes and removals can change the item count between empty and non-empty;
        // notifyItemChanged in updateItem leaves the count alone and is not observed.
        binding.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                toggleEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                toggleEmptyView();
            }
        });

        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int listItemsCount, RecyclerView view) {
                // Pages hold 20 items, so page 3 sets offset 60; once the loaded count reaches
                // totalCount no further request is made.
                if (listItemsCount < totalCount) {
                    queryMap.put("offset", String.valueOf(page * 20));
                    presenter.listFiles(queryMap);
                }
            }
        };
        binding.recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onRenameClicked(FileShare fileShare) {
        if (hasPermission(fileShare)) {
            View customView = LayoutInflater.from(getContext()).inflate(R.layout.view_file_rename, null);
            EditText editText = (EditText) customView.findViewById(R.id.text);
            editText.setText(fileShare.name);
            editText.setFilters(new InputFilter[]{new FileNameSpecialCharFilter()});
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.files_rename_file)
                    .setView(customView)
                    .setPositiveButton(R.string.files_rename, (dialog1, which) -> presenter.rename(fileShare, editText.getText().toString().trim()))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // The dialog button exists only after show(), which is why it is fetched after the
            // builder chain.
            Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Keeps the rename button disabled while the field is empty.
            UiUtils.disableViewIfTextIsEmpty(okButton, editText);
        } else {
            ToastUtil.showToast(getContext(), R.string.files_no_permission_to_edit_file, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onDeleteClicked(FileShare fileShare) {
        if (hasPermission(fileShare)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.files_delete)
                    .setMessage(fileShare.name)
                    .setPositiveButton(R.string.files_delete_file, (dialog1, which) -> presenter.delete(fileShare))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            ToastUtil.showToast(getContext(), R.string.files_no_permission_to_delete_file, Toast.LENGTH_LONG);
        }
    }

    boolean hasPermission(FileShare fileShare) {
        boolean hasPermission = false;
        // The file owner, admin and hr_officer roles may always edit; otherwise department files
        // fall through to the leader check.
        if (fileShare.metadata.resourceOwnerId.equals(token.userId) || token.roles.contains("admin") || token.roles.contains("hr_officer")) {
            hasPermission = true;
        } else if ("org".equals(queryMap.get("owner_type"))) {
            // Department files may also be edited by the department leader
            OrganizationRepository repository = new OrganizationRepository();
            // Looks up the department named by owner_id on every click; when it is not found,
            // permission stays false.
            Organization organization = repository.queryOrganizationById(queryMap.get("owner_id"));
            if (organization != null) {
                hasPermission = token.employeeId.equals(organization.leaderID);
            }
        }
        return hasPermission;
    }

    @Override
    public void onShareClicked(FileShare fileShare) {

    }

    @Override
    public void onLoadFinished(Responze<FileShare> response) {
        // A refresh clears the old items and resets the scroll listener so that page counting
        // starts again from the first page.
        if (isRefresh) {
            files.clear();
            scrollListener.resetState();
            isRefresh = false;
        }
        files.addAll(response.getItems());
        binding.recyclerView.getAdapter().notifyDataSetChanged();
        // Stored after appending, so the next onLoadMore compares against the latest total.
        totalCount = response.getTotalCount();
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        // Switches from loading to content even when the list is empty, so the spinner does not
        // stay after a failure.
        binding.stateLayout.showContent();
        ToastUtil.showToast(getContext(), R.string.files_list_file_failed);
    }

    @Override
    public void updateItem(FileShare fileShare) {
        // Matching relies on FileShare.equals, so an event copy finds the displayed item only if
        // equals treats the two as the same.
        int index = files.indexOf(fileShare);
        if (index != -1) {
            files.set(index, fileShare);
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void removeItem(FileShare fileShare) {
        int index = files.indexOf(fileShare);
        if (index != -1) {
            // remove(Object) drops the first equal element, which is the one at the index found by
            // indexOf.
            files.remove(fileShare);
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * Delivered on the main thread because the handler touches the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemUpdated(ObjectUpdatedEvent<FileShare> object) {
        updateItem(object.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemDeleted(ObjectDeletedEvent<FileShare> object) {
        removeItem(object.data);
    }

    public void refresh(HashMap<String, String> queryMap) {
        isRefresh = true;
        this.queryMap = queryMap;
        // The caller's map is stored and changed here, so its offset entry is 0 after the call.
        this.queryMap.put("offset", "0");
        presenter.listFiles(queryMap);
    }

    void toggleEmptyView() {
        if (binding.recyclerView.getAdapter().getItemCount() == 0) {
            // String.valueOf turns a missing mime_type into the text "null", which falls through
            // to the generic empty message instead of throwing in the switch.
            switch (String.valueOf(queryMap.get("mime_type"))) {
                case "image":
                    binding.stateLayout.showEmpty(R.string.files_no_images);
                    break;
                case "document":
                    binding.stateLayout.showEmpty(R.string.files_no_documents);
                    break;
                case "audio":
                    binding.stateLayout.showEmpty(R.string.files_no_audios);
                    break;
                case "video":
                    binding.stateLayout.showEmpty(R.string.files_no_videos);
                    break;
                default:
                    binding.stateLayout.showEmpty(R.string.files_empty);
                    break;
            }
        } else {
            binding.stateLayout.showContent();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus and releases the adapter's subscriptions along with the view,
        // matching the registration in onCreateView.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        adapter.unSubscribe();
    }
}
