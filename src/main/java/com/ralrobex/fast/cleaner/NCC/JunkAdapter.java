/*
 * Lists per-app cache entries (ApplicationDetail) as rows with the app icon, name, cache size and
 * a selection checkbox. Each row also has a hidden cache detail section that a tap on the row
 * shows or hides. The list is held by reference and replaced through updateList. Checkbox changes
 * go to the subclass through onTrueWithCheckBox. The adapter does not write them into the item, so
 * a rebind shows only what the subclass stored.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;

public abstract class JunkAdapter extends RecyclerView.Adapter<JunkAdapter.ViewHolder> {


    private Context context;
    private ArrayList<ApplicationDetail> lstJunkFiles;

    public JunkAdapter(ArrayList<ApplicationDetail> lstJunkFiles, Context context) {
        this.lstJunkFiles = lstJunkFiles;
        this.context = context;
    }

    /**
     * Receives the row position and the new state whenever a bound row's checkbox changes after
     * binding.
     */
    public abstract void onTrueWithCheckBox(int position, boolean isChecked);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ncc_item_junk, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Detached first so that setChecked below does not fire an earlier row's callback on a
        // recycled holder.
        holder.cbJunk.setOnCheckedChangeListener(null);

        ApplicationDetail applicationDetail = lstJunkFiles.get(position);
        Drawable icon;
        // The icon is looked up through the package manager on every bind, by package name,
        // instead of being kept in the item.
        try {
            // If the package is gone the row's placeholder icon is shown, so a recycled row does
            // not keep another app's icon.
            icon = context.getPackageManager().getApplicationIcon(applicationDetail.getPackageName());
            holder.ivIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            holder.ivIcon.setImageResource(R.mipmap.ic_delete);
            e.printStackTrace();
        }
        holder.cbJunk.setChecked(lstJunkFiles.get(position).isSelected());

        holder.tvJunkType.setText(applicationDetail.getAppName());
        // The main size and the detail size both show getTotalCache, so the two texts always
        // match.
        holder.tvSize.setText((JunkCleanActivity.getFileSize(applicationDetail.getTotalCache())));
        holder.tvCacheSize.setText((JunkCleanActivity.getFileSize(applicationDetail.getTotalCache())));


        // Each bind starts collapsed, so a recycled row does not keep another row's expanded state.
        holder.rlCache.setVisibility(View.GONE);
        // A row tap only flips the visibility of rlCache; it does not touch the checkbox or the
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.rlCache.getVisibility() == View.VISIBLE) {
                    holder.rlCache.setVisibility(View.GONE);
                } else {
                    holder.rlCache.setVisibility(View.VISIBLE);
                }

            }
        });


        // Set after setChecked, so only changes made after binding, by the user or otherwise,
        // reach onTrueWithCheckBox.
        holder.cbJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onTrueWithCheckBox(position, isChecked);
            }
        });

    }


    /**
     * The list is replaced, so the whole data set is reported as changed.
     */
    public void updateList(ArrayList<ApplicationDetail> lstJunkFiles) {
        this.lstJunkFiles = lstJunkFiles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lstJunkFiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox cbJunk;
        ImageView ivIcon;
        RelativeLayout rlCache;
        AppCompatTextView tvJunkType, tvSize, tvCacheSize;


        /**
         * Looks up the views by id once for each inflated row; rlCache and tvCacheSize are found
         * in the same ncc_item_junk layout that the other adapters inflate.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvJunkType = itemView.findViewById(R.id.tvJunkName);
            tvSize = itemView.findViewById(R.id.tvSize);
            cbJunk = itemView.findViewById(R.id.cbFolder);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            rlCache = itemView.findViewById(R.id.rlCache);
            tvCacheSize = itemView.findViewById(R.id.tvCacheSize);

        }
    }
}
