/*
 * Shows one icon per AppDetails entry in a RecyclerView. The list is held by reference, so changes
 * its owner makes show up after a notify call.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;

/**
 * Icon grid of the apps still waiting to be cleaned, shown by OverlayViewService.
 */
public class SelectedAppListAdapter extends RecyclerView.Adapter<SelectedAppListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AppDetails> lstAppdata;

    public SelectedAppListAdapter(ArrayList<AppDetails> lstAppdata, Context context) {
        this.lstAppdata = lstAppdata;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ncc_item_selected_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the icon is bound; the entry's name and sizes are not shown in this grid.
        holder.ivIcon.setImageDrawable(lstAppdata.get(position).getAppIcon());
    }

    @Override
    public int getItemCount() {
        // An empty list gives an empty grid, and the size is read live from the shared list.
        return lstAppdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
        }
    }
}
