/*
 * Screensaver that fills a Bouncer with the icon of each installed app that both has a launch
 * intent and owns a launcher activity. When dreaming starts, it builds the Bouncer and collects
 * launcher-activity package names into a set. It then keeps only the installed applications that
 * are in that set and have a launch intent, and hands each one's icon to the Bouncer as an
 * ImageView. Finally it makes the Bouncer the dream's content, and the Bouncer animates the icons
 * once attached.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.dream;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.dreams.DreamService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(17)
public class AllIconsDream extends DreamService {
    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
        Bouncer b = new Bouncer(this);
        b.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Speed must be set before any addIconView call, because setupView reads it to build each
        // child's velocity; otherwise children keep speed 0 and never move.
        b.setSpeed(100.0f);
        b.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> installedApps = new ArrayList<>(pm.getInstalledApplications(PackageManager.GET_META_DATA));
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchableApps = pm.queryIntentActivities(mainIntent, 0);
        // A package with several launcher activities collapses to one entry, and the set makes
        // each membership check in the loop below constant-time.
        Set<String> launchablePackageNames = new HashSet<>();
        for (ResolveInfo info : launchableApps) {
            launchablePackageNames.add(info.activityInfo.packageName);
        }
        for (ApplicationInfo installedApp : installedApps) {
            if (pm.getLaunchIntentForPackage(installedApp.packageName) != null && launchablePackageNames.contains(installedApp.packageName)) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView iv = new ImageView(this);
                    iv.setImageDrawable(installedApp.loadIcon(pm));
                    iv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    b.addIconView(iv, layoutParams);
            }
        }

        // The Bouncer becomes content only after every child is added, so its first onSizeChanged
        // re-places all children using the real screen size.
        setContentView(b);
    }
}
