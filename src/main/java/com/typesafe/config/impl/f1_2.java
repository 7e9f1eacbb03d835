package com.typesafe.config.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import io.sentry.instrumentation.file.SentryFileInputStream;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin runtime checks, results, lazies and list builders that the app's compiled Kotlin and
 * Java code call through this name, plus the instrumented file-stream and builder-requirement
 * helpers.
 */
public final class f1_2 {
    private f1_2() {
    }

    public static void p(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static boolean e(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void n(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void l(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void S0(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static int s(int first, int second) {
        return Intrinsics.compare(first, second);
    }

    public static <T extends Comparable<?>> int t(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static EnumEntries G(Enum[] entries) {
        return EnumEntriesKt.enumEntries((Enum[]) entries);
    }

    public static void Q0(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object B(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static <T> Lazy<T> s0(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> List<T> t0(T element) {
        return CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> List<T> u0(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    @SafeVarargs
    public static <T> ArrayList<T> x0(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    @SafeVarargs
    public static <T> ArrayList<T> f(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    public static <T> List<T> v0(T element) {
        return CollectionsKt.listOfNotNull(element);
    }

    /** The index of element in the sorted list, or -(insertion point) - 1 when it is absent. */
    public static <T extends Comparable<? super T>> int g(List<? extends T> list, T element) {
        return CollectionsKt.binarySearch(list, element, 0, list.size());
    }

    public static void P0() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void O0() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static <T> Continuation<T> n0(Continuation<T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    public static <R, T> Continuation<kotlin.Unit> A(
            Function2<? super R, ? super Continuation<? super T>, ?> block, R receiver, Continuation<? super T> completion) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }

    public static FileInputStream z(FileInputStream stream, String name) throws FileNotFoundException {
        return SentryFileInputStream.Factory.create(stream, name);
    }

    public static FileInputStream x(FileInputStream stream, File file) throws FileNotFoundException {
        return SentryFileInputStream.Factory.create(stream, file);
    }

    /** Throws IllegalStateException when a component builder was not given requirement. */
    public static <T> void j(Class<T> type, T requirement) {
        dagger.internal.Preconditions.checkBuilderRequirement(requirement, type);
    }
}
