/*
 * Abstract CancellationException subtype that adds no members, so it can only be thrown through a
 * concrete subclass.
 */
package com.caldetia.peko;

import java.util.concurrent.CancellationException;

public abstract class PekoCancellationException extends CancellationException {
}
