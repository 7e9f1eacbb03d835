package com.typesafe.config.impl;

import kotlin.Lazy;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;

/** Readable names for the f1_2 runtime checks. */
public final class KotlinChecks {
    private KotlinChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return f1_2.e(first, second);
    }

    public static void checkParam(Object value, String paramName) {
        f1_2.p(value, paramName);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        f1_2.p(value, paramName);
    }

    public static void checkNotNull(Object value) {
        f1_2.l(value);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        f1_2.n(value, expression);
    }

    public static void checkExpressionValue(Object value, String expression) {
        f1_2.n(value, expression);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        f1_2.S0(propertyName);
    }

    public static void throwUninitialized(String propertyName) {
        f1_2.S0(propertyName);
    }

    @SuppressWarnings("rawtypes")
    public static EnumEntries enumEntries(Enum[] entries) {
        return f1_2.G(entries);
    }

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return f1_2.s0(initializer);
    }
}
