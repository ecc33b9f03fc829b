/*
 * Shows a list of Apps entries, each row carrying the app name, its junk size formatted by
 * Utils.formatShortFileSize, an icon and a delete button. Pressing delete opens a confirmation
 * dialog; on confirmation the file at the entry's path is removed and the result is reported
 * through UpdateThumbnailData. The Context given to the constructor must implement that interface,
 * because it is cast to it at delete time. The adapter keeps the caller's list by reference and
 * does not remove the entry from it after a delete.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.fast.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ThumbnailFilesAdapter extends RecyclerView.Adapter{

    ArrayList<Apps> appsArrayList;
    Context context;
    /**
     * Assigned only inside the delete callback, by casting context, so it stays null until the
     * first successful delete.
     */
    public UpdateThumbnailData updateThumnailData;

    public ThumbnailFilesAdapter(Context context, ArrayList<Apps> appsArrayList){
        this.appsArrayList=appsArrayList;
        this.context = context;
        // The map starts empty and is passed as is to every delete callback; getSelectedItems
        // returns this same instance.
        selectedItemSize=new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.njc_customap_v_layout,parent,false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.appName.setText(appsArrayList.get(position).getAppName());
        myViewHolder.appJunkSize.setText(Utils.formatShortFileSize(context, appsArrayList.get(position).getAppJunkSize()));
        myViewHolder.appIcon.setVisibility(View.GONE);
        // A missing image falls back to the bundled ic_icon_cf drawable; both branches crop the
        // image to fill the view.
        if(appsArrayList.get(position).getAppImage()==null){
            myViewHolder.appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.appIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_icon_cf));
        }else{
            myViewHolder.appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.appIcon.setImageDrawable(appsArrayList.get(position).getAppImage());
        }
        // The checkbox from the row layout is hidden in this list.
        myViewHolder.appChoice.setVisibility(View.GONE);
        myViewHolder.appDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(appsArrayList.get(position).getAppName())
                        .setMessage(context.getResources().getString(R.string.apk_remove_message)+" "+appsArrayList.get(position).getAppName()+" "
                                +context.getResources().getString(R.string.files))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                File file=new File(appsArrayList.get(position).getAppPath());
                              // If the file is already missing, nothing happens, with no toast and
                              // no callback; if it exists but cannot be deleted, the somthig_wrong
                              // toast is shown instead.
                              if(file.exists()){
                                  if(file.delete()){
                                      updateThumnailData = (UpdateThumbnailData) context;
                                      // The callback receives the type "DELETE", the junk size of
                                      // the removed entry (the same value the row displays) and
                                      // the selectedItemSize map.
                                      updateThumnailData.updateThumbnailFilesData("DELETE",appsArrayList.get(position).getAppJunkSize(),selectedItemSize);

                                  }else{
                                      Toast.makeText(context,context.getResources().getString(R.string.somthig_wrong),Toast.LENGTH_LONG).show();
                                  }
                              }
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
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
    HashMap<String,String> selectedItemSize;
    public HashMap<String, String> getSelectedItems() {
        return selectedItemSize;
    }
    /**
     * Item ids equal positions, so an id follows the row's place in the list rather than the entry
     * itself.
     */
    public long getItemId(int position) {
        return  position;
    }
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so RecyclerView
        // reuses a holder only for the same position.
        return  position;
    }
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView appName, appJunkSize,appAdvaceText;
        ImageView appIcon, appDelete;
        CheckBox appChoice;
        CardView cardView;
        RecyclerView recyclerView;

        /**
         * Looks up the views of njc_customap_v_layout by id; each lookup assumes the inflated
         * layout contains that id.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.cache_app_name);
            appJunkSize = itemView.findViewById(R.id.custom_cache_junk_size);
            appAdvaceText = itemView.findViewById(R.id.advace_text_exp);
            appIcon = itemView.findViewById(R.id.cache_junk_app_icon);
            appDelete = itemView.findViewById(R.id.custom_cache_delete);
            appChoice = itemView.findViewById(R.id.custom_cache_junk_checkbox);
            cardView = itemView.findViewById(R.id.cache_card_view);
            recyclerView =itemView.findViewById(R.id.cache_sub_junk_recycle_view);
        }
    }

    public interface UpdateThumbnailData{
        /**
         * Implemented by the host Context. type names the action, filesSize is the junk size of
         * the deleted entry, and selectedItemSize is the adapter's selection map.
         */
        void updateThumbnailFilesData(String type,long filesSize,HashMap<String,String> selectedItemSize);
    }
}
