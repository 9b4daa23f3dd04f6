/*
 * Maps weather description strings to three drawable resources: an icon, a daytime background and
 * a night background. The static initializer fills the table once when the class loads. Lookups
 * are by exact string, so a key must match the incoming text character for character, including
 * the range forms joined by a hyphen. The sunny condition has no entry, and the initializer's
 * comment points to defaultIcon for it. Many conditions share one background family while keeping
 * distinct icons, for example every rain strength uses the bg_weather_rain pair.
 */
package com.talvarel.qiyunonline.work.model;

import android.support.annotation.DrawableRes;

import com.talvarel.qiyunonline.R;

import java.util.HashMap;
import java.util.Map;

public final class WeatherMap {
    /**
     * A plain static HashMap, so get returns null for any key not put below, including the sunny
     * condition. The map is unsynchronized and any caller may add or replace entries.
     */
    public static Map<String, IconBackground> map = new HashMap<>();

    /**
     * Value holder whose fields are public and non-final, so one shared instance changed by a
     * caller changes the result for every key mapped to it.
     */
    public static class IconBackground {
        public IconBackground(@DrawableRes int icon,
                              @DrawableRes int daytimeBackground,
                              @DrawableRes int nightBackground) {
            this.icon = icon;
            this.daytimeBackground = daytimeBackground;
            this.nightBackground = nightBackground;
        }

        public int icon;
        public int daytimeBackground;
        public int nightBackground;
    }

    /**
     * Holds the sunny icon with the sunny daytime and night backgrounds. It is a separate field
     * and not a map entry, so a map lookup never returns it.
     */
    public static IconBackground defaultIcon =
            new IconBackground(
                    R.drawable.ic_weather_sunny,
                    R.drawable.bg_weather_sunny_daytime,
                    R.drawable.bg_weather_sunny_night
            );

