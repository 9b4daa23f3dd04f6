/*
 * Saves a subclass instance in the app's default SharedPreferences. The object is Java-serialized,
 * Base64-encoded and stored under its class's simple name, and load reverses those steps. Both
 * calls need TESeal to supply an app context. load returns a new object and does not fill the one
 * it is called on, so callers must use its return value.
 */
package cn.talreno.esign.tsignsdk2.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.network.util.MyLog1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class PersistentState implements Serializable {
    public void save() {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TESeal.getInstance().getAppContext());

        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Every field reachable from the object must be Serializable. Otherwise writeObject
            // throws NotSerializableException, which is an IOException, and the save is only
            // logged as failed.
            new ObjectOutputStream(localByteArrayOutputStream).writeObject(this);
            // Flag 0 is Base64.DEFAULT, and load decodes with the same flag so the round trip
            // matches.
            String str = new String(Base64.encodeToString(localByteArrayOutputStream.toByteArray(), 0));

            SharedPreferences.Editor editor = localSharedPreferences.edit();
            editor.putString(getClass().getSimpleName(), str);
            // commit writes synchronously, and its boolean result is not checked.
            editor.commit();

            MyLog1.i("ok", getClass().getSimpleName() + "存储信息成功:" + toString());
        } catch (IOException e) {
            MyLog1.i("ok", getClass().getSimpleName() + "存储信息失败！" + e.getMessage());
        }
    }

    public PersistentState load() {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TESeal.getInstance().getAppContext());

        // With no stored entry the fallback decodes to zero bytes, so the ObjectInputStream
        // constructor throws and load returns null.
        String str = localSharedPreferences.getString(getClass().getSimpleName(), "");
        byte[] arrayOfByte = Base64.decode(str, 0);
        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
        try {
            ObjectInputStream localObjectInputStream = new ObjectInputStream(localByteArrayInputStream);
            try {
                // The object has the runtime class that was stored, so callers can cast it to
                // their own subclass.
                PersistentState obj = (PersistentState) localObjectInputStream.readObject();
                return obj;
            } catch (ClassNotFoundException localClassNotFoundException) {
                localClassNotFoundException.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is the result for every failure: nothing stored, corrupt data or an unknown class.
        return null;
    }
}
