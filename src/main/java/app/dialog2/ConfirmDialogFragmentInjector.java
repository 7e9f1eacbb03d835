package app.dialog2;

/**
 * Entry point of the fragment component for ConfirmDialogFragment; it injects no members.
 */
public interface ConfirmDialogFragmentInjector {
}
