/*
 * Wraps a static SharedPreferences with typed get and put calls chosen by a numeric type code, and
 * treats boolean preferences as on/off switches. Both static fields must be assigned before use.
 * isEnable(int) looks the key up by index in arrayList, then reads it as isEnable(String) does.
 */
package com.quabeza.q.util;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class SharedPrefUtil {
    public static SharedPreferences sharedPreferences;
    /**
     * Keys addressed by position for isEnable(int).
     */
    public static ArrayList<String> arrayList;
    // type: 1 = int, 2 = String, 3 = boolean, 4 = long
    public static Object get(String key, int type, Object def){
        // def must be boxed to the type of the code. For example, type 4 needs a Long, so 0L works
        // while the Integer 0 throws ClassCastException. Unknown codes return null.
        switch (type){
            case 1:
                return sharedPreferences.getInt(key, (Integer) def);
            case 2:
                return sharedPreferences.getString(key, (String) def);
            case 3:
                return sharedPreferences.getBoolean(key, (Boolean) def);
            case 4:
                return sharedPreferences.getLong(key, (Long) def);
        }
        return null;
    }
    public static void put(String key, Object value, int type){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // An unknown type code writes nothing, but apply still runs on the empty edit.
        switch (type){
            case 1:
                editor.putInt(key, (Integer) value);
                break;
            case 2:
                editor.putString(key, (String) value);
                break;
            case 3:
                editor.putBoolean(key, (Boolean) value);
                break;
            case 4:
                editor.putLong(key, (Long) value);
                break;
        }
        // apply writes in the background: the change is visible through this SharedPreferences at
        // once but reaches disk later.
        editor.apply();
    }
    public static boolean isEnable(String key){
        // A missing key reads as false.
        return (boolean) get(key, 3, false);
    }
    public static boolean isEnable(int arrayID){
        // arrayID must be a valid index of arrayList, e.g. 0 for its first key.
        return isEnable(arrayList.get(arrayID));
    }
    public static void remove(String key){
        sharedPreferences.edit().remove(key).apply();
    }
}
