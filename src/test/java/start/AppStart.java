package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appcenter.server.AppCenterServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, its host here: not a test (the test command doesn't run it).
 * Run it with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the manifest's launcher activity, advances the main looper through the app's delays,
 * follows each activity started, prints each screen and saves it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Counts the screens saved so far. show pre-increments it, so files are numbered from 01.
     */
    private int screens = 0;

    @Test
    public void start() throws Exception {
        AppCenterServer server = AppCenterServer.start();
        // The JVM's HTTP proxy points at the loopback server before any activity starts, so even
        // the app's first requests reach it.
        server.useAsProxy();
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The storage permission is granted as a user would grant it at the prompt.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first activity that answers MAIN/LAUNCHER for this package. An empty list
        // throws IndexOutOfBoundsException here.
        String launcher = launchers.get(0).activityInfo.name;
        launch.setClassName(app, launcher);
        ActivityController<? extends Activity> current = start(launch);
        // 120 steps of 250 ms of looper time give about 30 seconds of app time, covering the app's
        // delays. The 50 ms of real sleep lets work on other threads progress before the next
        // idle.
        for (int step = 0; step < 120; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only an intent with a component is followed; others are consumed and dropped. At
            // most one started activity is taken per step, so a later one waits for the next step.
            if (next != null && next.getComponent() != null) {
                show(current.get());
                // The screen being left is captured first; the old activity is then paused and
                // stopped but never destroyed.
                current.pause().stop();
                current = start(next);
            }
        }
        show(current.get());
    }

    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Starting " + type.getName());
        // setup takes the activity through create, start, postCreate, resume and visible, so it is
        // on screen when returned.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720x1280 px is the 360x640 dp screen of @Config at xhdpi's factor of 2, so the decor
        // view is measured and laid out at the full screen size.
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getName() + " " + texts);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third screen, shown by a class named Main, becomes
        // target/screens/03-Main.png.
        File file = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor isn't VISIBLE, so a hidden branch is
        // skipped whole; empty texts are skipped too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
