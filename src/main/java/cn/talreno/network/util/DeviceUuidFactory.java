/*
 * Gives the app one device UUID that every instance shares. The first constructor call fills a
 * static field, either reading the saved id back from preferences or deriving a new one and saving
 * it. Later constructions and getUuid then return that same value.
 */
package cn.talreno.network.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备唯一标识：第一次由 ANDROID_ID 生成（取不到或是已知的重复值时随机生成），
 * 之后保存在 device_id.xml 中，卸载前保持不变。
 */
public class DeviceUuidFactory {

    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";
    /**
     * 部分 2.2 设备共用的 ANDROID_ID，不能当作设备标识
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * Declared volatile so the double-checked locking in the constructor sees a fully built UUID
     * set by another thread without taking the lock.
     */
    protected static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    // Mode 0 is MODE_PRIVATE.
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        if (androidId != null && androidId.length() > 0 && !BROKEN_ANDROID_ID.equals(androidId)) {
                            // Makes a name-based (type 3, MD5) UUID. The same ANDROID_ID always
                            // gives the same UUID, so clearing the preferences on the same device
                            // yields the same id again.
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
                        } else {
                            uuid = UUID.randomUUID();
                        }
                        // commit writes synchronously, so the id is on disk before the constructor
                        // returns.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }
                }
            }
        }
    }

    /**
     * 本设备的 UUID
     */
    public UUID getUuid() {
        return uuid;
    }
}
