/*
 * Treats null and zero-length collections or arrays alike as empty, so callers need no separate
 * null check.
 */
package com.talvarel.qiyunonline.utils;

import java.util.Collection;

/**
 * Null-safe emptiness tests.
 */
public class QArrays {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
