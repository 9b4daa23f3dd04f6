/*
 * Holds the row views of a contact list item, looked up once by id from the inflated layout so
 * adapters can reuse them through the row's tag.
 */
package com.talvarel.qiyunonline.contact.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

public class ContactViewHolder {
    public TextView name;
    public ImageView avatar;
    public TextView position;
    public TextView separator;
    public CheckBox checkBox;
    public ImageView divider;


    /**
     * The ids must exist in the passed row layout, since findViewById returns null for a missing
     * id.
     */
    public ContactViewHolder(View itemView) {
        avatar = (ImageView) itemView.findViewById(R.id.iv_portrait);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        position = (TextView) itemView.findViewById(R.id.tv_position);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        divider = (ImageView) itemView.findViewById(R.id.divider_line);
    }
}
