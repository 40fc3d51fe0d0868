/*
 * Lists launchable entries as rows, each showing an icon and a label. Both come from a list of
 * ResolveInfo, not from the items the ArrayAdapter itself holds. The list must be set with
 * setResolveList before the list view asks for a count, because getCount reads its size directly.
 */
package app.list.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<ApplicationInfo> {
    /**
     * Row source that getCount and getView read in place of the items ArrayAdapter holds.
     */
    public List<ResolveInfo> resolveList;
    public Context context;
    public PackageManager pm;

    public AppListAdapter(Context context) {
        super(context, 0);
        this.context = context;
        pm = context.getPackageManager();
    }

    public void setResolveList(List<ResolveInfo> resolveList) {
        this.resolveList = resolveList;
    }

    @Override
    public int getCount() {
        return resolveList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a new row is inflated. attachToRoot is false
        // because the list view adds the row itself.
        if (convertView == null) {
            convertView = ((LayoutInflater)context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.app_list_item, parent, false);
        }

        TextView nameTV = convertView.findViewById(R.id.app_name);
        ImageView iconIV = convertView.findViewById(R.id.app_icon);

        iconIV.setImageDrawable(resolveList.get(position).loadIcon(pm));
        nameTV.setText(resolveList.get(position).activityInfo.loadLabel(pm));
        return convertView;
    }
}
