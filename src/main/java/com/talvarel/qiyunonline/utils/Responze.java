package com.talvarel.qiyunonline.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of every list the services answer: one page of items plus the count of all items, so
 * callers page on with offset until they hold total_count of them.
 */
public class Responze<T> {

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("items")
    private List<T> items;

    /**
     * Never null; a missing "items" reads as an empty, growable list.
     */
    public List<T> getItems() {
        // Gson leaves the field null when the key is absent, so the list is created here on first
        // read and later reads return the same one.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