    static {
        //晴 单独处理，见 defaultIcon
        map.put("多云", new IconBackground(R.drawable.ic_weather_duoyun, R.drawable.bg_weather_duoyun_daytime, R.drawable.bg_weather_duoyun_night));
        map.put("阴", new IconBackground(R.drawable.ic_weather_yin, R.drawable.bg_weather_overcast_daytime, R.drawable.bg_weather_overcast_night));
        // Shower and the graded rain keys below all reuse the bg_weather_rain backgrounds and
        // differ only in icon.
        map.put("阵雨", new IconBackground(R.drawable.ic_weather_zhenyu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("雷阵雨", new IconBackground(R.drawable.ic_weather_leizhenyu, R.drawable.bg_weather_thunder_shower_daytime, R.drawable.bg_weather_thunder_shower_night));
        // The hail case gets its own bingbao backgrounds instead of the thunder-shower ones.
        map.put("雷阵雨并伴有冰雹", new IconBackground(R.drawable.ic_weather_leizhenyu_bingbao, R.drawable.bg_weather_bingbao_daytime, R.drawable.bg_weather_bingbao_night));
        map.put("雨夹雪", new IconBackground(R.drawable.ic_weather_yujiaxue, R.drawable.bg_weather_rain_and_snow_daytime, R.drawable.bg_weather_rain_and_snow_night));
        map.put("小雨", new IconBackground(R.drawable.ic_weather_xiaoyu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("中雨", new IconBackground(R.drawable.ic_weather_zhongyu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        // This key and the three after it share ic_weather_dayu, so the heaviest rain grades look
        // the same.
        map.put("大雨", new IconBackground(R.drawable.ic_weather_dayu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("暴雨", new IconBackground(R.drawable.ic_weather_dayu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("大暴雨", new IconBackground(R.drawable.ic_weather_dayu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("特大暴雨", new IconBackground(R.drawable.ic_weather_dayu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("阵雪", new IconBackground(R.drawable.ic_weather_xiaoxue, R.drawable.bg_weather_snow_daytime, R.drawable.bg_weather_snow_night));
        map.put("小雪", new IconBackground(R.drawable.ic_weather_xiaoxue, R.drawable.bg_weather_snow_daytime, R.drawable.bg_weather_snow_night));
        map.put("中雪", new IconBackground(R.drawable.ic_weather_zhongxue, R.drawable.bg_weather_snow_daytime, R.drawable.bg_weather_snow_night));
        map.put("大雪", new IconBackground(R.drawable.ic_weather_daxue, R.drawable.bg_weather_snow_daytime, R.drawable.bg_weather_snow_night));
        map.put("暴雪", new IconBackground(R.drawable.ic_weather_baoxue, R.drawable.bg_weather_snow_daytime, R.drawable.bg_weather_snow_night));
        map.put("雾", new IconBackground(R.drawable.ic_weather_wu, R.drawable.bg_weather_wu_daytime, R.drawable.bg_weather_wu_night));
        // Borrows the rain-and-snow icon but uses the plain rain backgrounds.
        map.put("冻雨", new IconBackground(R.drawable.ic_weather_yujiaxue, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("沙尘暴", new IconBackground(R.drawable.ic_weather_shachenbao, R.drawable.bg_weather_sha_daytime, R.drawable.bg_weather_sha_night));

        // Range keys name two grades joined by an ASCII hyphen. Text with a different dash or
        // added spaces finds no entry.
        map.put("小雨-中雨", new IconBackground(R.drawable.ic_weather_xiaoyu_zhongyu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("中雨-大雨", new IconBackground(R.drawable.ic_weather_zhongyu_dayu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        // This key and the next two share ic_weather_dayu_baoyu.
        map.put("大雨-暴雨", new IconBackground(R.drawable.ic_weather_dayu_baoyu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("暴雨-大暴雨", new IconBackground(R.drawable.ic_weather_dayu_baoyu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("大暴雨-特大暴雨", new IconBackground(R.drawable.ic_weather_dayu_baoyu, R.drawable.bg_weather_rain_daytime, R.drawable.bg_weather_rain_night));
        map.put("小雪-中雪", new IconBackground(R.drawable.ic_weather_xiaoxue_zhongxue, R.drawable.bg_weather_snow_daytime, R.drawable.bg_weather_snow_night));
        map.put("中雪-大雪", new IconBackground(R.drawable.ic_weather_zhongxue_daxue, R.drawable.bg_weather_snow_daytime, R.drawable.bg_weather_snow_night));
        // Reuses the blizzard icon rather than having a dedicated range icon.
        map.put("大雪-暴雪", new IconBackground(R.drawable.ic_weather_baoxue, R.drawable.bg_weather_snow_daytime, R.drawable.bg_weather_snow_night));
        map.put("浮尘", new IconBackground(R.drawable.ic_weather_fuchen, R.drawable.bg_weather_sha_daytime, R.drawable.bg_weather_sha_night));
        map.put("扬沙", new IconBackground(R.drawable.ic_weather_yangsha, R.drawable.bg_weather_sha_daytime, R.drawable.bg_weather_sha_night));
        map.put("强沙尘暴", new IconBackground(R.drawable.ic_weather_shachenbao, R.drawable.bg_weather_sha_daytime, R.drawable.bg_weather_sha_night));

        // Wind-type conditions share ic_weather_feng and the bg_weather_wind backgrounds.
        map.put("飑", new IconBackground(R.drawable.ic_weather_feng, R.drawable.bg_weather_wind_daytime, R.drawable.bg_weather_wind_night));
        map.put("龙卷风", new IconBackground(R.drawable.ic_weather_feng, R.drawable.bg_weather_wind_daytime, R.drawable.bg_weather_wind_night));
        // Uses the blizzard icon with the snow backgrounds.
        map.put("弱高吹雪", new IconBackground(R.drawable.ic_weather_baoxue, R.drawable.bg_weather_snow_daytime, R.drawable.bg_weather_snow_night));
        // Both haze keys share ic_weather_mai and the smog backgrounds.
        map.put("轻霾", new IconBackground(R.drawable.ic_weather_mai, R.drawable.bg_weather_smog_daytime, R.drawable.bg_weather_smog_night));
        map.put("霾", new IconBackground(R.drawable.ic_weather_mai, R.drawable.bg_weather_smog_daytime, R.drawable.bg_weather_smog_night));
        // put replaces silently, so adding a second entry with an existing key, such as "风",
        // overwrites the earlier mapping with no warning.
        map.put("风", new IconBackground(R.drawable.ic_weather_feng, R.drawable.bg_weather_wind_daytime, R.drawable.bg_weather_wind_night));


    }
}
