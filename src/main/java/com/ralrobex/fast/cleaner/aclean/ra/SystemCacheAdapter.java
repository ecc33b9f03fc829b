/*
 * Binds each AppDetails in the given list to one row built from ra_item_app_data, filling the
 * icon, the name and a size text, and turns taps into calls of the two position hooks. The list is
 * kept by reference, not copied, so the RecyclerView reads the caller's own list and any change to
 * it needs a notify call on this adapter. Each inflated row looks up its views once in ViewHolder
 * and is then reused across binds.
 */
package com.ralrobex.fast.cleaner.aclean.ra;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;

/**
 * Lists apps with icon, name and cache plus data size; a row tap goes to itemClick and the
 * uninstall button to itemUninstallClick, both for the subclass to handle.
 */
public class SystemCacheAdapter extends RecyclerView.Adapter<SystemCacheAdapter.ViewHolder> {

    private ArrayList<AppDetails> lstApps;
    private Context context;

    public SystemCacheAdapter(ArrayList<AppDetails> lstApps, Context context) {
        this.lstApps = lstApps;
        this.context = context;
    }

    public void itemClick(int position) {
    }

    public void itemUninstallClick(int position) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.ra_item_app_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        AppDetails appDetails = lstApps.get(position);
        holder.ivIcon.setImageDrawable(appDetails.getAppIcon());
        holder.tvAppName.setText(appDetails.getAppName());
        // The shown size is cache plus data added together, then formatted by
        // AppDataResetActivity.getFileSize.
        holder.tvSize.setText(AppDataResetActivity.getFileSize(appDetails.getCacheSize() + appDetails.getDataSize()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind time, so moves and
                // removals after binding are followed; it is RecyclerView.NO_POSITION (-1) when
                // the holder no longer maps to an item.
                itemClick(holder.getAdapterPosition());
            }
        });
        holder.btnUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemUninstallClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstApps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        AppCompatTextView tvAppName, tvSize;
        Button btnUninstall;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            tvSize = itemView.findViewById(R.id.tvSize);
            btnUninstall = itemView.findViewById(R.id.btnUninstall);
        }
    }
}
