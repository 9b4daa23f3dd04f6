/*
 * Supplies rows for the shipping address ListView, each one inflated from items_shopping_address.
 * getCount reports three rows. getView either inflates a new row or reuses a recycled one, and
 * returns it without writing anything into its views. A ViewHolder stored as the row's tag keeps
 * the row's child views, so a recycled row reuses them without a new lookup.
 */
package com.talvarel.qiyunonline.shopping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

public class ShoppingAddressAdapter extends BaseAdapter {

    private Context context;
    public ShoppingAddressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // attached with setTag; later reuse then gets the same holder back from getTag.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.items_shopping_address,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        return convertView;

    }
    /**
     * Looks up the row's name, address, delete, edit and checkbox views once for each inflated
     * row.
     */
    class ViewHolder{
        public  TextView name;
        public  TextView shoppingAddress;
        public TextView delete;
        public TextView editor;
        public CheckBox checkbox;
        public ViewHolder(View view){
            name= (TextView) view.findViewById(R.id.tv_name);
            shoppingAddress= (TextView) view.findViewById(R.id.tv_shopping_address);
            delete= (TextView) view.findViewById(R.id.tv_delete);
            editor= (TextView) view.findViewById(R.id.tv_editor);
            checkbox= (CheckBox) view.findViewById(R.id.checkbox);
        }

    }
}
