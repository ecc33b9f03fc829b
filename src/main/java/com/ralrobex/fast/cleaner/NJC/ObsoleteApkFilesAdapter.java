/*
 * Lists obsolete APK files as cards with a name, formatted size and icon, and lets the user delete
 * one after confirming in a dialog. Selection lives in selectedItemPaths, keyed by app name with
 * the file path as value. Every selection change or successful delete is reported through
 * UpdateObsoltedAppData, which the hosting Context must implement. Whether rows start checked
 * follows the static NJCMainActivity.obsoletedCheckBox flag, which is read again on every bind.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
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

public class ObsoleteApkFilesAdapter extends RecyclerView.Adapter {

    /**
     * Listeners capture a position and index into this list when the click happens, so they act on
     * whatever item sits at that position at that moment.
     */
    ArrayList<Apps> appsArrayList;
    boolean cardClicked = false;
    Context context;
    long totalObsolatedSize = 0;
    /**
     * Maps app name to file path; two apps with the same name share one entry, and the later path
     * wins.
     */
    HashMap<String, String> selectedItemPaths;
    public UpdateObsoltedAppData updateObsoltedAppData;

    public ObsoleteApkFilesAdapter(Context context, ArrayList<Apps> appsArrayList) {
        this.appsArrayList = appsArrayList;
        this.context = context;
        selectedItemPaths = new HashMap<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.njc_customap_v_layout, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder myViewHolder = ((MyViewHolder) holder);

        myViewHolder.appName.setText(appsArrayList.get(position).getAppName());
        myViewHolder.appJunkSize.setText(Utils.formatShortFileSize(context, appsArrayList.get(position).getAppJunkSize()));
        // Every bind marks all rows as selected, so rows not shown yet are in the map too.
        for (Apps apps : appsArrayList) {
            selectedItemPaths.put(apps.getAppName(), apps.getAppPath());
        }

        myViewHolder.appChoice.setVisibility(View.GONE);

        // With the global flag off, the map filled just above is emptied, so a single bind with
        // the flag off leaves nothing selected for any row, not only this one.
        if (NJCMainActivity.obsoletedCheckBox) {
            myViewHolder.appChoice.setChecked(true);
        } else {
            myViewHolder.appChoice.setChecked(false);
            selectedItemPaths.clear();
        }


        // Rows without an icon fall back to the app's own launcher mipmap.
        if (appsArrayList.get(position).getAppImage() == null) {
            myViewHolder.appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.appIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_icon_cf));
        } else {
            myViewHolder.appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.appIcon.setImageDrawable(appsArrayList.get(position).getAppImage());
        }

        myViewHolder.appChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast on every click; a Context that does not implement
                // UpdateObsoltedAppData throws ClassCastException here.
                updateObsoltedAppData = (UpdateObsoltedAppData) context;
                // Checked adds the row and reports "SELECTED"; unchecked removes it and reports
                // "UNSELECTED". Each report carries this row's junk size together with the whole
                // current map.
                if ((((MyViewHolder) holder).appChoice).isChecked()) {
                    if (!selectedItemPaths.containsKey(appsArrayList.get(position).getAppName()))
                        selectedItemPaths.put(appsArrayList.get(position).getAppName(), appsArrayList.get(position).getAppPath());
                    updateObsoltedAppData.updateObsoltedAppsData("SELECTED", appsArrayList.get(position).getAppJunkSize(), selectedItemPaths);
                } else {
                    if (selectedItemPaths.containsKey(appsArrayList.get(position).getAppName()))
                        selectedItemPaths.remove(appsArrayList.get(position).getAppName());
                    updateObsoltedAppData.updateObsoltedAppsData("UNSELECTED", appsArrayList.get(position).getAppJunkSize(), selectedItemPaths);
                }

            }
        });

        myViewHolder.appDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(context)
                        .setTitle(appsArrayList.get(position).getAppName())
                        .setMessage(context.getResources().getString(R.string.apk_remove_message)
                                + " "
                                + appsArrayList.get(position).getAppName()
                                + " "
                                + context.getResources().getString(R.string.files))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletion runs only if the file still exists, so a missing file
                                // shows nothing and reports nothing. A failed delete shows a toast
                                // instead of reporting. This adapter does not remove the row from
                                // its list.
                                File fdelete = new File(appsArrayList.get(position).getAppPath());
                                if (fdelete.exists()) {
                                    if (fdelete.delete()) {
                                        updateObsoltedAppData = (UpdateObsoltedAppData) context;
                                        // The map sent with "DELETE" is unchanged, so it can still
                                        // hold the deleted file's path.
                                        updateObsoltedAppData.updateObsoltedAppsData("DELETE", appsArrayList.get(position).getAppJunkSize(), selectedItemPaths);
                                    } else
                                        Toast.makeText(context, context.getResources().getString(R.string.somthig_wrong), Toast.LENGTH_LONG).show();
                                }
                            }

                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();


            }
        });

        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return appsArrayList.size();
    }

    /**
     * Returns the live map, not a copy, so later binds and clicks change what the caller holds.
     */
    public HashMap<String, String> getSelectedItems() {
        return selectedItemPaths;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Because each position is its own view type, RecyclerView never hands a holder from one
     * position to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's views once per inflated layout so binds do not search the view tree
     * again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView appName, appJunkSize, appAdvaceText;
        ImageView appIcon, appDelete;
        RecyclerView recyclerView;
        CheckBox appChoice;
        CardView cardView;

        private MyViewHolder(View view) {
            super(view);
            appName = view.findViewById(R.id.cache_app_name);
            appJunkSize = view.findViewById(R.id.custom_cache_junk_size);
            appAdvaceText = view.findViewById(R.id.advace_text_exp);
            appIcon = view.findViewById(R.id.cache_junk_app_icon);
            appDelete = view.findViewById(R.id.custom_cache_delete);
            appChoice = view.findViewById(R.id.custom_cache_junk_checkbox);
            cardView = view.findViewById(R.id.cache_card_view);
            recyclerView = view.findViewById(R.id.cache_sub_junk_recycle_view);
        }
    }

    /**
     * checkedStatus is "SELECTED", "UNSELECTED" or "DELETE"; appJunkSize is the affected row's
     * size, and the map is the adapter's live selection.
     */
    public interface UpdateObsoltedAppData {
        void updateObsoltedAppsData(String checkedStatus, long appJunkSize, HashMap<String, String> selectedItemPaths);
    }
}
