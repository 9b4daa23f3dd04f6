/*
 * HashMap of strings; map2StringMap copies every entry of a map into a new StringMap, and a null
 * map gives null.
 */
package com.talvarel.qiyunonline.utils;

import java.util.HashMap;
import java.util.Map;

public class StringMap extends HashMap<String, String> {

    private static final long serialVersionUID = 5369073595685015327L;

    public static StringMap map2StringMap(Map<String, String> map) {
        if (map != null) {
            StringMap newMap = new StringMap();
            newMap.putAll(map);
            return newMap;
        } else
            return null;
    }
}
