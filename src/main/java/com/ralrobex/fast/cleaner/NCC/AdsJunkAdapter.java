/*
 * Shows each AdsJunkFiles entry as a row with a checkbox, a category label and a formatted size,
 * using the same ncc_item_junk layout as the other adapters. The list is held by reference and
 * replaced through updateList. Check changes go to the subclass through onTrueWithCheckBox with
 * the row position. The adapter never writes the new state back into the item, so a later bind
 * shows only what the subclass has stored.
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

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;

public abstract class AdsJunkAdapter extends RecyclerView.Adapter<AdsJunkAdapter.ViewHolder> {


    private Context context;
    private ArrayList<AdsJunkFiles> lstAdsJunk;

    public AdsJunkAdapter(ArrayList<AdsJunkFiles> lstAdsJunk, Context context) {
        this.lstAdsJunk = lstAdsJunk;
        this.context = context;
    }

    /**
     * Called whenever a bound row's checkbox changes after binding; the subclass decides how to
     * record the new state.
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
        // A recycled holder may still carry the listener from an earlier row, so it is removed
        // before setChecked; otherwise restoring the stored state would fire the callback for the
        // wrong position.
        holder.cbJunk.setOnCheckedChangeListener(null);


        AdsJunkFiles file = lstAdsJunk.get(position);
        holder.cbJunk.setChecked(file.isChecked());
        holder.tvJunkType.setText(file.getJunkType());
        // A zero size is written as fixed text instead of being formatted by getFileSize.
        if (file.getSize() != 0) {
            holder.tvSize.setText(JunkCleanActivity.getFileSize(file.getSize()));
        } else {
            holder.tvSize.setText("0.00KB");
        }


        holder.cbJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onTrueWithCheckBox(position, isChecked);
            }

        });


    }

    /**
     * The list is replaced, not appended, so the whole data set is reported as changed.
     */
    public void updateList(ArrayList<AdsJunkFiles> lstAdsJunk) {
        this.lstAdsJunk = lstAdsJunk;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lstAdsJunk.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox cbJunk;
        AppCompatTextView tvJunkType, tvSize;


        public ViewHolder(View itemView) {
            super(itemView);

            tvJunkType = itemView.findViewById(R.id.tvJunkName);
            tvSize = itemView.findViewById(R.id.tvSize);
            cbJunk = itemView.findViewById(R.id.cbFolder);


        }
    }
}
