/*
 * Runs as a WorkManager background job that asks the VPN service to shut down by starting it with
 * an intent that carries a boolean stop flag.
 */
package com.talviro.app;

import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talviro.app.core.OpenVPNService;

import timber.log.Timber;

public class DisconnectWorker extends Worker {

    private final Context context;

    public DisconnectWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        Timber.d("Worker created");
        this.context = context;
    }

    @Override
    public Result doWork() {

        Timber.d("doWork() invoked");

        // بنرسل إشارة إلى OpenVPNService عشان يوقف الـ VPN
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra("com.soso.vpn.STOP_VPN", true);
        context.startService(intent);

        // Success is reported once the intent is handed off, without waiting for the service to
        // act on it.
        return Result.success();
    }
}
