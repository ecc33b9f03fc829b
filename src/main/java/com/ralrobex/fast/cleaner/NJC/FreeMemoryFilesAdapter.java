/*
 * Shows a read-only list of apps, each row giving the app's name, its icon and a formatted junk
 * size, taken from a list the caller passes in. onCreateViewHolder inflates one row layout, and
 * MyViewHolder looks up that row's child views once. onBindViewHolder then fills those views from
 * the Apps entry at the bound position. The row's checkbox and delete icon are always hidden, so
 * rows take no input here.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;

/**
 * The list is stored by reference, not copied, so when the caller changes it, getItemCount and
 * later binds see the change once RecyclerView is told to refresh.
 */
public class FreeMemoryFilesAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<Apps> appsArrayList;

    public FreeMemoryFilesAdapter(Context context, ArrayList<Apps> appsArrayList) {
        this.appsArrayList = appsArrayList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView, which adds it itself; the parent
        // is still passed so the layout's width and height params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.njc_customap_v_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).appName.setText(appsArrayList.get(position).getAppName());
        ((MyViewHolder) holder).appJunkSize.setText(Utils.formatShortFileSize(context, appsArrayList.get(position).getAppJunkSize()));
        // An app with no drawable gets a bundled fallback icon; both branches use CENTER_CROP so
        // every icon fills its slot the same way.
        if (appsArrayList.get(position).getAppImage() == null) {
            ((MyViewHolder) holder).appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((MyViewHolder) holder).appIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_icon_cf));
        } else {
            ((MyViewHolder) holder).appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((MyViewHolder) holder).appIcon.setImageDrawable(appsArrayList.get(position).getAppImage());
        }
        // The size row is hidden for a zero size and shown again once the size is above zero.
        if (appsArrayList.get(position).getAppJunkSize() <= 0) {
            ((MyViewHolder) holder).sizeLinearLayout.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) holder).sizeLinearLayout.setVisibility(View.VISIBLE);
        }
        ((MyViewHolder) holder).appChoice.setVisibility(View.GONE);
        ((MyViewHolder) holder).appDelete.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return appsArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes whenever entries before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder made for position
        // 3 is never reused for position 5 and each position inflates its own row.
        return position;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView appName, appJunkSize,appAdvaceText;
        ImageView appIcon,appDelete;
        CardView cardView;
        CheckBox appChoice;
        RecyclerView recyclerView;
        LinearLayout sizeLinearLayout;


        private MyViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.cache_app_name);
            appJunkSize = itemView.findViewById(R.id.custom_cache_junk_size);
            appAdvaceText = itemView.findViewById(R.id.advace_text_exp);
            appIcon = itemView.findViewById(R.id.cache_junk_app_icon);
            appDelete = itemView.findViewById(R.id.custom_cache_delete);
            appChoice = itemView.findViewById(R.id.custom_cache_junk_checkbox);
            cardView = itemView.findViewById(R.id.cache_card_view);
            recyclerView = itemView.findViewById(R.id.cache_sub_junk_recycle_view);
            sizeLinearLayout = itemView.findViewById(R.id.sizeLinearLayout);


        }
    }
}
