// Small replacement of the vendored OpenVPN core: connection state, byte counts and log.
package com.talviro.app.core;

import android.content.Intent;
import android.util.Log;

import com.talviro.app.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static final ArrayList<Object> logbuffer = new ArrayList<>();
    private static String mLastState = "NOPROCESS";
    private static String mLastStateMsg = "";
    private static int mLastStateRes = R.string.state_noprocess;
    private static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static Intent mLastIntent;
    private static long mLastIn, mLastOut;

    public static synchronized void addStateListener(StateListener sl) {
        stateListeners.addIfAbsent(sl);
        sl.updateState(mLastState, mLastStateMsg, mLastStateRes, mLastLevel, mLastIntent);
    }

    public static void removeStateListener(StateListener sl) {
        stateListeners.remove(sl);
    }

    public static void addByteCountListener(ByteCountListener bcl) {
        // Unlike the OpenVPN core, a new listener gets no replay of the last byte counts and hears
        // only later updates.
        byteCountListeners.addIfAbsent(bcl);
    }

    public static void removeByteCountListener(ByteCountListener bcl) {
        byteCountListeners.remove(bcl);
    }

    public static void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        updateStateString(state, msg, resid, level, null);
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level, Intent intent) {
        mLastState = state;
        mLastStateMsg = msg;
        mLastStateRes = resid;
        mLastLevel = level;
        mLastIntent = intent;
        for (StateListener sl : stateListeners) sl.updateState(state, msg, resid, level, intent);
    }

    public static void setConnectedVPN(String uuid) {
        for (StateListener sl : stateListeners) sl.setConnectedVPN(uuid);
    }

    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - mLastIn, diffOut = out - mLastOut;
        mLastIn = in;
        mLastOut = out;
        for (ByteCountListener bcl : byteCountListeners) bcl.updateByteCount(in, out, diffIn, diffOut);
    }

    public static synchronized void logError(int resId) {
        // The buffer only grows here and no log listeners are told, while the OpenVPN core caps
        // its entries and notifies its log listeners.
        logbuffer.add(resId);
        Log.e("OpenVPN", "error resource " + resId);
    }

    public static synchronized void logException(String context, Exception e) {
        logbuffer.add(context + ": " + e);
        Log.e("OpenVPN", context, e);
    }

    public static synchronized void clearLog() {
        logbuffer.clear();
    }
}
