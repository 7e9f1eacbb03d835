/*
 * Two login types, each carrying the string label returned by getLoginType.
 */
package app.analytics;

public enum LoginType {
    JWS("JWS"),
    SSO("SSO"),
    ;

    private final String loginType;

    LoginType(String s){
        this.loginType = s;
    }

    public final String getLoginType() {
        return loginType;
    }
}
