/*
 * Binds each Apps entry to an njc_customap_v_layout row that shows its name, short-formatted size
 * and icon. Rows are display-only, since the checkbox and delete icon are hidden on every bind.
 * The list is kept by reference, and its size is read live in getItemCount.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;

/**
 * Read-only list of the add-junk summary rows (empty folders, temp files, log files) with their
 * sizes; the checkbox and delete icon of the shared row layout stay hidden.
 */
public class AddJunkFilesAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<Apps> appsArrayList;

    public AddJunkFilesAdapter(Context context, ArrayList<Apps> appsArrayList) {
        this.context = context;
        this.appsArrayList = appsArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.njc_customap_v_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.appName.setText(appsArrayList.get(position).getAppName());
        myViewHolder.appJunkSize.setText(Utils.formatShortFileSize(context, appsArrayList.get(position).getAppJunkSize()));
        // An entry without an image gets the ic_icon_cf drawable. Both branches use CENTER_CROP,
        // so fallback and real icons fill the view the same way.
        if (appsArrayList.get(position).getAppImage() == null) {
            myViewHolder.appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.appIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_icon_cf));
        } else {
            myViewHolder.appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.appIcon.setImageDrawable(appsArrayList.get(position).getAppImage());
        }
        // Hidden on every bind, so each row shows only name, size and icon whatever the layout's
        // defaults are.
        myViewHolder.appChoice.setVisibility(View.GONE);
        myViewHolder.appDelete.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return appsArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while the list order does not change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. A holder is then reused only
        // for the same position, so each position inflates its own view.
        return position;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView appName, appJunkSize;
        ImageView appIcon, appDelete;
        CheckBox appChoice;

        /**
         * Looks up all five views once. The checkbox and delete icon are kept only so
         * onBindViewHolder can hide them.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.cache_app_name);
            appJunkSize = itemView.findViewById(R.id.custom_cache_junk_size);
            appIcon = itemView.findViewById(R.id.cache_junk_app_icon);
            appDelete = itemView.findViewById(R.id.custom_cache_delete);
            appChoice = itemView.findViewById(R.id.custom_cache_junk_checkbox);
        }
    }
}
