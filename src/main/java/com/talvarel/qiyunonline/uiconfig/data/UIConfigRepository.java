/*
 * Stores per-tenant UI configuration in the DBFlow UIConfig table and reads it back. saveUiConfig
 * flattens the server list, diffs it against stored rows, applies the change in one transaction
 * and posts UiConfigChangedEvent. saveLaunchImage downloads or deletes the tenant's launch image
 * file based on the launch entry's extra JSON. The getters read visible items keyed by code, or
 * the parsed launch extra.
 */
package com.talvarel.qiyunonline.uiconfig.data;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.event.UiConfigChangedEvent;
import com.talvarel.qiyunonline.provider.AppDatabase;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.provider.UIConfig_Table;
import com.talvarel.qiyunonline.uiconfig.config.Constants;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.QArrays;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class UIConfigRepository {

    private static final UIConfigRepository ourInstance = new UIConfigRepository();

    public static UIConfigRepository getInstance() {
        return ourInstance;
    }

    private UIConfigRepository() {

    }

    /**
     * The query runs immediately on the calling thread, not on subscribe. Only visible rows are
     * included, and if two rows share a code the later one replaces the earlier one in the map.
     */
    public Observable<Map<String,UIConfig>> getUiConfig(String tenantId) {
        List<UIConfig> configs = SQLite.select().from(UIConfig.class)
                .where(UIConfig_Table.tenantId.eq(tenantId))
                .and(UIConfig_Table.visible.eq(true))
                .queryList();

        Map<String,UIConfig> configMap = new HashMap<>();

        for (UIConfig config: configs) {
            configMap.put(config.code, config);
        }
        return Observable.just(configMap);
    }

    public void saveUiConfig(String tenantId, List<UIConfig> uiConfigs) {
        Logger.d("thread", "thread is " + Thread.currentThread().getName());
        // Collects top-level items plus their direct children, one level deep only. Duplicates
        // collapse according to UIConfig's equals and hashCode.
        Set<UIConfig> addedConfigs = new HashSet<>();

        for (UIConfig uiConfig : uiConfigs) {
            addedConfigs.add(uiConfig);
            if (!QArrays.isEmpty(uiConfig.children)) {
                addedConfigs.addAll(uiConfig.children);
            }
        }

        // tenantId is stamped before the diff and the insert so the new rows belong to this
        // tenant.
        for (UIConfig uiConfig : addedConfigs) {
            uiConfig.tenantId = tenantId;
        }

        //原有的
        List<UIConfig> oldConfigs = SQLite.select().from(UIConfig.class)
                .where(UIConfig_Table.tenantId.eq(tenantId))
                .queryList();

        //最新的
        Set<UIConfig> newConfigs = new HashSet<>(addedConfigs);
        //最新数据 减去已有的 =最新增加
        addedConfigs.removeAll(oldConfigs);

        // 原有的减去最新数据=已删除的
        oldConfigs.removeAll(newConfigs);

        // Example: stored {A, B} and new {B, C} leave addedConfigs as {C} and oldConfigs as {A},
        // so B is not rewritten. When both sets are empty, nothing is written and no event is
        // posted.
        if(addedConfigs.isEmpty() && oldConfigs.isEmpty()) {
            return;
        }

        // Deletes and inserts run in one transaction so the table never holds a half-applied set.
        // The event goes out only after the transaction completes.
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(databaseWrapper -> {
            for (UIConfig config: oldConfigs) {
                config.delete();
            }

            for (UIConfig config: addedConfigs) {
                config.insert();
            }
        });

        EventBus.getDefault().post(new UiConfigChangedEvent());
    }

    public void saveLaunchImage(List<UIConfig> uiConfigs) {

        // Only the first item whose code is LAUNCH is handled (see the break), and only top-level
        // items are scanned. config.tenantId picks the file; saveUiConfig stamps it on these same
        // objects, so running saveUiConfig first on the list supplies it.
        for (UIConfig config: uiConfigs) {

            if (!UIConfigKey.LAUNCH.equals(config.code)) {
                continue;
            }

            UIConfig.Extra extra = new Gson().fromJson(config.extra, UIConfig.Extra.class);

            File file = FileUtils.getTenantInternalFile(AppContext.getInstance(), config.tenantId, Constants.LAUNCH_IMAGE);

            if (extra != null && !TextUtils.isEmpty(extra.imageUrl)) {
                // Glide loads asynchronously, so the file is written later in onResourceReady. A
                // failed load only prints the error and leaves any earlier file in place.
                Glide.with(AppContext.getInstance()).load(extra.imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        FileUtils.bitmapToFile(resource, file.getAbsolutePath());
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        e.printStackTrace();
                    }
                });
            }else {
                // No image URL means the tenant's stored launch image is removed.
                file.delete();
            }

            break;
        }
    }

    public UIConfig.Extra getLaunchImage(String tenantId) {
        // Returns the parsed extra of the tenant's stored launch entry, or null when none is
        // stored. Unlike getUiConfig, this query ignores the visible flag.
        UIConfig config = SQLite.select().from(UIConfig.class).where(UIConfig_Table.tenantId.eq(tenantId))
                .and(UIConfig_Table.code.eq(UIConfigKey.LAUNCH))
                .querySingle();
        return config != null ? new Gson().fromJson(config.extra, UIConfig.Extra.class) : null;
    }
}
