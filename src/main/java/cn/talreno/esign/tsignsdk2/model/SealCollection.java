/*
 * Persisted seal with a name, an ID, a mode and a list of items; the primary items are those whose
 * type equals 1.
 */
package cn.talreno.esign.tsignsdk2.model;

import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SealCollection extends PersistentState {

    private String sealName;
    private String sealId;
    private String mode = "1";
    private List<SealItem> items = new ArrayList<SealItem>();
    private List<SealItem> primaryItems = new ArrayList<SealItem>();

    public String getSealName() {
        return sealName;
    }

    public void setSealName(String sealName) {
        // Empty input, as StringUtils.isEmpty judges it, is ignored, so the previous name stays.
        if (!StringUtils.isEmpty(sealName)) {
            this.sealName = sealName;
        }
    }

    public List<SealItem> getItems() {
        // This returns the live list, so changes made by callers alter this collection and what
        // save stores.
        return items;
    }

    public List<SealItem> getPrimaryItems() {
        // A fresh list is built on every call. For example, items with types 0, 1, 1 give the last
        // two in their original order.
        List<SealItem> primaryItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            SealItem item = items.get(i);
            // getType returns an Integer that is unboxed here, so a null type would throw
            // NullPointerException.
            if (item.getType() == 1) {
                primaryItems.add(item);
            }
        }
        return primaryItems;
    }

    public String getSealId() {
        return sealId;
    }

}
