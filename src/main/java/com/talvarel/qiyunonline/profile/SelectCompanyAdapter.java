/*
 * Shows tenants in a ListView-style adapter whose list is never null: null passed to the
 * constructor or setLists becomes an empty list. The current tenant id is read from the token
 * once, at construction. getView reuses rows through a ViewHolder kept in the view tag and checks
 * the row whose uuid matches that id. Without a token no row is checked.
 */
package com.talvarel.qiyunonline.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Tenant;
import com.talvarel.qiyunonline.auth.model.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the companies (tenants) the user belongs to; the one in the current token is marked with
 * a check.
 */
public class SelectCompanyAdapter extends BaseAdapter {

    private final Context context;
    private List<Tenant> lists;
    /**
     * Captured once, so a later change of token shows only in a new adapter.
     */
    private final String currentTenantId;

    public SelectCompanyAdapter(Context context, List<Tenant> lists) {
        this.context = context;
        Token token = Token.getToken(context);
        this.currentTenantId = token == null ? null : token.tenantId;
        // A null list becomes empty so getCount and getItem never dereference null.
        this.lists = lists == null ? new ArrayList<Tenant>() : lists;
    }

    /**
     * Returns the list object the adapter shows, not a copy.
     */
    public List<Tenant> getList() {
        return lists;
    }

    public void setLists(List<Tenant> lists) {
        this.lists = lists == null ? new ArrayList<Tenant>() : lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Tenant getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a tenant across setLists.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated and its views are looked up once, then cached in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_select_company, parent, false);
            holder = new ViewHolder();
            holder.companyName = (TextView) convertView.findViewById(R.id.company_name);
            holder.checked = (ImageView) convertView.findViewById(R.id.iv_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Tenant tenant = getItem(position);
        holder.companyName.setText(tenant.companyName);
        // A null uuid never matches, even when the current id is null too.
        boolean current = tenant.uuid != null && tenant.uuid.equals(currentTenantId);
        // INVISIBLE keeps the check's space in the row, so names keep the same position whether
        // checked or not.
        holder.checked.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView companyName;
        ImageView checked;
    }
}
