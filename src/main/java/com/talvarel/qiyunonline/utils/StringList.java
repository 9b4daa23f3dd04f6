/*
 * Non-generic list of strings, so StringList.class keeps the element type for Gson.
 */
package com.talvarel.qiyunonline.utils;

import java.util.ArrayList;

public class StringList extends ArrayList<String>{
    private static final long serialVersionUID = -3026815285134226825L;
}
