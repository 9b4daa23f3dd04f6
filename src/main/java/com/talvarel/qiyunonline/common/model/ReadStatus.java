/*
 * Source-retained annotation that only holds the two string values for read and unread status.
 */
package com.talvarel.qiyunonline.common.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReadStatus {
    String READ   = "read";
    String UNREAD = "unread";
}
