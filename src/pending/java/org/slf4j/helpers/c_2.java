package org.slf4j.helpers;

/**
 * A no-operation implementation of {@link org.slf4j.Logger}. With this implementation,
 * everything is a no-operation!
 *
 */
public final class c_2 extends b_2 {

    /**
     * A fixed serialization id lets a serialized instance be read back even after unrelated
     * changes to this class.
     */
    private static final long serialVersionUID = -517220405410904473L;

    /**
     * The shared instance.
     */
    public static final c_2 a = new c_2();

    /**
     * Always returns the string value "NOP".
     */
    @Override
    final public String getName() {
        // When an instance is deserialized, e_2.readResolve asks the factory for a logger under
        // this same name.
        return "NOP";
    }

    /**
     * Always returns false.
     *
     * @return always false
     */
    @Override
    final public boolean isTraceEnabled() {
        // Every level check returns false, so callers that guard their log calls skip building
        // messages at all. The log methods ignore their arguments, so nothing is formatted, stored
        // or thrown.
        return false;
    }

    /**
     * Do nothing.
     */
    @Override
    final public void trace(String msg) {
    }

    /**
     * Do nothing.
     *
     * @param format
     *            the format string
     * @param param
     *            a parameter
     */
    @Override
    final public void trace(String format, Object param) {
    }

    /**
     * Do nothing.
     *
     * @param format
     *            the format string
     * @param param1
     *            the first parameter
     * @param param2
     *            the second parameter
     */
    @Override
    final public void trace(String format, Object param1, Object param2) {
    }

    /**
     * Do nothing.
     */
    @Override
    final public void trace(String format, Object... argArray) {
    }

    /**
     * Do nothing.
     */
    @Override
    final public void trace(String msg, Throwable t) {
    }

    /**
     * Always returns false.
     *
     * @return always false
     */
    @Override
    final public boolean isDebugEnabled() {
        // Debug is reported as disabled too, so guarded debug calls do no formatting work.
        return false;
    }

    /**
     * Do nothing.
     */
    @Override
    final public void debug(String msg) {
    }

    /**
     * Do nothing.
     *
     * @param format
     *            the format string
     * @param param
     *            a parameter
     */
    @Override
    final public void debug(String format, Object param) {
    }

    /**
     * Do nothing.
     *
     * @param format
     *            the format string
     * @param param1
     *            the first parameter
     * @param param2
     *            the second parameter
     */
    @Override
    final public void debug(String format, Object param1, Object param2) {
    }

    /**
     * Do nothing.
     */
    @Override
    final public void debug(String format, Object... argArray) {
    }

    /**
     * Do nothing.
     */
    @Override
    final public void debug(String msg, Throwable t) {
    }

    /**
     * Always returns false.
     *
     * @return always false
     */
    @Override
    final public boolean isInfoEnabled() {
        // Info is reported as disabled, matching the other level checks.
        return false;
    }

    /**
     * Do nothing.
     */
    @Override
    final public void info(String msg) {
    }

    /**
     * Do nothing.
     *
     * @param format
     *            the format string
     * @param arg
     *            an argument
     */
    @Override
    final public void info(String format, Object arg) {
    }

    /**
     * Do nothing.
     *
     * @param format
     *            the format string
     * @param arg1
     *            the first parameter
     * @param arg2
     *            the second parameter
     */
    @Override
    final public void info(String format, Object arg1, Object arg2) {
    }

    /**
     * Do nothing.
     */
    @Override
    final public void info(String format, Object... argArray) {
    }

    /**
     * Do nothing.
     */
    @Override
    final public void info(String msg, Throwable t) {
    }

    /**
     * Always returns false.
     *
     * @return always false
     */
    @Override
    final public boolean isWarnEnabled() {
        // Warn is reported as disabled; warnings passed in anyway are dropped.
        return false;
    }

    /**
     * Do nothing.
     */
    @Override
    final public void warn(String msg) {
    }

    /**
     * Do nothing.
     *
     * @param format
     *            the format string
     * @param arg
     *            an argument
     */
    @Override
    final public void warn(String format, Object arg) {
    }

    /**
     * Do nothing.
     *
     * @param format
     *            the format string
     * @param arg1
     *            the first parameter
     * @param arg2
     *            the second parameter
     */
    @Override
    final public void warn(String format, Object arg1, Object arg2) {
    }

    /**
     * Do nothing.
     */
    @Override
    final public void warn(String format, Object... argArray) {
    }

    /**
     * Do nothing.
     */
    @Override
    final public void warn(String msg, Throwable t) {
    }

    /**
     * Always returns false.
     *
     * @return always false
     */
    @Override
    final public boolean isErrorEnabled() {
        // Even error is reported as disabled, so no level ever produces output.
        return false;
    }

    /**
     * Do nothing.
     */
    @Override
    final public void error(String msg) {
    }

    /**
     * Do nothing.
     *
     * @param format
     *            the format string
     * @param arg
     *            an argument
     */
    @Override
    final public void error(String format, Object arg) {
    }

    /**
     * Do nothing.
     *
     * @param format
     *            the format string
     * @param arg1
     *            the first parameter
     * @param arg2
     *            the second parameter
     */
    @Override
    final public void error(String format, Object arg1, Object arg2) {
    }

    /**
     * Do nothing.
     */
    @Override
    final public void error(String format, Object... argArray) {
    }

    /**
     * Do nothing.
     */
    @Override
    final public void error(String msg, Throwable t) {
    }
}
