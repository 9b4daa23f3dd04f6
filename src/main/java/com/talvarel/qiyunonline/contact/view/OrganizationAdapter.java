/*
 * Lists the content of one node of the organization tree in a RecyclerView: its sub-departments
 * first, then the users directly in that department. Position arithmetic in onBindViewHolder,
 * isDepartment and getUser all depends on that ordering. Clicks pass only the adapter position to
 * the listener, which resolves it back through these methods.
 */
package com.talvarel.qiyunonline.contact.view;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.TreeNode;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;
import java.util.Locale;

/**
 * 负责将组织和用户显示在recyclerView里
 * 前面的位置是子部门，后面的位置是用户
 */

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.ViewHolder> {

    private OnListFragmentInteractionListener<Void> listener;
    /**
     * The current node. setTreeNode does not notify, so the caller must call notifyDataSetChanged.
     * The node must be set before the adapter is attached, since getItemCount and binding read it
     * without a null check.
     */
    private TreeNode<Pair<Organization, List<User>>> treeNode;

    public OrganizationAdapter(OnListFragmentInteractionListener<Void> listener) {
        this.listener = listener;
    }

    public void setTreeNode(TreeNode<Pair<Organization, List<User>>> treeNode) {
        this.treeNode = treeNode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_organization, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions below the child count are departments. With 2 children and 3 users, positions
        // 0 and 1 are departments and position 3 is user index 3 - 2 = 1.
        if (position < treeNode.getChildren().size()) { //显示部门
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.ic_organization)
                    .placeholder(R.drawable.ic_organization)
                    .into(holder.avatar);
            TreeNode<Pair<Organization, List<User>>> subDepartment = treeNode.getChildren().get(position);
            holder.name.setText(subDepartment.getData().first.name);
            // The count covers the department and all its descendants, printed as a number
            // followed by the 人 suffix.
            holder.number.setText(String.format(Locale.CHINA, "%d人",
                    calculatePeopleNumber(subDepartment)));
            holder.number.setVisibility(View.VISIBLE);
            holder.forward.setVisibility(View.VISIBLE);
        } else { //显示用户
            User user = treeNode.getData().second.get(position - treeNode.getChildren().size());
            UiUtils.setAvatar(holder.itemView.getContext(), user.getUserId(), holder.avatar, user.getUserName());
            holder.name.setText(user.getUserName());
            holder.number.setVisibility(View.GONE);
            holder.forward.setVisibility(View.GONE);
        }
        // getAdapterPosition is read at click time rather than using the bound position, so it
        // matches the item's current place; the item argument passed is always null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListFragmentInteraction(holder.getAdapterPosition(), null);
                }
            }
        });
    }


    //判断该position是部门还是用户
    public boolean isDepartment(int position) {
        return position < treeNode.getChildren().size();
    }

    public TreeNode<Pair<Organization, List<User>>> getTreeNode() {
        return treeNode;
    }

    /**
     * Returns null for department positions; for users it applies the same offset as
     * onBindViewHolder.
     */
    public User getUser(int position) {
        return isDepartment(position) ? null :
                treeNode.getData().second.get(position - treeNode.getChildren().size());
    }

    //计算该部门员工人数及其子部门员工总数
    private int calculatePeopleNumber(TreeNode<Pair<Organization, List<User>>> treeNode) {
        int number = treeNode.getData().second.size();
        if (treeNode.getChildren() != null && !treeNode.getChildren().isEmpty()) {
            for (TreeNode<Pair<Organization, List<User>>> pairTreeNode : treeNode.getChildren()) {
                number += calculatePeopleNumber(pairTreeNode);
            }

        }
        return number;
    }

    @Override
    public int getItemCount() {
        int orgSize = treeNode.getChildren().size();
        int userSize = treeNode.getData().second.size();
        return orgSize + userSize;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView number;
        ImageView forward;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            number = (TextView) itemView.findViewById(R.id.number);
            forward = (ImageView) itemView.findViewById(R.id.forward);
        }
    }
}
