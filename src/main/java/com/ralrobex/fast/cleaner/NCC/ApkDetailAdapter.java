/*
 * Lists ApkDetail entries as rows showing an icon, the name, a formatted size, an installed or
 * not-installed tag with the version, and a selection checkbox. The list is used by reference and
 * swapped through updateList. Selection changes go to the subclass through onTrueWithCheckBox. The
 * adapter does not set the item's selected flag, so the subclass must do it for the checkbox to
 * keep its state when a row is rebound.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;

public abstract class ApkDetailAdapter extends RecyclerView.Adapter<ApkDetailAdapter.ViewHolder> {


    private Context context;
    private ArrayList<ApkDetail> lstApkDetail;

    public ApkDetailAdapter(ArrayList<ApkDetail> lstApkDetail, Context context) {
        this.lstApkDetail = lstApkDetail;
        this.context = context;
    }

    public abstract void onTrueWithCheckBox(int position, boolean isChecked);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ncc_item_junk, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ApkDetail file = lstApkDetail.get(position);
        // Clearing the old listener before setChecked stops the stored state from being reported
        // as a change for whichever row the holder last showed.
        holder.cbJunk.setOnCheckedChangeListener(null);

        holder.tvJunkType.setText(file.getApkname());
        holder.cbJunk.setChecked(file.isSelected());
        // Unlike AdsJunkAdapter there is no zero check, so a size of 0 goes to getFileSize as it
        // is.
        holder.tvSize.setText(JunkCleanActivity.getFileSize(file.getApkSize()));
        holder.ivIcon.setImageDrawable(file.getAppIcon());

        if (file.isinstalled()) {
            // The version is appended right after the bracket, so version "2.1" shows as
            // "[Installed]2.1"; a null version comes out as "null" through String.format.
            holder.tvInstalled.setText(String.format("[Installed]%s", file.getApkVersion()));
        } else {
            holder.tvInstalled.setText(String.format("[Not Installed]%s", file.getApkVersion()));
        }


        holder.cbJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onTrueWithCheckBox(position, isChecked);

            }
        });


    }

    /**
     * Swaps in the new list and reports the whole data set as changed.
     */
    public void updateList(ArrayList<ApkDetail> lstApkDetail) {
        this.lstApkDetail = lstApkDetail;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lstApkDetail.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox cbJunk;
        ImageView ivIcon;
        AppCompatTextView tvJunkType, tvSize, tvInstalled;


        public ViewHolder(View itemView) {
            super(itemView);

            tvJunkType = itemView.findViewById(R.id.tvJunkName);
            tvSize = itemView.findViewById(R.id.tvSize);
            cbJunk = itemView.findViewById(R.id.cbFolder);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvInstalled = itemView.findViewById(R.id.tvInstalled);


        }
    }
}
