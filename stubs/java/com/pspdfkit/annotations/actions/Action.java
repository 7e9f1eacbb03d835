// Stand-in for the PSPDFKit SDK (closed, not served): base of the PDF actions.
package com.pspdfkit.annotations.actions;

public abstract class Action {
}
