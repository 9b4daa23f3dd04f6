/*
 * Shows the organization tree one level at a time and lets the user drill into departments, go
 * back up, or open a contact's details. The presenter must be injected with setPresenter before
 * onCreateView, which starts the load. The loaded root reaches loadOrganizationSuccess, which
 * fills the adapter and only then attaches it to the list. Department taps and back presses move
 * the adapter between nodes through setTreeNode, and a back press at the root finishes the
 * activity.
 */
package com.talvarel.qiyunonline.contact.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contact.contract.OrganizationContract;
import com.talvarel.qiyunonline.databinding.FragmentOrganizationBinding;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.OnBackPressedListener;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.TreeNode;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class OrganizationFragment extends BaseFragment implements
        OrganizationContract.View, OnListFragmentInteractionListener<Void>, OnBackPressedListener {

    OrganizationContract.Presenter presenter;
    FragmentOrganizationBinding binding;
    private OrganizationAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_organization, container, false);
        binding = FragmentOrganizationBinding.bind(v);
        adapter = new OrganizationAdapter(this);
        binding.list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .margin(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0)
                .color(ContextCompat.getColor(getContext(), R.color.divider_color))
                .build());
        // Starting the load here means each recreated view loads again; onDestroyView clears the
        // pending load.
        presenter.subscribe();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unSubscribe();
    }

    @Override
    public void setPresenter(OrganizationContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadOrganizationSuccess(TreeNode<Pair<Organization, List<User>>> organization) {
        // A null tree, as when there are no organizations, leaves the list without an adapter.
        if (organization == null) {
            return;
        }
        adapter.setTreeNode(organization);
        binding.company.setText(organization.getData().first.name);
        // The adapter is attached only after it holds a node, since its item count reads the node
        // without a null check.
        binding.list.setAdapter(adapter);
    }

    @Override
    public void loadOrganizationError(Throwable t) {
        APIError.handleError(getContext(), t);
    }

    @Override
    public void onListFragmentInteraction(int position, Void item) {
        if (adapter.isDepartment(position)) {
            // Departments occupy the first positions, so the position indexes the current node's
            // children directly.
            TreeNode<Pair<Organization, List<User>>> treeNode = adapter.getTreeNode().getChildren().get(position);
            setTreeNode(treeNode);
        } else { //单击用户进入详细资料页面
            Intent person = new Intent(getActivity(), ContactPersonInfoAcyivity.class);
            person.putExtra("uuid", adapter.getUser(position).getUserId());
            startActivity(person);
        }
    }

    @Override
    public void onBackPressed() {
        if (isAdded()) {
            TreeNode<Pair<Organization, List<User>>> node = adapter.getTreeNode();
            // Back climbs one level while the current node has a parent; at the root, or before
            // any data has loaded, it closes the activity.
            if (node != null && node.getParent() != null) {
                setTreeNode(node.getParent());
            } else {
                getActivity().finish();
            }
        }
    }


    private void setTreeNode(TreeNode<Pair<Organization, List<User>>> treeNode) {
        // The root gets the generic organization title and any department its own name.
        // notifyDataSetChanged is needed because the adapter's setTreeNode does not notify.
        if (treeNode.getParent() == null) {
            getActivity().setTitle(R.string.organization);
        } else {
            getActivity().setTitle(treeNode.getData().first.name);
        }
        adapter.setTreeNode(treeNode);
        adapter.notifyDataSetChanged();
    }


}
