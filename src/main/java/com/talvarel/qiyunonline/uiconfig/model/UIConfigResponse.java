/*
 * Gson body of the config call; the JSON keys data_items and render_items map to these two lists
 * of UIConfig.
 */
package com.talvarel.qiyunonline.uiconfig.model;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.provider.UIConfig;

import java.util.List;

public class UIConfigResponse {

    @SerializedName("data_items")
    public List<UIConfig> dateItems;

    @SerializedName("render_items")
    public List<UIConfig> renderItems;

}
