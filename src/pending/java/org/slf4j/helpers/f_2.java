/*
 * Named logger that decides, on every call, which logger actually receives it. Once the volatile
 * delegate is set, every call goes there. Before that, calls go to the shared no-operation logger
 * if the post-initialization flag was given; otherwise they go to a recorder that is built on
 * first use and shares this logger's name and event queue. The reflective check in b() caches
 * whether the delegate has a public log(LoggingEvent) method.
 */
package org.slf4j.helpers;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.event.LoggingEvent;

/**
 * Logger that forwards every call to a delegate once one is set; until then
 * calls are recorded, or dropped when the flag given at construction is set.
 *
 */
public final class f_2 implements Logger {

    // logger name
    final public String a;

    // logger that receives the calls once set
    volatile public Logger b;

    // whether the delegate has a log(LoggingEvent) method, null until checked
    public Boolean c;
    /**
     * The delegate's log(LoggingEvent) method, set by b() when it is found.
     */
    public Method d;

    // when set and no delegate is present, calls go to the no-operation logger
    final public boolean g;

    /**
     * Queue handed to the recorder; it is passed in at construction and never replaced.
     */
    public final Queue f;
    // records calls made before a delegate is set
    public org.slf4j.event.a_2 e;

    public f_2(final String name, final LinkedBlockingQueue eventQueue, final boolean postInitialization) {
        this.a = name;
        this.f = eventQueue;
        this.g = postInitialization;
    }

    public final Logger a() {
        // The delegate is volatile, so a delegate set from another thread is seen here. It is
        // checked before the flag, so a set delegate wins even when the flag is true.
        if (this.b != null) {
            return this.b;
        }
        if (this.g) {
            return c_2.a;
        }

        // The recorder is built only once and then reused, so every early call on this logger
        // reaches the same recorder, which keeps a back reference to this logger.
        if (this.e == null) {
            org.slf4j.event.a_2 recorder = new org.slf4j.event.a_2();
            recorder.b = this;
            recorder.a = this.a;
            recorder.c = this.f;
            this.e = recorder;
        }
        return this.e;
    }

    /**
     * Call this only once a delegate is set, because it reads the delegate's class. The answer is
     * cached in c, and d keeps the method that was found.
     */
    public final boolean b() {
        if (c == null) {
            try {
                d = b.getClass().getMethod("log", LoggingEvent.class);
                c = true;

            } catch (final NoSuchMethodException nsmeX) {
                // getMethod sees only public methods, so a delegate whose log method is not public
                // also yields false.
                c = false;
            }
        }
        return c;
    }

    /**
     * Return the name of this {@code Logger} instance.
     *
     * @return name of this logger instance
     */
    @Override
    public String getName() {
        return this.a;
    }

    @Override
    public boolean isTraceEnabled() {
        // Every Logger method from here on forwards the same way, so its answer or effect depends
        // on whichever target a() picks at the moment of the call. For example, with the flag set
        // and no delegate, this returns false from the no-operation logger.
        return a().isTraceEnabled();
    }

    @Override
    public void trace(final String msg) {
        a().trace(msg);
    }

    @Override
    public void trace(final String format, final Object arg) {
        a().trace(format, arg);
    }

    @Override
    public void trace(final String format, final Object arg1, final Object arg2) {
        a().trace(format, arg1, arg2);
    }

    @Override
    public void trace(final String format, final Object... argArray) {
        a().trace(format, argArray);
    }

    @Override
    public void trace(final String msg, final Throwable t) {
        a().trace(msg, t);
    }

    @Override
    public boolean isDebugEnabled() {
        return a().isDebugEnabled();
    }

    @Override
    public void debug(final String msg) {
        a().debug(msg);
    }

    @Override
    public void debug(final String format, final Object arg) {
        a().debug(format, arg);
    }

    @Override
    public void debug(final String format, final Object arg1, final Object arg2) {
        a().debug(format, arg1, arg2);
    }

    @Override
    public void debug(final String format, final Object... argArray) {
        a().debug(format, argArray);
    }

    @Override
    public void debug(final String msg, final Throwable t) {
        a().debug(msg, t);
    }

    @Override
    public boolean isInfoEnabled() {
        return a().isInfoEnabled();
    }

    @Override
    public void info(final String msg) {
        a().info(msg);
    }

    @Override
    public void info(final String format, final Object arg) {
        a().info(format, arg);
    }

    @Override
    public void info(final String format, final Object arg1, final Object arg2) {
        a().info(format, arg1, arg2);
    }

    @Override
    public void info(final String format, final Object... argArray) {
        a().info(format, argArray);
    }

    @Override
    public void info(final String msg, final Throwable t) {
        a().info(msg, t);
    }

    @Override
    public boolean isWarnEnabled() {
        return a().isWarnEnabled();
    }

    @Override
    public void warn(final String msg) {
        a().warn(msg);
    }

    @Override
    public void warn(final String format, final Object arg) {
        a().warn(format, arg);
    }

    @Override
    public void warn(final String format, final Object arg1, final Object arg2) {
        a().warn(format, arg1, arg2);
    }

    @Override
    public void warn(final String format, final Object... argArray) {
        a().warn(format, argArray);
    }

    @Override
    public void warn(final String msg, final Throwable t) {
        a().warn(msg, t);
    }

    @Override
    public boolean isErrorEnabled() {
        return a().isErrorEnabled();
    }

    @Override
    public void error(final String msg) {
        a().error(msg);
    }

    @Override
    public void error(final String format, final Object arg) {
        a().error(format, arg);
    }

    @Override
    public void error(final String format, final Object arg1, final Object arg2) {
        a().error(format, arg1, arg2);
    }

    @Override
    public void error(final String format, final Object... argArray) {
        a().error(format, argArray);
    }

    @Override
    public void error(final String msg, final Throwable t) {
        a().error(msg, t);
    }

    /**
     * Two loggers of this class with the same name are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        final f_2 that = (f_2) o;
        // Only the name is compared, so two instances with different delegates or queues still
        // count as equal.
        return a.equals(that.a);
    }

    @Override
    public int hashCode() {
        // Hashes only the name, to match equals.
        return a.hashCode();
    }
}
