/*
 * Reflection helpers that look up view ids by field name through the resources at runtime.
 * bindViews walks only the holder's own declared fields, not inherited ones, that have a View
 * type, and sets each whose name resolves to a view under root. inject and injectViews call it
 * directly, and render does the same lookup for a data object's fields.
 */
package com.taobao.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fills a holder's view fields from a view tree by name: a field named like an id
 * (e.g. {@code seller_name_text}) gets the view with R.id.seller_name_text.
 */
public class ShanksViewUtil {

    public static void bindViews(Object holder, View root) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            View view = findView(root, field.getName());
            // Fields with no matching id, or whose view is not under root, keep their current
            // value instead of being cleared.
            if (view != null) {
                try {
                    field.setAccessible(true);
                    field.set(holder, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void inject(Object holder, View root) {
        bindViews(holder, root);
    }

    public static void injectViews(Object holder, View root) {
        bindViews(holder, root);
    }

    /**
     * Writes each field of the data object as text into the TextView whose id has the field's name.
     */
    public static void render(IMTOPDataObject object, View root) {
        for (Field field : object.getClass().getDeclaredFields()) {
            View view = findView(root, field.getName());
            // Fields that match a view other than a TextView are skipped.
            if (view instanceof TextView) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    ((TextView) view).setText(value == null ? "" : String.valueOf(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void render(IMTOPDataObject object, Activity activity) {
        render(object, activity.getWindow().getDecorView());
    }

    private static View findView(View root, String name) {
        // getIdentifier returns 0 for an unknown name, and a 0 id is treated as no view.
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }
}
