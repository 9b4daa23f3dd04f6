package com.talvarel.qiyunonline.ui;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list; subclasses only build the row views. setItems replaces the list without
 * notifying, callers call notifyDataSetChanged themselves.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public MyBaseAdapter() {
        this(null);
    }

    public MyBaseAdapter(List<T> items) {
        // items is never null after construction or setItems, because a null list becomes an empty
        // one.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public List<T> getItems() {
        // Returns the live list. Changes made through it still need notifyDataSetChanged.
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they change whenever rows move.
        return position;
    }
}
