// Small replacement of the vendored OpenVPN core: SecureRandom fixes.
package com.talviro.app.core;

public final class PRNGFixes {
    // The fixes concern API 18 and lower only, which this build never runs on.
    public static void apply() {
    }
}
