/*
 * Lists social security insurance items in a RecyclerView, with an optional header row first that
 * shows the status and the insurance base. getItemViewType gives the header type only to position
 * 0, and only when showHeader is set. getItemCount and onBindViewHolder then shift positions by
 * one, so item rows still read insuranceItem from index zero. All amounts go through one
 * NumberFormat that keeps at least two fraction digits.
 */
package com.talvarel.qiyunonline.profile.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.profile.model.SocialSecurityResponse;

import java.text.NumberFormat;

public class SocialSecurityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_NORMAL = 2;

    private Context context;
    private boolean showHeader;
    private SocialSecurityResponse socialSecurityResponse;
    /**
     * Uses the default locale. With the two-digit minimum set in the constructor, 1234.5 shows as
     * "1,234.50" under an English locale.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public SocialSecurityAdapter(Context context, boolean showHeader,
                                 SocialSecurityResponse socialSecurityResponse) {

        this.context = context;
        this.showHeader = showHeader;
        this.socialSecurityResponse = socialSecurityResponse;

        numberFormat.setMinimumFractionDigits(2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER){
            // View.inflate with a null parent ignores the layout params on the item layout's root.
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(View.inflate(context,
                    R.layout.item_social_security_header,
                    null));
            return  headerViewHolder;
        } else {
            ViewHolder viewHolder =
                    new ViewHolder(View.inflate(context, R.layout.item_social_security, null));
            return  viewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader && position == 0){
            return VIEW_TYPE_HEADER;
        }

        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses the binding by holder class, which onCreateViewHolder picked from the view type.
        if (holder instanceof HeaderViewHolder){
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.status.setText(socialSecurityResponse.status.value);
            viewHolder.base.setText(numberFormat.format(socialSecurityResponse.insuranceBase.vlaue));
        } else if (holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder)holder;
            final SocialSecurityResponse.InsuranceItemBean insuranceItemBean;

            // With the header shown, adapter position 1 is item 0. For example, with three items,
            // positions 1 to 3 map to indices 0 to 2.
            if (showHeader){
                insuranceItemBean = socialSecurityResponse.insuranceItem.get(position - 1);
            } else {
                insuranceItemBean = socialSecurityResponse.insuranceItem.get(position);
            }
            viewHolder.name.setText(insuranceItemBean.displayName);
            viewHolder.company.setText(numberFormat.format(insuranceItemBean.company.value));
            viewHolder.person.setText(numberFormat.format(insuranceItemBean.personal.value));
            viewHolder.total.setText(numberFormat.format(insuranceItemBean.total));

            viewHolder.companyTag.setText(insuranceItemBean.company.displayName + "：");
            viewHolder.personTag.setText(insuranceItemBean.personal.displayName + "：");

            // Position equals the item count only on the last row when the header is shown; with
            // three items that is position 3. Without the header no position reaches the count, so
            // no row gets the accent colour.
            if (position == socialSecurityResponse.insuranceItem.size()){
                viewHolder.person.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                viewHolder.company.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                viewHolder.total.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                // Holders are recycled, so the colour is reset here; otherwise a reused last-row
                // holder would keep the accent colour.
                viewHolder.person.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
                viewHolder.company.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
                viewHolder.total.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
            }
        }

    }

    @Override
    public int getItemCount() {
        // The header adds one row on top of the insurance items.
        return showHeader ?socialSecurityResponse.insuranceItem.size() + 1 : socialSecurityResponse.insuranceItem.size();
    }

    /**
     * Caches the item row's text views so they are looked up once per inflated row rather than on
     * every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView company;
        TextView companyTag;
        TextView person;
        TextView personTag;
        TextView total;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.company =(TextView)itemView.findViewById(R.id.company);
            this.companyTag = (TextView) itemView.findViewById(R.id.company_tag);
            this.person = (TextView)itemView.findViewById(R.id.person);
            this.personTag = (TextView)itemView.findViewById(R.id.person_tag);
            this.total = (TextView)itemView.findViewById(R.id.total);
        }
    }

    /**
     * Caches the header row's status and base views.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextView status;
        TextView base;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.status = (TextView) itemView.findViewById(R.id.status);
            this.base = (TextView) itemView.findViewById(R.id.base);
        }
    }
}
