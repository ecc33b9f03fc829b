/*
 * Shows a read-only list of Apps in the same card layout as the outer cache list: name, formatted
 * junk size and icon, with the checkbox and delete icon hidden and card taps doing nothing.
 * CacheJunkAdapter builds it over subAppList and places it inside a card's inner RecyclerView. It
 * keeps no selection state and sends nothing back to the host.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.content.Context;
import android.support.v7.widget.CardView;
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
 * Holds only the list and a Context for resources; it needs no host callback interface.
 */
public class CacheJunkSubAppNameAdapter extends RecyclerView.Adapter {
    ArrayList<Apps> appsArrayList;
    Context context;

    public CacheJunkSubAppNameAdapter(Context context, ArrayList<Apps> appsArrayList) {
        this.appsArrayList = appsArrayList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = android.view.LayoutInflater.from(parent.getContext());
        // Reuses the outer row layout. Only the views looked up in MyViewHolder are changed, and
        // the rest keep their layout defaults.
        View view = layoutInflater.inflate(R.layout.njc_customap_v_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.appName.setText(appsArrayList.get(position).getAppName());
        myViewHolder.appJunkSize.setText(Utils.formatShortFileSize(context, appsArrayList.get(position).getAppJunkSize()));

        myViewHolder.appChoice.setVisibility(View.GONE);
        // As in the outer adapter, a null image falls back to the bundled ic_icon_cf icon, drawn
        // with the same CENTER_CROP scaling.
        if (appsArrayList.get(position).getAppImage() == null) {
            myViewHolder.appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.appIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_icon_cf));
        } else {
            myViewHolder.appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.appIcon.setImageDrawable(appsArrayList.get(position).getAppImage());
        }
        myViewHolder.appChoice.setVisibility(View.GONE);
        myViewHolder.appDelete.setVisibility(View.GONE);
        // Setting even an empty listener marks the card clickable, so taps on an inner row are
        // consumed here instead of reaching the outer card.
        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public int getItemCount() {
        return appsArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they track the row index rather than a particular app.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are never reused across rows.
        return position;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView appName;
        private TextView appJunkSize;
        ImageView appIcon;
        ImageView appDelete;
        CheckBox appChoice;
        CardView cardView;

        private MyViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.cache_app_name);
            appJunkSize = itemView.findViewById(R.id.custom_cache_junk_size);
            appIcon = itemView.findViewById(R.id.cache_junk_app_icon);
            appDelete = itemView.findViewById(R.id.custom_cache_delete);
            appChoice = itemView.findViewById(R.id.custom_cache_junk_checkbox);
            cardView = itemView.findViewById(R.id.cache_card_view);
        }
    }


}
