/*
 * Extends y0_2 with a parent a1_2 and a name. It builds its w1_2 from that name and the URL in g,
 * and hands name lookups to the parent.
 */
package com.typesafe.config.impl;

import java.net.URL;

public final class z0_2 extends y0_2 {

    public final a1_2 h;

    public final String i;

    public z0_2(final URL rawUrl, final com.google.android.gms.cast.framework.media.a_2 c, final String name,
                final a1_2 parent) {
        super(rawUrl);
        this.h = parent;
        this.i = name;
        // Runs after h and i are set, so k sees both fields filled.
        k(c);
    }

    @Override
    public final w1_2 c() {
        final String value = this.i;
        return w1_2.e(value, (URL) g);
    }

    @Override
    public final com.typesafe.config.q_2 p(String name) {
        // The parent must be an x0_2, or this cast fails.
        return ((x0_2) h).p(name);
    }
}
