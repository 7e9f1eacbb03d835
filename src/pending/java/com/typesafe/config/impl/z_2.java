/*
 * A concrete y_2 that adds nothing to the list handling it inherits.
 */
package com.typesafe.config.impl;

import java.util.List;

public final class z_2 extends y_2 {

    public z_2(List list) {
        super(list);
    }
}
