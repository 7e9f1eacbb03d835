/*
 * Abstract logger base whose string form is the runtime class name followed by (NOP).
 */
package org.slf4j.helpers;

public abstract class b_2 extends e_2 {

    private static final long serialVersionUID = 9044267456635152283L;

    @Override
    final public String toString() {
        return getClass().getName() + "(NOP)";
    }
}
