package org.slf4j.helpers;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * {@link ILoggerFactory} that returns the no-operation logger for every
 * named logger.
 *
 */
public final class d_2 implements ILoggerFactory {

    /**
     * Always return the no-operation logger instance.
     */
    @Override
    final public Logger getLogger(String name) {
        // Every name maps to the one shared instance, so the name argument has no effect.
        return c_2.a;
    }

}
