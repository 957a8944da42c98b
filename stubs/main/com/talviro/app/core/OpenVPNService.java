// Small replacement of the vendored OpenVPN core: the VPN service that owns the tunnel.
package com.talviro.app.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.talviro.app.R;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";
    public static final String STOP_VPN = "com.soso.vpn.STOP_VPN";

    private final IBinder mBinder = new LocalBinder();
    private ParcelFileDescriptor mTun;
    public VpnProfile mProfile;
    // Apps the last tunnel was built to exclude.
    public HashSet<String> mExcludedApps = new HashSet<>();

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) return mBinder;
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || START_SERVICE.equals(intent.getAction())) return START_NOT_STICKY;
        if (intent.getBooleanExtra(STOP_VPN, false)) {
            stopVPN();
            return START_NOT_STICKY;
        }
        String uuid = intent.getStringExtra(EXTRA_PROFILE_UUID);
        VpnProfile profile = uuid == null ? null : ProfileManager.get(this, uuid);
        if (profile == null) {
            VpnStatus.logError(R.string.shortcut_profile_notfound);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        mProfile = profile;
        // Connects synchronously on the calling thread and posts no foreground notification,
        // whereas the core runs OpenVPN on its own thread.
        new OpenVPNEngine(this, profile).connect();
        ProfileManager.setConnectedVpnProfile(this, profile);
        return START_NOT_STICKY;
    }

    /**
     * Adds only one address and a default route; no DNS servers, MTU or configured routes are set,
     * unlike the core's openTun.
     */
    void openTun(String ip, int prefix) {
        closeTun();
        mExcludedApps = mProfile.mAllowedAppsVpnAreDisallowed ? new HashSet<>(mProfile.mAllowedAppsVpn) : new HashSet<>();
        try {
            Builder builder = new Builder().setSession(mProfile.mName)
                    .addAddress(InetAddress.getByName(ip), prefix).addRoute(InetAddress.getByName("0.0.0.0"), 0);
            for (String pkg : new ArrayList<>(mExcludedApps)) {
                try {
                    builder.addDisallowedApplication(pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    mExcludedApps.remove(pkg);
                    VpnStatus.logException(pkg, e);
                }
            }
            mTun = builder.establish();
            if (mTun == null) VpnStatus.logError(R.string.tun_open_error);
        } catch (Exception e) {
            VpnStatus.logError(R.string.tun_open_error);
            VpnStatus.logException("openTun", e);
        }
    }

    private void closeTun() {
        if (mTun == null) return;
        try {
            mTun.close();
        } catch (IOException e) {
            VpnStatus.logException("closing tun", e);
        }
        mTun = null;
    }

    public void stopVPN() {
        closeTun();
        ProfileManager.setConntectedVpnProfileDisconnected(this);
        VpnStatus.updateStateString("NOPROCESS", "", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
        VpnStatus.updateStateString("DISCONNECTED", "", R.string.state_disconnected, ConnectionStatus.LEVEL_NOTCONNECTED);
        stopSelf();
    }
}
