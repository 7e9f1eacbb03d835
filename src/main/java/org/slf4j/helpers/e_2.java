/*
 * Serializable logger base. Its readResolve makes deserialization return the LoggerFactory logger
 * named NOP in place of the object that was read.
 */
package org.slf4j.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class e_2 implements Logger, Serializable {

    private static final long serialVersionUID = 7535258609338176893L;

    public Object readResolve() throws ObjectStreamException {
        return LoggerFactory.getLogger("NOP");
    }

}
