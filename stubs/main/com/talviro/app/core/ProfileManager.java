// Small replacement of the vendored OpenVPN core: keeps profiles in memory and in <uuid>.vp files.
package com.talviro.app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class ProfileManager {
    private static final String PREFS_NAME = "VPNList";
    private static final String LAST_CONNECTED_PROFILE = "lastConnectedProfile";
    private static ProfileManager instance;
    private final LinkedHashMap<String, VpnProfile> profiles = new LinkedHashMap<>();

    /**
     * The instance starts empty here, whereas the OpenVPN core loads the saved profile list when
     * the instance is first created.
     */
    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) instance = new ProfileManager();
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.uuid.toString(), profile);
    }

    public synchronized void saveProfile(Context context, VpnProfile profile) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(profile.uuid + ".vp", Context.MODE_PRIVATE))) {
            out.writeObject(profile);
        } catch (IOException e) {
            VpnStatus.logException("saving VPN profile", e);
        }
    }

    public synchronized void saveProfileList(Context context) {
        prefs(context).edit().putStringSet("vpnlist", new HashSet<>(profiles.keySet())).apply();
    }

    // The latest profile added under a name wins, so a rebuilt profile replaces older ones.
    public synchronized VpnProfile getProfileByName(String name) {
        VpnProfile found = null;
        // Unlike the OpenVPN core, which returns the first profile whose name matches, the loop
        // runs on so the last match is returned, and null names are skipped.
        for (VpnProfile p : profiles.values()) if (p.mName != null && p.mName.equals(name)) found = p;
        return found;
    }

    public static VpnProfile get(Context context, String uuid) {
        ProfileManager pm = getInstance(context);
        synchronized (pm) {
            VpnProfile p = pm.profiles.get(uuid);
            if (p != null) return p;
            try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(uuid + ".vp"))) {
                p = (VpnProfile) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                return null;
            }
            pm.profiles.put(uuid, p);
            return p;
        }
    }

    public static void updateLRU(Context context, VpnProfile profile) {
        profile.mLastUsed = System.currentTimeMillis();
        getInstance(context).saveProfile(context, profile);
    }

    public static void setConnectedVpnProfile(Context context, VpnProfile profile) {
        prefs(context).edit().putString(LAST_CONNECTED_PROFILE, profile.uuid.toString()).apply();
        VpnStatus.setConnectedVPN(profile.uuid.toString());
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        prefs(context).edit().putString(LAST_CONNECTED_PROFILE, null).apply();
    }
}
