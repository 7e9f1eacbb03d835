/*
 * Checked exception whose toString combines, through CommonUtils.concatPair, the default
 * description with a fixed not-available-locally message.
 */
package app.download4;

import app.context.CommonUtils;

public final class ContentUnavailableException extends Exception {
    @Override
    public final String toString() {
        return CommonUtils.concatPair(super.toString(), "Content is not available locally!");
    }
}
