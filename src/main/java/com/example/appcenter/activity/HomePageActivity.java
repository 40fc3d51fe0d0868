package com.example.appcenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.R;
import com.example.appcenter.app_start.SplashHomeActivity;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCategoryModel;
import com.example.appcenter.util.AppData;
import com.example.appcenter.util.AppUtils;
import com.example.appcenter.util.HttpUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The app-center page: the apps of AppData.homeCategories (fetched here when nothing has filled
 * them yet), each with its icon and name; a tap opens the app's link. The icon is the thumbnail
 * downloaded for the package that the link's "id" parameter names, else a plain placeholder.
 */
public class HomePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appcenter_activity_home);

        RecyclerView recyclerView = findViewById(R.id.appcenter_rv_apps);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (AppData.homeCategories.isEmpty()) {
            new LoadHomeTask().execute();
        } else {
            showApps();
        }
    }

    private void showApps() {
        List<SubCategoryModel> apps = new ArrayList<>();
        for (CategoryModel category : AppData.homeCategories) {
            apps.addAll(category.getSub_category());
        }
        RecyclerView recyclerView = findViewById(R.id.appcenter_rv_apps);
        recyclerView.setAdapter(new AppsAdapter(apps));
    }

    /** Opened on its own (nothing fetched yet): gets the home apps with the SplashHomeActivity request. */
    private class LoadHomeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String response = HttpUtils.readUrl(new URL(
                        "http://apps.example/artwork_apps/api/AdvertiseNewApplications/17/" + getPackageName()));
                SplashHomeActivity.parseHomeCategories(new JSONObject(response).getJSONArray("home"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showApps();
        }
    }

    private class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
        private final List<SubCategoryModel> apps;

        AppsAdapter(List<SubCategoryModel> apps) {
            this.apps = apps;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.appcenter_item_ad, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final SubCategoryModel app = apps.get(position);
            holder.name.setText(app.getName());
            String packageName = Uri.parse(app.getAppLink()).getQueryParameter("id");
            Bitmap bitmap = null;
            if (packageName != null) {
                File icon = new File(AppUtils.getStoragePath(HomePageActivity.this), packageName.replace(".", "_") + ".jpg");
                if (icon.exists()) {
                    bitmap = BitmapFactory.decodeFile(icon.getAbsolutePath());
                }
            }
            if (bitmap != null) {
                holder.icon.setImageBitmap(bitmap);
            } else {
                holder.icon.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppLink())));
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;

            ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.appcenter_iv_thumb);
                name = itemView.findViewById(R.id.appcenter_tv_name);
            }
        }
    }
}
