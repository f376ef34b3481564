/*
 * Uses reflection to set each @Bind field of an object to the view whose id the annotation holds.
 */
package com.music.kuxuanmusic.utils.binding;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the fields marked with {@link Bind} with the views of those ids.
 */
public class ViewBinder {

    /**
     * Walks from the target's class up to, but not including, Object, so fields declared in
     * superclasses are bound too. An id that isn't found leaves the field null.
     */
    public static void bind(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, source.findViewById(bind.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
