/*
 * Owner type strings (org, emp, tenant) kept in an annotation that is retained only in source.
 */
package com.talvarel.qiyunonline.file.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OwnerType {
    String ORG = "org";
    String EMP = "emp";
    String TENANT = "tenant";
}
