/*
 * Binds each AppDetails in a caller-owned list to an ncc_item_system_cache row with its icon, name
 * and combined cache size. Rows appear in the list's own order, so any sorting is done by the
 * owner before notifying.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;

/**
 * Lists the apps whose cache is large enough to clean, with icon, name and cache size.
 */
public class SystemCacheAdapter extends RecyclerView.Adapter<SystemCacheAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AppDetails> lstSystemCache;

    public SystemCacheAdapter(ArrayList<AppDetails> lstSystemCache, Context context) {
        this.lstSystemCache = lstSystemCache;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ncc_item_system_cache, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppDetails appDetails = lstSystemCache.get(position);
        holder.ivIcon.setImageDrawable(appDetails.getAppIcon());
        holder.tvAppName.setText(appDetails.getAppName());
        // Shows internal plus external cache: 1000 and 500 are passed as 1500 to
        // JunkCleanActivity.getFileSize. AppDetails.sortByCacheSize, by contrast, orders by the
        // internal part alone.
        holder.tvCacheSize.setText(JunkCleanActivity.getFileSize(appDetails.getCacheSize() + appDetails.getExternalCacheSize()));
    }

    @Override
    public int getItemCount() {
        return lstSystemCache.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvAppName, tvCacheSize;

        /**
         * The three views are looked up once per holder, so binding a recycled row does not search
         * its view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            tvCacheSize = itemView.findViewById(R.id.tvCacheSize);
        }
    }
}
