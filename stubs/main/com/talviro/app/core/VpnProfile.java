// Small replacement of the vendored OpenVPN core: a stored VPN profile.
package com.talviro.app.core;

import android.content.Context;

import com.talviro.app.R;

import java.io.Serializable;
import java.util.HashSet;
import java.util.UUID;

public class VpnProfile implements Serializable {
    public UUID uuid = UUID.randomUUID();
    public String mName;
    public String mCountryCode;
    public int mOrder;
    public Connection[] mConnections = new Connection[0];
    public String mUsername;
    public String mPassword;
    public String mCa;
    public boolean mAllowedAppsVpnAreDisallowed = true;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public long mLastUsed;

    public int checkProfile(Context context) {
        boolean hasServer = false;
        for (Connection c : mConnections)
            if (c.mServerName != null && !c.mServerName.isEmpty()) hasServer = true;
        // Only two checks are made here, while the OpenVPN core's checkProfile tests many more
        // settings, such as keys and certificates.
        if (!hasServer) return R.string.remote_no_server_selected;
        if (mCa == null) return R.string.missing_ca_certificate;
        return R.string.no_error_found;
    }
}
