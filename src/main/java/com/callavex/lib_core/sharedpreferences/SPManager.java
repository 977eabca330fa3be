/*
 * Stores and reads single values in one private preferences file, choosing the typed setter or
 * getter from the runtime class of the value or default. put and synPut both go through putValue
 * and differ only in apply versus commit. get checks types in the same order as putValue, so a
 * value has to be read back with a default of the class it was written with. No state is kept
 * here; every call fetches the preferences again through getSp.
 */
package com.callavex.lib_core.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's shared preferences file. The type of a value is taken from the
 * object passed in: String, Boolean, Integer, Long and Float are stored as such; any other object
 * is stored as its toString().
 */
public class SPManager {

    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        // Going through the application context means an activity, a service or the application
        // itself all reach the same private file.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，异步写入磁盘 (apply)
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        putValue(editor, key, object);
        // apply updates the in-memory map at once and writes the file in the background, so a get
        // right after already sees the value.
        editor.apply();
    }

    /**
     * 保存数据，同步写入磁盘 (commit)
     */
    public static void synPut(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        putValue(editor, key, object);
        // commit blocks the calling thread until the file is written.
        editor.commit();
    }

    private static void putValue(SharedPreferences.Editor editor, String key, Object object) {
        if (object == null) {
            // A null value removes the key, so the next get returns the caller's default.
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is kept as text, so a Double 1.5 stored here can only be read back
            // with a String default, and it comes back as "1.5".
            editor.putString(key, object.toString());
        }
    }

    /**
     * 得到保存数据的方法，根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     * <p>
     * The default also decides the type that is read: a String default reads a string, an Integer
     * default an int, and so on. A null default reads a string.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        try {
            // A null default casts to String without error, so a missing key returns null. A key
            // stored as an int and read with "" throws ClassCastException and yields "".
            if (defaultObject == null || defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            // Reached only for a default of another type, such as a Double 2.0. The caller gets
            // the stored string, or "2.0" when the key is missing, always as a String and never as
            // a Double.
            return sp.getString(key, defaultObject.toString());
        } catch (ClassCastException e) {
            // The key holds a value of another type; the caller gets its default back.
            return defaultObject;
        }
    }
}
