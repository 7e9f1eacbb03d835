/*
 * Holds the ten optional login screen strings for a site: names, field labels and hints, help text
 * and help links, a join link and a help email. Every field may be null. Equality compares all ten
 * fields null-safely, and the hash mixes them in constructor order with a multiplier of 31, so two
 * equal instances always hash alike. toString lists all ten fields in constructor order. This
 * order differs from the order the fields are declared in, so any new field must be added to the
 * constructor, toString, hashCode and equals at the same position to keep them consistent.
 */
package app.login2;

import kotlin.jvm.internal.Intrinsics;

public final class CustomLoginText {
    public final String barcode;
    public final String barcodeHint;
    public final String helpEmail;
    public final String helpText;
    public final String helpUrl;
    public final String joinUrl;
    public final String password;
    public final String passwordHint;
    public final String site;
    public final String siteName;

    /**
     * Argument order starts with siteName and site, not the declaration order; swapping two String
     * arguments still compiles, so call sites must follow this order exactly.
     */
    public CustomLoginText(String siteName, String site, String barcode, String barcodeHint, String password, String passwordHint, String helpText, String helpUrl, String joinUrl, String helpEmail) {
        this.siteName = siteName;
        this.site = site;
        this.barcode = barcode;
        this.barcodeHint = barcodeHint;
        this.password = password;
        this.passwordHint = passwordHint;
        this.helpText = helpText;
        this.helpUrl = helpUrl;
        this.joinUrl = joinUrl;
        this.helpEmail = helpEmail;
    }

    public String toString() {
        return new StringBuilder("CustomLoginText(siteName=").append(this.siteName).append(", site=").append(this.site).append(", barcode=").append(this.barcode).append(", barcodeHint=").append(this.barcodeHint).append(", password=").append(this.password).append(", passwordHint=").append(this.passwordHint).append(", helpText=").append(this.helpText).append(", helpUrl=").append(this.helpUrl).append(", joinUrl=").append(this.joinUrl).append(", helpEmail=").append(this.helpEmail).append(")").toString();
    }

    public int hashCode() {
        String siteName = this.siteName;
        int helpEmailHash = 0;
        // A null field contributes 0, so an instance with every field null hashes to 0; with only
        // siteName set, its hash ends up multiplied by 31 nine times.
        int throughSite = (((siteName == null ? 0 : siteName.hashCode()) * 31) + (this.site == null ? 0 : this.site.hashCode())) * 31;
        String barcode = this.barcode;
        int throughBarcode = (throughSite + (barcode == null ? 0 : barcode.hashCode())) * 31;
        String barcodeHint = this.barcodeHint;
        int throughBarcodeHint = (throughBarcode + (barcodeHint == null ? 0 : barcodeHint.hashCode())) * 31;
        String password = this.password;
        int throughPassword = (throughBarcodeHint + (password == null ? 0 : password.hashCode())) * 31;
        String passwordHint = this.passwordHint;
        int throughPasswordHint = (throughPassword + (passwordHint == null ? 0 : passwordHint.hashCode())) * 31;
        String helpText = this.helpText;
        int throughHelpText = (throughPasswordHint + (helpText == null ? 0 : helpText.hashCode())) * 31;
        String helpUrl = this.helpUrl;
        int throughHelpUrl = (throughHelpText + (helpUrl == null ? 0 : helpUrl.hashCode())) * 31;
        String joinUrl = this.joinUrl;
        int throughJoinUrl = (throughHelpUrl + (joinUrl == null ? 0 : joinUrl.hashCode())) * 31;
        String helpEmail = this.helpEmail;
        if (helpEmail != null) {
            helpEmailHash = helpEmail.hashCode();
        }
        // helpEmail is added last without a further multiply, closing the chain of ten fields.
        return throughJoinUrl + helpEmailHash;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomLoginText)) {
            return false;
        }
        CustomLoginText customLoginText = (CustomLoginText) obj;
        // Intrinsics.areEqual treats two nulls as equal, so instances that both lack a field still
        // match on it.
        if (!Intrinsics.areEqual(this.siteName, customLoginText.siteName) || !Intrinsics.areEqual(this.site, customLoginText.site) || !Intrinsics.areEqual(this.barcode, customLoginText.barcode) || !Intrinsics.areEqual(this.barcodeHint, customLoginText.barcodeHint) || !Intrinsics.areEqual(this.password, customLoginText.password) || !Intrinsics.areEqual(this.passwordHint, customLoginText.passwordHint) || !Intrinsics.areEqual(this.helpText, customLoginText.helpText) || !Intrinsics.areEqual(this.helpUrl, customLoginText.helpUrl) || !Intrinsics.areEqual(this.joinUrl, customLoginText.joinUrl) || !Intrinsics.areEqual(this.helpEmail, customLoginText.helpEmail)) {
            return false;
        }
        return true;
    }
}
