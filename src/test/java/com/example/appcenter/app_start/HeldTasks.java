package com.example.appcenter.app_start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.R;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Holds the AsyncTasks that the app starts (the fetch, the downloads) until the test runs them. */
public class HeldTasks {
    private final List<Runnable> held = new ArrayList<>();

    public HeldTasks() {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Runs the tasks held so far, then their results on the main looper. */
    public void run() {
        while (!held.isEmpty()) held.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with real background threads, until done holds or about ten seconds pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the grid's cell shows a downloaded thumbnail rather than the placeholder. */
    public static boolean thumbnailShown(RecyclerView grid, int cell) {
        ImageView thumb = grid.getChildAt(cell).findViewById(R.id.appcenter_iv_thumb);
        return thumb.getDrawable() instanceof BitmapDrawable;
    }
}
