/*
 * Checks that AppListAdapter shows one row per resolved activity, with the activity's label and
 * its application's icon. The fake entries borrow the test application's own info, so the expected
 * icon is the app's launcher mipmap.
 */
package app.list.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

    /**
     * Builds a minimal ResolveInfo: nonLocalizedLabel supplies the row text directly, and
     * applicationInfo supplies the icon the row should show.
     */
    private ResolveInfo app(Application context, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = context.getApplicationInfo();
        return info;
    }

    @Test
    public void rowsShowEachAppsLabelAndIcon() {
        Application context = RuntimeEnvironment.getApplication();
        AppListAdapter adapter = new AppListAdapter(context);
        adapter.setResolveList(Arrays.asList(app(context, "Alpha"), app(context, "Beta")));
        assertEquals(2, adapter.getCount());
        // Passing null as convertView forces a fresh row to be inflated; position 1 is the second
        // entry, Beta.
        View row = adapter.getView(1, null, new FrameLayout(context));
        assertEquals("Beta", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        ImageView icon = row.findViewById(R.id.app_icon);
        // The shadow records which resource id the drawable was loaded from, so icons are compared
        // by id rather than by pixels.
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
