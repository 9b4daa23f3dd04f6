/*
 * Pairs a field name with a list of selected string values.
 */
package com.talvarel.qiyunonline.event;

import java.util.List;

public class CascadeControlEvent {
    public String fieldName;
    public List<String> selected;
}
