/*
 * One receiver class serves three targets, chosen by kind when a broadcast arrives. Kind 0 calls
 * the pager adapter's handleBroadcast. Kind 1 passes context and intent to RA.m and hands the
 * intent to a BroadcastHandler. Kind 2 turns airplane-mode and connectivity broadcasts into
 * messages on the image dispatcher's handler, so they are processed on that handler's thread.
 */
package com.calvotro.classtable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * The part left out of the build: kinds 1 and 2 (library: Picasso's network receiver) and kind 0
 * (MainPagerAdapter.handleBroadcast, no caller constructs it). Kind 3 is in src/main/java.
 * kind picks how target is cast; a target not matching its kind throws ClassCastException when a
 * broadcast arrives.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public AppBroadcastReceiver(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    public final void onReceive(Context context, Intent intent) {
        Object obj = this.target;
        // A kind outside 0 to 2 matches no case, and the broadcast is ignored.
        switch (this.kind) {
            case 0:
                ((MainPagerAdapter) obj).handleBroadcast();
                return;
            case 1:
                RA.m(context, "context");
                RA.m(intent, "intent");
                ((BroadcastHandler) obj).handleIntent(intent);
                return;
            case 2:
                // A null intent, or an action other than the two below, sends nothing.
                if (intent != null) {
                    String action = intent.getAction();
                    ImageDispatcher dispatcher = (ImageDispatcher) obj;
                    if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                        // Without a "state" extra no message is sent. Otherwise message 10 carries
                        // arg1 1 when airplane mode is on and 0 when it is off.
                        if (intent.hasExtra("state")) {
                            int i = intent.getBooleanExtra("state", false) ? 1 : 0;
                            Handler handler = dispatcher.handler;
                            handler.sendMessage(handler.obtainMessage(10, i, 0));
                        }
                    } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        // Message 9 carries the active NetworkInfo as its obj.
                        // getActiveNetworkInfo returns null when no network is active, so the
                        // handler can receive null.
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                        Handler handler2 = dispatcher.handler;
                        handler2.sendMessage(handler2.obtainMessage(9, activeNetworkInfo));
                    }
                }
                return;
        }
    }

    /**
     * Same as constructing with the dispatcher and kind 2.
     */
    public AppBroadcastReceiver(ImageDispatcher dispatcher) {
        super();
        this.kind = 2;
        this.target = dispatcher;
    }
}
