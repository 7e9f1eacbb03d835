/*
 * Base of the identity variants, turning each into a string key. key() branches on the runtime
 * type: NormalIdentity gives its site, -u and its userId, or its userName when userId is 0;
 * GuestIdentity gives its site plus -guest; anything else gives guest. sanitizedKey() rebuilds
 * that same string before hashing it.
 */
package app.data;

import org.slf4j.helpers.h_2;

public abstract class Identity {
    /**
     * This builds the same string as key() and then passes it through h_2.md5Hex.
     */
    public final String sanitizedKey() {
        String key;
        StringBuilder sb = new StringBuilder();
        if (this instanceof NormalIdentity) {
            NormalIdentity normalIdentity = (NormalIdentity) this;
            long userId = normalIdentity.userId;
            Object user = Long.valueOf(userId);
            // Example: site lib, userId 42 gives lib-u42; the same site with userId 0 and userName
            // ann gives lib-uann.
            if (userId == 0) {
                user = normalIdentity.userName;
            }
            key = normalIdentity.site + "-u" + user;
        } else if (this instanceof GuestIdentity) {
            key = ((GuestIdentity) this).site + "-guest";
        } else {
            key = "guest";
        }
        sb.append(key);
        return h_2.md5Hex(sb.toString());
    }

    public final String key() {
        if (this instanceof NormalIdentity) {
            NormalIdentity normalIdentity = (NormalIdentity) this;
            long userId = normalIdentity.userId;
            Object user = Long.valueOf(userId);
            if (userId == 0) {
                user = normalIdentity.userName;
            }
            return normalIdentity.site + "-u" + user;
        }
        // AnonymousIdentity and any other subtype get the fixed key guest.
        if (!(this instanceof GuestIdentity)) {
            return "guest";
        }
        return ((GuestIdentity) this).site + "-guest";
    }
}
