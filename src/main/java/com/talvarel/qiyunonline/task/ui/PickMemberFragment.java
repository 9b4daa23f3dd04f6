/*
 * Keeps the list of picked users and shows it through PickApproversAdapter, whose footer cell acts
 * as the add cell. Users returned by the contact picker are merged into that list. The host reads
 * and preloads the picks with getUserList and setUserList, and users is the one list that the
 * adapter and the picker result share.
 */
package com.talvarel.qiyunonline.task.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.adapter.PickApproversAdapter;
import com.talvarel.qiyunonline.contact.ContactsActivity_;
import com.talvarel.qiyunonline.contact.view.ContactPersonInfoAcyivity;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.QArrays;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Picks colleagues (e.g. people to notify): a grid of the picked users with an "add" cell that opens
 * the contact picker. maxNumber caps the picks (0 = no cap); mineId is left out of the picker.
 */
@EFragment(R.layout.fragment_pick_member)
public class PickMemberFragment extends BaseFragment implements OnListFragmentInteractionListener<User> {
    public static final int REQUEST_PICK_MEMBER = 300;

    @FragmentArg
    String title;
    @FragmentArg
    int maxNumber;
    @FragmentArg
    String mineId;

    @ViewById(R.id.title)
    TextView titleView;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * setUserList replaces this list rather than only changing it. The adapter must then be told,
     * since init gave it the old list.
     */
    private ArrayList<User> users = new ArrayList<>();
    private PickApproversAdapter adapter;

    @AfterViews
    void init() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        adapter = new PickApproversAdapter(users, maxNumber, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the live list rather than a copy, so the caller sees later picks, and its own
     * changes affect this fragment.
     */
    public List<User> getUserList() {
        return users;
    }

    public void setUserList(List<User> list) {
        // The input is copied, so later changes to the caller's list do not reach this fragment. A
        // null input becomes an empty list.
        users = list == null ? new ArrayList<>() : new ArrayList<>(list);
        // Before the views exist the adapter is null, and init then builds it from the list set
        // here.
        if (adapter != null) {
            adapter.setUsers(users);
        }
    }

    @Override
    public void onListFragmentInteraction(int position, User item) {
        // A tap on the footer opens the picker, and a tap on a picked user opens that person's
        // details. Any other position is ignored.
        if (adapter.isFooter(position)) {
            // People already picked, and the user themself, are not offered again.
            List<String> exclude = new ArrayList<>();
            if (!TextUtils.isEmpty(mineId)) exclude.add(mineId);
            for (User user : users) exclude.add(user.getUserId());
            // A cap of 1 gives single choice. Any other value, including 0 for no cap, allows
            // several.
            ContactsActivity_.intent(this)
                    .choiceMode(maxNumber == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE)
                    .title(title)
                    .notInMembers(exclude.toArray(new String[exclude.size()]))
                    .actionText(getString(R.string.done))
                    .startForResult(REQUEST_PICK_MEMBER);
        } else if (position >= 0 && position < users.size()) {
            Intent intent = new Intent(getActivity(), ContactPersonInfoAcyivity.class);
            intent.putExtra("uuid", users.get(position).getUserId());
            startActivity(intent);
        }
    }

    @OnActivityResult(REQUEST_PICK_MEMBER)
    void onPickMemberResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<User> picked = data.getParcelableArrayListExtra(ContactsActivity_.SELECTED_MEMBERS);
            if (!QArrays.isEmpty(picked)) {
                for (User user : picked) {
                    // The cap is checked before each add. With maxNumber 3, two users held and
                    // three picked, only the first picked user not already held is added.
                    if (maxNumber > 0 && users.size() >= maxNumber) break;
                    // contains uses User.equals, so a user equal to one already held is skipped
                    // instead of shown twice.
                    if (!users.contains(user)) users.add(user);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
