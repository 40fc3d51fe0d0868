package com.example.appcenter.util;

import android.os.SystemClock;
import android.view.View;

/** Calls onSafeClick, ignoring a click that comes within a second of the last one accepted. */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 1000;
    private long lastClickTime = Long.MIN_VALUE;

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now < lastClickTime + MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }
}
