/*
 * Turns a list of JunkScannerModel entries into rows inflated from bfc_item_large_file and hands
 * user actions back to an abstract subclass. Data comes in through the constructor or
 * updateAdapter, which swaps the whole list and redraws every row. Each bound row reads its File
 * for the name and length, and the model's selected flag for the check box. The adapter never
 * writes the selected flag itself, so the subclass must store each tick in the model, or a
 * recycled row shows the old state again when it is rebound.
 */
package com.ralrobex.fast.cleaner.aclean.bfc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralrobex.fast.cleaner.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists large files with name, size and a check box. A tick by the user goes to
 * onItemClickListener, a tap on the row to onItemSingleClickListener with the file's extension.
 */
public abstract class JunkedAdapter extends RecyclerView.Adapter<JunkedAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied. updateAdapter replaces it, and both click listeners look
     * their position up here at click time.
     */
    private ArrayList<JunkScannerModel> lstFiles;

    public JunkedAdapter(Context context, ArrayList<JunkScannerModel> lstFiles) {
        this.context = context;
        this.lstFiles = lstFiles;
    }

    public abstract void onItemClickListener(int position, boolean checked);

    public abstract void onItemSingleClickListener(int position, String extension);

    /**
     * Replaces the reference and rebinds every row. No diff is computed, so even one changed entry
     * redraws the whole list.
     */
    public void updateAdapter(ArrayList<JunkScannerModel> lstFiles) {
        this.lstFiles = lstFiles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bfc_item_large_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        File file = lstFiles.get(position).getFile();
        holder.tvFileName.setText(file.getName());
        // The size text comes from LargeFileActvivity.getFileSize, given the byte count
        // File.length reads at bind time.
        holder.tvFileSize.setText(LargeFileActvivity.getFileSize(file.length()));
        holder.cbFile.setChecked(lstFiles.get(position).isSelected());
        // A click listener, not a checked-change one, so only the user's tick is reported and
        // not the state set above while binding.
        holder.cbFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time instead of the bound position, so the
                // index stays right after items move. It can be RecyclerView.NO_POSITION (-1)
                // while the row is being removed.
                onItemClickListener(holder.getAdapterPosition(), holder.cbFile.isChecked());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = lstFiles.get(holder.getAdapterPosition()).getFile().getName();
                // The extension keeps its dot and is lowercased: "Movie.MP4" gives ".mp4",
                // "archive.tar.gz" gives ".gz", and a name with no dot gives an empty string.
                String extension = name.contains(".") ? name.substring(name.lastIndexOf(".")).toLowerCase() : "";
                onItemSingleClickListener(holder.getAdapterPosition(), extension);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstFiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvFileName, tvFileSize;
        CheckBox cbFile;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvFileSize = itemView.findViewById(R.id.tvFileSize);
            cbFile = itemView.findViewById(R.id.cbFile);
        }
    }
}
