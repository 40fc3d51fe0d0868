package com.example.appcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.R;
import com.example.appcenter.model.AdModel;
import com.example.appcenter.util.AppUtils;

import java.io.File;
import java.util.List;

/** One cell per app: its downloaded thumbnail (or a plain placeholder) and name; a tap opens its app_link. */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.ViewHolder> {
    private final Context context;
    private final List<AdModel> ads;

    public AdsAdapter(Context context, List<AdModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.appcenter_item_ad, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AdModel ad = ads.get(position);
        holder.name.setText(ad.getName());
        File thumb = new File(AppUtils.getStoragePath(context), ad.getPackage_name().replace(".", "_") + ".jpg");
        Bitmap bitmap = thumb.exists() ? BitmapFactory.decodeFile(thumb.getAbsolutePath()) : null;
        if (bitmap != null) {
            holder.thumb.setImageBitmap(bitmap);
        } else {
            holder.thumb.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getApp_link())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.appcenter_iv_thumb);
            name = itemView.findViewById(R.id.appcenter_tv_name);
        }
    }
}
