/*
 * Persists JSON with fastjson in a private preferences file per class. The file name and the key
 * are both the class's simple name, so saveList, loadList and clear for one class touch the same
 * file. Classes with the same simple name in different packages share that file.
 */
package com.taobao.auction.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SharedSaveAndJsonParseUtil {
    public static <T> void saveJson(Class<T> cls,String strJson,Context context) {
        SharedPreferences.Editor editor = getEditor(cls,context);
        editor.putString(cls.getSimpleName(),strJson);
        editor.commit();
    }
    public static <T> void saveList(Class<T> cls,List<T> days,Context context) {
        // The whole list is serialized as one JSON array and replaces any stored value.
        saveJson(cls,toJson(days),context);
    }

    public static <T> List<T> loadList(Class<T> cls,Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(cls.getSimpleName(), Context.MODE_PRIVATE);
        String contentValues =  sharedPreferences.getString(cls.getSimpleName(), "");
        List<T> list = null;
        // An empty or missing value skips parsing; with no stored data, or a null parse result, an
        // empty list is returned instead of null.
        if (contentValues != null && !contentValues.equals("")) {
            list = fromJsonArray(contentValues,cls);
        }
        return list != null ? list : new ArrayList<T>();
    }

    public static <T> String toJson(T obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> List<T> fromJsonArray(String jsonString, Class<T> clazz) {
        return JSON.parseArray(jsonString,clazz);
    }

    public static <T> void clear(Class<T> cls,Context context){
        SharedPreferences.Editor editor = getEditor(cls,context);
        // Clears every key in the class's file, not only the list.
        editor.clear();
        editor.commit();
    }

    public static <T> SharedPreferences.Editor getEditor(Class<T> cls,Context context){
        return context.getSharedPreferences(cls.getSimpleName(), Context.MODE_PRIVATE).edit();
    }
}
