// Small replacement of the vendored OpenVPN core: starts the VPN service for a profile.
package com.talviro.app.core;

import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.talviro.app.DisconnectWorker;

import java.util.concurrent.TimeUnit;

public class VPNLaunchHelper {
    public static final long FREE_SESSION_MINUTES = 60;

    public static void startOpenVpn(VpnProfile startprofile, Context context, boolean isSubscribed) {
        Intent startVPN = new Intent(context, OpenVPNService.class);
        startVPN.putExtra(OpenVPNService.EXTRA_PROFILE_UUID, startprofile.uuid.toString());
        // This stub always uses plain startService, while the OpenVPN core uses
        // startForegroundService on Android 8 and later.
        context.startService(startVPN);
        if (!isSubscribed) {
            OneTimeWorkRequest disconnect = new OneTimeWorkRequest.Builder(DisconnectWorker.class)
                    .setInitialDelay(FREE_SESSION_MINUTES, TimeUnit.MINUTES).build();
            WorkManager.getInstance(context).enqueueUniqueWork("disconnect", ExistingWorkPolicy.REPLACE, disconnect);
        }
    }
}
