package app.reader3;

public abstract class RegexRewriter {

    /**
     * Rewrites input based on regex or returns null if no match.
     */
    public abstract String rewrite(String input, ResultDialogLambda onMatch);

}
