/*
 * Binds a list of Apps into cards that show the name, the formatted junk size and an icon, and
 * reports checkbox and delete actions to the hosting Context. The listeners cast that Context to
 * SystemCachesUpdateData, so the host must implement it. The adapter keeps selectedAppNames, a
 * running list of names that binding fills and checkbox clicks edit, and passes it with every
 * callback. Whether rows start checked follows the static NJCMainActivity.systemCachesCheckbox
 * flag. Tapping a card toggles an inner RecyclerView that lists subAppList through
 * CacheJunkSubAppNameAdapter, and every card shows that same subAppList.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;

public class CacheJunkAdapter extends RecyclerView.Adapter {

    /**
     * Rows of the outer list. Each listener reads this list by the position captured at bind time.
     */
    ArrayList<Apps> appsArrayList;
    Context context;
    /**
     * Shared by every card's inner list rather than split per row.
     */
    ArrayList<Apps> subAppList;
    /**
     * One flag for the whole adapter, so it reflects whichever card was toggled last, not any
     * particular row.
     */
    boolean cardClicked = false;
    SystemCachesUpdateData systemCachesUpdateData;
    /**
     * Starts empty for each adapter instance, grows as rows are bound, and is handed whole to the
     * host with every action.
     */
    ArrayList<String> selectedAppNames;
    Handler handler;

    public CacheJunkAdapter(Context context, ArrayList<Apps> appsArrayList, ArrayList<Apps> subAppList, Handler handler) {
        this.appsArrayList = appsArrayList;
        this.context = context;
        this.subAppList = subAppList;
        selectedAppNames = new ArrayList<>();
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflating against parent with attachToRoot false takes layout params from the parent,
        // while RecyclerView attaches the view itself.
        View view = layoutInflater.inflate(R.layout.njc_customap_v_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // position is final so the listeners below keep this bind's index; for example, a row
        // bound at 3 always acts on appsArrayList.get(3).
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.appName.setText(appsArrayList.get(position).getAppName());
        myViewHolder.appJunkSize.setText(Utils.formatShortFileSize(context, appsArrayList.get(position).getAppJunkSize()));

        // Every bind appends this row's name. When the global flag is off, the else branch below
        // clears the whole list, not just this name.
        selectedAppNames.add(appsArrayList.get(position).getAppName());

        myViewHolder.appChoice.setVisibility(View.GONE);
        if (NJCMainActivity.systemCachesCheckbox) {
            myViewHolder.appChoice.setChecked(true);
        } else {
            myViewHolder.appChoice.setChecked(false);
            selectedAppNames.clear();
        }

        // A null drawable falls back to the bundled ic_icon_cf icon. Both branches use
        // CENTER_CROP, so both kinds of icon fill the view the same way.
        if (appsArrayList.get(position).getAppImage() == null) {
            myViewHolder.appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.appIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_icon_cf));
        } else {
            myViewHolder.appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.appIcon.setImageDrawable(appsArrayList.get(position).getAppImage());
        }
        myViewHolder.appDelete.setVisibility(View.GONE);

        // Rows with zero or negative junk keep both the checkbox and the delete icon hidden.
        if (appsArrayList.get(position).getAppJunkSize() <= 0) {
            myViewHolder.appChoice.setVisibility(View.GONE);
            myViewHolder.appDelete.setVisibility(View.GONE);
        }

        myViewHolder.appChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast happens at click time, so a host that does not implement
                // SystemCachesUpdateData fails here with ClassCastException, not at construction.
                systemCachesUpdateData = (SystemCachesUpdateData) context;
                // CompoundButton toggles its state before calling the click listener, so an
                // unchecked box here means the user has just cleared it.
                if (!((MyViewHolder) holder).appChoice.isChecked()) {
                    // remove(Object) drops only the first matching name, and the contains check
                    // makes a repeat uncheck a no-op.
                    if (selectedAppNames.contains(appsArrayList.get(position).getAppName())) {
                        selectedAppNames.remove(appsArrayList.get(position).getAppName());
                    }
                    // Sends this row's junk size together with the entire current name list, not
                    // only this row's name.
                    systemCachesUpdateData.updateSystemCachesData("UNSELECTED", appsArrayList.get(position).getAppJunkSize(), selectedAppNames);
                } else {
                    // The contains check keeps a repeat check from adding this name a second time.
                    if (!selectedAppNames.contains(appsArrayList.get(position).getAppName())) {
                        selectedAppNames.add(appsArrayList.get(position).getAppName());
                    }
                    systemCachesUpdateData.updateSystemCachesData("SELECTED", appsArrayList.get(position).getAppJunkSize(), selectedAppNames);
                }
            }
        });
        myViewHolder.appDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before reporting DELETE. The message joins the
                // apk_remove_message string, the app name and " file ?".
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle(appsArrayList.get(position).getAppName())
                        .setMessage(context.getResources().getString(R.string.apk_remove_message) + " " + appsArrayList.get(position).getAppName() + " file ?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        systemCachesUpdateData = (SystemCachesUpdateData) context;
                                        // DELETE passes selectedAppNames as it stands; this path
                                        // does not remove the row's name from the list.
                                        systemCachesUpdateData.updateSystemCachesData("DELETE", appsArrayList.get(position).getAppJunkSize(), selectedAppNames);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
            }
        });

        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty subAppList the card does nothing. Otherwise each click toggles this
                // row's own inner list.
                if (subAppList.size() > 0) {
                    if (((MyViewHolder) holder).recyclerView.getVisibility() != View.VISIBLE) {
                        ((MyViewHolder) holder).recyclerView.setVisibility(View.VISIBLE);
                        cardClicked = true;
                    } else {
                        ((MyViewHolder) holder).recyclerView.setVisibility(View.GONE);
                        cardClicked = false;
                    }
                    // The inner list gets its adapter and layout manager again on every tap,
                    // whether opening or closing, and the last iteration's adapter is the one left
                    // in place.
                    for (int i = 0; i < subAppList.size(); i++) {
                        RecyclerView.Adapter adapter = new CacheJunkSubAppNameAdapter(context, subAppList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        ((MyViewHolder) holder).recyclerView.setHasFixedSize(true);
                        ((MyViewHolder) holder).recyclerView.setLayoutManager(linearLayoutManager);
                        ((MyViewHolder) holder).recyclerView.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appsArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the row index rather than a particular app.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never reuses a
        // holder bound at one position for another.
        return position;
    }

    /**
     * The host Context implements this. In this adapter, action is "SELECTED", "UNSELECTED" or
     * "DELETE", and appCacheSize is that row's junk size.
     */
    public interface SystemCachesUpdateData {
        public void updateSystemCachesData(String action, long appCacheSize, ArrayList<String> selectedAppNames);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView appName, appJunkSize, appAdvaceText;
        ImageView appIcon;
        ImageView appDelete;
        CheckBox appChoice;
        CardView cardView;
        RecyclerView recyclerView;

        /**
         * Looks each view up once per holder. A layout without one of these ids yields null, which
         * fails on first use in onBindViewHolder.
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
            recyclerView = itemView.findViewById(R.id.cache_sub_junk_recycle_view);
        }
    }
}
