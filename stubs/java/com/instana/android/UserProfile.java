// Stand-in for the Instana Android agent's user profile (Maven Central does not serve the agent).
package com.instana.android;

public final class UserProfile {
    public String userName;
}
