/* Stand-in for ShareSDK (not served here), called members only: the user's answer to the privacy policy. */
package com.mob;

public class MobSDK {
    private static boolean policyGranted;

    /**
     * The callback is never called here, unlike MobSDK's.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
