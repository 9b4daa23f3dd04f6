// Stand-in for KF5's repackaged support library (org.support.v4.util): the ArrayMap, handed on to android.support.v4.util.ArrayMap.
package org.support.v4.util;

/**
 * KF5's copy of the support ArrayMap, a compact java.util.Map; the real support class does all
 * the work.
 */
public class ArrayMap<K, V> extends android.support.v4.util.ArrayMap<K, V> {

    public ArrayMap() {
        super();
    }
}
