/*
 * Fragment listing every user in the current tenant, under a header row that opens the
 * organization screen. Users are read on an io thread and handed to the adapter on the main
 * thread. A data-set observer shows a custom empty state when there are no users. Tapping a user
 * opens the person info screen for a result. If that screen returns an updated user under "user",
 * the matching entry is replaced in the list.
 */
package com.talvarel.qiyunonline.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.view.ContactPersonInfoAcyivity;
import com.talvarel.qiyunonline.contact.view.OrganizationActivity;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.BaseFragment;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_enterprise_contacts)
public class EnterpriseContactsFragment extends BaseFragment {
    /**
     * Request code for the person info screen, checked again in onActivityResult.
     */
    public static final int REQUEST_CODE = 100;

    @ViewById(R.id.listView)
    protected ListView listView;

    @ViewById(R.id.stateLayout)
    ProgressRelativeLayout stateLayout;

    EnterpriseContactsAdapter adapter;

    @AfterViews
    protected void init() {
        // False hides the row checkboxes, because this list is for viewing and not for picking.
        adapter = new EnterpriseContactsAdapter(false);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The empty state carries its own drawable and texts, and it is refreshed on each
                // notifyDataSetChanged.
                if (adapter.getCount() == 0)
                    stateLayout.showEmpty(ContextCompat.getDrawable(
                            getContext(), R.mipmap.ic_empty_drawable),
                            getString(R.string.no_contacts),
                            getString(R.string.progressActivityEmptyContentPlaceholder));
                else
                    stateLayout.showContent();
            }
        });

        // The header is added before setAdapter. It shifts every click position by the header
        // count, which onItemClicked subtracts.
        View listViewHeader = LayoutInflater.from(getContext()).inflate(R.layout.listview_header_contacts, null);
        listViewHeader.findViewById(R.id.organization).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), OrganizationActivity.class);
                startActivity(i);
            }
        });
        listView.addHeaderView(listViewHeader);
        listView.setAdapter(adapter);
        // The fast scroll thumb uses the adapter's SectionIndexer to jump between letters.
        listView.setFastScrollEnabled(true);
        getTenantContacts();
    }

    void getTenantContacts() {
        Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                // This query is synchronous. It runs on the io scheduler because the Observable
                // subscribes there, and the token is read there too.
                List<User> data = UserDataSource.queryUsersByTenantId(getContext(), Token.getToken(getContext()).tenantId);
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<User>>() {
                    @Override
                    public void call(List<User> list) {
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @ItemClick(R.id.listView)
    public void onItemClicked(int position) {
        // Header clicks arrive with positions below the header count and are ignored. With one
        // header, position 1 maps to item 0.
        if (position >= listView.getHeaderViewsCount()) {
            Intent i = new Intent(getActivity(), ContactPersonInfoAcyivity.class);
            i.putExtra("uuid", adapter.getItems().get(position - listView.getHeaderViewsCount()).getUserId());
            startActivityForResult(i, EnterpriseContactsFragment.REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EnterpriseContactsFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("user")) {
                User parcelableExtra = data.getParcelableExtra("user");
                // The lookup relies on User equality. If no entry matches (-1), the list is left
                // as it is.
                int index = adapter.getItems().indexOf(parcelableExtra);
                if (index != -1) {
                    adapter.getItems().set(index, parcelableExtra);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
