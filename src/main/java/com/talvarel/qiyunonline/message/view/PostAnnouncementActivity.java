/*
 * Lets the user compose and publish an announcement. The inputs are a title, content, attachments
 * from an embedded file picker, and a recipient scope: the whole company, organizations chosen in
 * a multi-choice dialog, or members from an embedded member picker. The publish menu item stays
 * enabled only while isInputValid holds, and it is re-checked from the text, switch and dialog
 * listeners. publish repeats the same checks with specific toasts, builds a
 * PostAnnouncementRequest and sends it; on success it posts the returned announcement on the
 * default EventBus and closes. Leaving with non-empty content asks for confirmation first.
 */
package com.talvarel.qiyunonline.message.view;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contact.model.source.OrganizationDataSource;
import com.talvarel.qiyunonline.contact.model.source.OrganizationRepository;
import com.talvarel.qiyunonline.databinding.ActivityPostAnnouncementBinding;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.formrecord.PickFileFragment;
import com.talvarel.qiyunonline.formrecord.PickFileFragment_;
import com.talvarel.qiyunonline.message.model.param.AnnouncementDetails;
import com.talvarel.qiyunonline.message.model.param.AnnouncementScope;
import com.talvarel.qiyunonline.message.model.param.PostAnnouncementRequest;
import com.talvarel.qiyunonline.module.library.listener.TextWatcherAdapter;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.task.ui.PickMemberFragment;
import com.talvarel.qiyunonline.task.ui.PickMemberFragment_;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PostAnnouncementActivity extends BaseActivity {

    /**
     * Id of the only custom menu item, matched in onOptionsItemSelected.
     */
    private static final int MENU_ITEM_PUBLISH = Menu.FIRST;

    private ActivityPostAnnouncementBinding binding;

    /**
     * Null until onCreateOptionsMenu runs, which is why every listener checks it before toggling.
     */
    private MenuItem menuPublish;

    private OrganizationDataSource organizationDataSource;

    /**
     * Cached after the first dialog load, so later openings skip the query and keep the current
     * selections.
     */
    private List<Organization> organizations;

    /**
     * Parallel to organizations: index i marks whether organizations.get(i) is picked. Stays null
     * until the list has been loaded once.
     */
    private boolean[] selectedOrganizations;

    private PickFileFragment pickAttachmentFragment;

    private PickMemberFragment pickMemberFragment;

    /**
     * Only the publish request is added here. It is cleared in onDestroy.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_post_announcement);

        organizationDataSource = new OrganizationRepository();

        // On a fresh start both pickers are created and added. After recreation the fragment
        // manager has already restored them, so they are looked up by container id rather than
        // added a second time.
        if (savedInstanceState == null) {
            pickAttachmentFragment = PickFileFragment_.builder().objectType("company_all").build();
            ActivityUtils.addFragment(getSupportFragmentManager(), pickAttachmentFragment, R.id.pickAttachmentContainer);
            pickMemberFragment = new PickMemberFragment_();
            ActivityUtils.addFragment(getSupportFragmentManager(), pickMemberFragment, R.id.pickMemberContainer);
        } else {
            pickAttachmentFragment = (PickFileFragment) getSupportFragmentManager().findFragmentById(R.id.pickAttachmentContainer);
            pickMemberFragment = (PickMemberFragment) getSupportFragmentManager().findFragmentById(R.id.pickMemberContainer);
        }

        initView();

    }

    /**
     * Each input change re-evaluates the publish menu item. These listeners skip the update until
     * menuPublish is set, which only happens once the options menu has been created.
     */
    private void initView() {
        binding.title.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (menuPublish != null) menuPublish.setEnabled(isInputValid());
            }
        });
        binding.content.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (menuPublish != null) menuPublish.setEnabled(isInputValid());
            }
        });
        // The whole-company switch is a valid scope by itself, so toggling it can enable or
        // disable publishing.
        binding.scope.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (menuPublish != null) menuPublish.setEnabled(isInputValid());
            }
        });
    }

    /**
     * True only when the trimmed title and content are both non-empty and some scope is chosen.
     * Text made only of whitespace counts as empty.
     */
    boolean isInputValid() {
        return !binding.title.getText().toString().trim().isEmpty()
                && !binding.content.getText().toString().trim().isEmpty()
                && isSelectScope();
    }

    /**
     * A scope exists if the whole-company switch is on, any organization flag is true, or the
     * member picker holds at least one user. Example: flags {false, true, false}, with the switch
     * off and no members, give true through the second organization.
     */
    boolean isSelectScope() {
        boolean selectOrg = false;
        if (selectedOrganizations != null) {
            for (boolean selected : selectedOrganizations) {
                if (selected) {
                    selectOrg = true;
                    break;
                }
            }
        }
        return binding.scope.isChecked()
                || selectOrg
                || !pickMemberFragment.getUserList().isEmpty();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the publish action, shown in the bar when there is room. Its initial enabled state
        // reflects whatever input is already present.
        MenuItem menuItem = menu.add(Menu.NONE, MENU_ITEM_PUBLISH, Menu.NONE, R.string.post_announcement_publish);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setEnabled(isInputValid());
        // The reference is stored only at this point, and that is what lets the text and switch
        // listeners start updating the item.
        this.menuPublish = menuItem;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens the organization multi-choice dialog. The first call queries organizations on io;
     * later calls reuse the cached list through Observable.just, so the flag array and its checks
     * survive between openings.
     */
    public void selectOrganizations(View view) {
        Observable<List<Organization>> observable;

        if (organizations == null) {
            observable = organizationDataSource.queryOrganizations();
        } else {
            observable = Observable.just(organizations);
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> {
                    // Only the first load creates the flag array, sized to the list, and caches
                    // the list. Emissions from the cache skip this step, so existing choices stay.
                    if (organizations == null) {
                        selectedOrganizations = new boolean[data.size()];
                        organizations = data;
                    }
                })
                .map(organizations -> {
                    // Builds the dialog labels from organization names in list order, so a dialog
                    // position equals the index into both organizations and selectedOrganizations.
                    CharSequence[] items = new CharSequence[organizations.size()];
                    for (int i = 0; i < organizations.size(); i++) {
                        items[i] = organizations.get(i).name;
                    }
                    return items;
                })
                .subscribe(items -> {
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.post_annoucement_select_organization)
                                    .setMultiChoiceItems(items, selectedOrganizations, new DialogInterface.OnMultiChoiceClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                            selectedOrganizations[which] = isChecked;
                                            // Rebuilds the summary label from all checked names
                                            // joined by "、" and drops the trailing separator. For
                                            // example, names A, B, C with 0 and 2 checked give
                                            // "A、C", and none checked gives an empty label.
                                            StringBuilder builder = new StringBuilder();
                                            for (int i = 0; i < selectedOrganizations.length; i++) {
                                                if (selectedOrganizations[i]) {
                                                    builder.append(organizations.get(i).name).append("、");
                                                }
                                            }
                                            if (builder.length() > 0) {
                                                builder.deleteCharAt(builder.length() - 1);
                                            }
                                            binding.organizations.setText(builder);
                                            // A change to the organizations can add or remove the
                                            // only chosen scope, so publishing is re-evaluated.
                                            if (menuPublish != null) menuPublish.setEnabled(isInputValid());
                                        }
                                    })
                                    .show();
                        },
                        error -> error.printStackTrace());
    }

    /**
     * Validates the title, then the content, then the scope, and stops at the first failure with
     * its own message, so one attempt shows at most one toast.
     */
    public void publish() {
        if (binding.title.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(this, R.string.post_announcement_title_cannot_be_empty);
            return;
        }

        if (binding.content.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(this, R.string.post_announcement_content_cannot_be_empty);
            return;
        }

        if (!isSelectScope()) {
            ToastUtil.showToast(this, R.string.post_announcement_select_score);
            return;
        }

        // The progress dialog stays up until either the success or the error callback dismisses
        // it.
        showProgressDialog(getString(R.string.announcement_posting));

        PostAnnouncementRequest request = new PostAnnouncementRequest();
        request.content = binding.content.getText().toString().trim();
        request.title = binding.title.getText().toString().trim();
        // The metadata of each picked file is converted into an attachment entry.
        for (Metadata metadata : pickAttachmentFragment.getFiles()) {
            request.attachments.add(Attachment.convert2Attachment(metadata));
        }
        // The whole-company scope is sent alone with type "all"; organization and member picks are
        // ignored while the switch is on.
        if (binding.scope.isChecked()) {    // 全公司发表
            AnnouncementScope scope = new AnnouncementScope();
            scope.type = "all";
            request.scope.add(scope);
        } else {
            AnnouncementScope scope = new AnnouncementScope();
            // An "org" scope is added whenever the organization list was ever loaded. It carries
            // the uuids of the checked entries, and that can be none.
            if (selectedOrganizations != null) {
                scope.type = "org";
                for (int i = 0; i < selectedOrganizations.length; i++) {
                    if (selectedOrganizations[i]) {
                        scope.value.add(organizations.get(i).uuid);
                    }
                }
                request.scope.add(scope);
            }

            // Members form a separate "emp" scope of employee ids, added only when at least one
            // member is picked, so one request can carry both an org scope and an emp scope.
            List<User> selectedUsers = pickMemberFragment.getUserList();
            if (!selectedUsers.isEmpty()) {
                AnnouncementScope scope1 = new AnnouncementScope();
                scope1.type = "emp";
                for (User user : selectedUsers) {
                    scope1.value.add(user.getEmployeeId());
                }
                request.scope.add(scope1);
            }
        }

        Observable<AnnouncementDetails> observable = ApiManager.getAnnouncementService().postAnnouncement(request);
        subscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(announcementDetails -> {
                    dismissDialog();
                    EventBus.getDefault().post(announcementDetails);
                    ToastUtil.showCustomToast(R.string.post_annoucement_success, R.drawable.ic_success_accent, this);
                    finish();
                }, throwable -> {
                    dismissDialog();
                    throwable.printStackTrace();
                    ToastUtil.showCustomToast(R.string.post_annoucement_failure, R.mipmap.ic_failure, this);
                }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same exit check as Back. Every item is reported
        // as handled.
        if (item.getItemId() == android.R.id.home) {
            checkBeforeExit();
        } else if (item.getItemId() == MENU_ITEM_PUBLISH) {
            publish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        checkBeforeExit();
    }

    /**
     * Only the content field decides here: blank content exits at once, and otherwise a
     * confirmation dialog appears, where cancel keeps the screen. For example, a typed title with
     * empty content exits without asking.
     */
    private void checkBeforeExit() {
        if (binding.content.getText().toString().trim().isEmpty()) {
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.abandon_post_annoucement)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending publish so that its callbacks do not run against a finished activity.
        subscription.clear();
    }
}
