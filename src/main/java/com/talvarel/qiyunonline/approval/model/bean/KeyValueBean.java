/*
 * One key/value string pair, used in ApprovalBasic's summary list.
 */
package com.talvarel.qiyunonline.approval.model.bean;

public class KeyValueBean {
    public String key;
    public String value;
}
