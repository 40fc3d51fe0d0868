/*
 * Starts the two dream services the way the system would and checks what they show, and separately
 * tests how the Bouncer view bounces at its edges. startDream swaps the dream's private manager
 * for a proxy that builds the DreamActivity, attaches the dream through its binder, then advances
 * the main looper in 16 ms steps. install registers fake packages with a Main activity whose MAIN
 * filter gets the LAUNCHER category only when asked. The HD icon test stores a bitmap and the
 * preference keys listing configured apps before the dream starts.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.media.store.ImageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DreamsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The dreams' endless animators would keep idle() busy forever.
        ShadowChoreographer.setPaused(true);
    }

    // Attaches the dream through its binder as the system does; its manager starts the DreamActivity.
    private <T extends DreamService> T startDream(Class<T> type, int frames) throws Exception {
        // Only create() runs here; the dream is attached below through its binder instead.
        T dream = Robolectric.buildService(type).create().get();
        Field manager = DreamService.class.getDeclaredField("mDreamManager");
        manager.setAccessible(true);
        // Only startDreamActivity gets an answer, a DreamActivity built and set up with the intent
        // the dream passes; every other manager call returns null.
        manager.set(dream, Proxy.newProxyInstance(IDreamManager.class.getClassLoader(), new Class<?>[]{IDreamManager.class},
                (proxy, method, args) -> method.getName().equals("startDreamActivity")
                        ? Robolectric.buildActivity(DreamActivity.class, (Intent) args[0]).setup() : null));
        // onBind with the dream service action returns the binder whose attach call starts the
        // dream; the callback ignores its result.
        IDreamService.Stub.asInterface(dream.onBind(new Intent(DreamService.SERVICE_INTERFACE)))
                .attach(new Binder(), false, false, new IRemoteCallback.Stub() {
                    public void sendResult(Bundle data) { }
                });
        // Each step advances 16 ms, about one frame at 60 per second, so frames is the number of
        // such steps the dream gets.
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return dream;
    }

    private void install(String pkg, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // Leaving out CATEGORY_LAUNCHER gives a package whose MAIN activity a launcher query does
        // not list.
        if (launcher) filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void allIconsDreamShowsOneIconPerLaunchableApp() throws Exception {
        install("a.one", true);
        install("a.two", true);
        install("a.three", false);
        AllIconsDream dream = startDream(AllIconsDream.class, 2);
        // The Bouncer is the first child of the dream's content view and holds one child per icon.
        Bouncer bouncer = (Bouncer) ((ViewGroup) dream.getWindow().findViewById(android.R.id.content)).getChildAt(0);
        // This app, a.one and a.two; a.three has no launcher activity.
        assertEquals(3, bouncer.getChildCount());
    }

    @Test
    public void bouncerReversesAtEdges() {
        // The bouncer is laid out at 1000 by 1000 and the icon is 100 px square, so the icon's x
        // and y can reach at most 900 before it touches the far edges.
        Bouncer bouncer = new Bouncer(app);
        View icon = new View(app);
        bouncer.addIconView(icon, new FrameLayout.LayoutParams(100, 100));
        bouncer.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        bouncer.layout(0, 0, 1000, 1000);
        icon.setX(890);
        icon.setY(5);
        // The tag holds the icon's velocity as a PointF, here moving right and up.
        icon.setTag(new PointF(100, -50));
        bouncer.onTimeUpdate(null, 200, 200);
        // 20 px past the right edge and 5 px past the top come back mirrored.
        assertEquals(890, icon.getX(), 0.01);
        assertEquals(5, icon.getY(), 0.01);
        // Both velocity components change sign after the bounce.
        assertEquals(new PointF(-100, 50), icon.getTag());
    }

    @Test
    public void hdIconDreamFloatsConfiguredIcons() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Only a.one gets a stored bitmap, saved under the ImageStore name for its package and
        // activity.
        new ImageStore(app).saveBitmap(bitmap, ImageStore.fileName("a.one", "a.one.Main"));
        // Widgets 7 and 8 configure a.one and a.two; a.two is marked as using a fallback and has
        // no stored bitmap.
        app.getSharedPreferences("prefs", 0).edit().putString("package_7", "a.one").putString("activity_7", "a.one.Main")
                .putBoolean("used_fallback_a.one.a.one.Main", false)
                .putString("package_8", "a.two").putString("activity_8", "a.two.Main")
                .putBoolean("used_fallback_a.two.a.two.Main", true).commit();
        // Sixty 16 ms steps, about one second, give the icons time to move.
        HDIconDream dream = startDream(HDIconDream.class, 60);
        assertEquals(dream.iconView, ((ViewGroup) dream.getWindow().findViewById(android.R.id.content)).getChildAt(0));
        // Only a.one's bitmap ends up among the floating icons, and its x lies past 10.
        assertEquals(1, dream.icons.size());
        assertTrue(bitmap.sameAs(dream.icons.get(0).bitmap));
        assertTrue(dream.icons.get(0).x > 10);
    }
}
