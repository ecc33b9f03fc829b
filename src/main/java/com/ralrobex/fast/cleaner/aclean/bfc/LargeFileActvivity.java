/*
 * Scans shared external storage for files of roughly 100 MB and up on a background task, shows
 * them in three collapsible lists grouped by size, and deletes the ones the user selects. onCreate
 * binds the views, starts loading an interstitial ad and, through init, schedules CalculateData
 * after a delay. CalculateData's onPostExecute builds the three adapters that the group check
 * boxes, item callbacks and sort menu later work through. Selection state is kept in three places:
 * the models' selected flags, the per-group booleans and the running byte total totalSelectedJunk,
 * which every selection path adjusts so the clean button and the selected-size label stay in step.
 * Cleaning deletes the selected files and passes the total to StatusActivitybfc, either at once or
 * after the ad is dismissed.
 */
package com.ralrobex.fast.cleaner.aclean.bfc;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tapdaq.sdk.Tapdaq;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the scan results and all selection state; everything here runs on the main thread except
 * CalculateData.doInBackground and the storage walk it calls.
 */
public class LargeFileActvivity extends AppCompatActivity {

    /**
     * These views are injected by ButterKnife.bind in onCreate, so none of them may be read before
     * that call.
     */
    @BindView(R.id.historyToolbar)
    Toolbar historyToolbar;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.ivMenu)
    ImageView ivMenu;
    @BindView(R.id.itemMainAppBar)
    AppBarLayout itemMainAppBar;
    @BindView(R.id.lottieLoading)
    LottieAnimationView lottieLoading;
    @BindView(R.id.tvTotalSize)
    TextView tvTotalSize;
    @BindView(R.id.tvScannings)
    AppCompatTextView tvScannings;
    @BindView(R.id.rlLess)
    RelativeLayout rlLess;
    @BindView(R.id.cbLess)
    CheckBox cbLess;
    @BindView(R.id.ivLess)
    ImageView ivLess;
    @BindView(R.id.tvLess)
    AppCompatTextView tvLess;
    @BindView(R.id.rvLess)
    RecyclerView rvLess;
    @BindView(R.id.rlMore)
    RelativeLayout rlMore;
    @BindView(R.id.cbMore)
    CheckBox cbMore;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.tvMore)
    AppCompatTextView tvMore;
    @BindView(R.id.rvMore)
    RecyclerView rvMore;
    @BindView(R.id.rlBetween)
    RelativeLayout rlBetween;
    @BindView(R.id.cbBetween)
    CheckBox cbBetween;
    @BindView(R.id.ivBetween)
    ImageView ivBetween;
    @BindView(R.id.tvBetween)
    AppCompatTextView tvBetween;
    @BindView(R.id.rvBetween)
    RecyclerView rvBetween;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.tvSelected)
    AppCompatTextView tvSelected;
    @BindView(R.id.btnClean)
    Button btnClean;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;
    @BindView(R.id.rvOverLay)
    RelativeLayout rvOverLay;
    /**
     * Every file the scan keeps, whatever its group; after the scan only its emptiness is read, to
     * choose between the empty message and the total.
     */
    private ArrayList<JunkScannerModel> lstLargeFiles = new ArrayList<>();
    /**
     * Files from 104857600 bytes (100 * 1024 * 1024) up to and including 524288000 bytes (500 *
     * 1024 * 1024).
     */
    private ArrayList<JunkScannerModel> lstBetween = new ArrayList<>();
    /**
     * Files that pass the 100857600-byte scan threshold but are below 104857600 bytes, so only a
     * 4000000-byte band lands here.
     */
    private ArrayList<JunkScannerModel> lstLess = new ArrayList<>();
    /**
     * Files strictly larger than 524288000 bytes; each kept file goes into exactly one of the
     * three group lists.
     */
    private ArrayList<JunkScannerModel> lstGreater = new ArrayList<>();
    /**
     * One adapter per group, assigned only in onPostExecute; the check-box listeners, item
     * callbacks and sort menu all call through these fields.
     */
    JunkedAdapter junkedAdapterForLess, junkedAdapterForGreater, junkedAdapterForBetween;
    /**
     * Running byte sum of selected files: raised when an item is selected, lowered when it is
     * deselected, and after cleaning lowered by each file that failed to delete.
     */
    private long totalSelectedJunk;
    /**
     * Sum of the lengths of all kept files, added to during the walk and shown in tvTotalSize once
     * the scan ends.
     */
    private long TotalSize;
    /**
     * Per group, whether at least one of its items counts as selected; set by the group check box
     * and by item clicks, and read by manageClearView.
     */
    boolean isLessSelect, isMoreSelect, isBetweenSelect;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind before init, because init
        // attaches listeners to the bound check boxes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfc_activity_large_file);
        ButterKnife.bind(this);
        // Plays while the scan runs; onPostExecute hides it only when nothing was found.
        lottieLoading.playAnimation();
        init();
         // The ad is created and loaded while the scan runs, so it may be ready by the time the
         // user cleans; the listener decides where to go after it is shown.
         interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
             @Override
             public void onInterstitialDismissed(Ad ad) {
                 Intent i = new Intent(LargeFileActvivity.this, StatusActivitybfc.class);
                 i.putExtra("seletedSize", getFileSize(totalSelectedJunk));
                 startActivity(i);
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                     finishAfterTransition();
                 } else {
                     finish();
                 }
             }

             @Override
             public void onError(Ad ad, AdError adError) {
                 // When the Facebook ad fails, Tapdaq video and interstitial placements are
                 // requested instead; nothing in this activity shows them.
                 Tapdaq.getInstance().loadVideo(LargeFileActvivity.this, "video_ad_afterbfc", new VideoListener());
                 Tapdaq.getInstance().loadInterstitial(LargeFileActvivity.this, "interstitial_afterbfc", new InterstitialListener());
             }

             @Override
             public void onInterstitialDisplayed(Ad ad) {
                 // Interstitial displayed callback
             }

             @Override
             public void onAdLoaded(Ad ad) {
                 // Interstitial ad is loaded and ready to be displayed

             }

             @Override
             public void onAdClicked(Ad ad) {
             }

             @Override
             public void onLoggingImpression(Ad ad) {
                 // Ad impression logged callback
             }
         });



         // Loading is asynchronous; sendIntentToStatusActivity checks isAdLoaded to learn whether
         // it has finished.
         interstitialAd.loadAd();


    }

    @Override
    protected void onDestroy() {

        if (interstitialAd != null) {

            // Releases the ad when the activity goes away, before the superclass teardown.
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    private void init() {
        // The scan starts 1500 ms after onCreate on the shared thread-pool executor, so it runs
        // off the main thread; the check-box listeners below are attached at once, before any
        // adapter exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CalculateData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, 1500);
        setCheckedChangeListener();
    }


    /**
     * Walks storage in the background, then updates the views on the main thread once the walk
     * returns.
     */
    public class CalculateData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            lstLargeFiles.clear();
            // The walk starts at the root of shared external storage and fills all four lists and
            // TotalSize.
            getLargeFileFromInternalStorage(Environment.getExternalStorageDirectory());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no file found, the total, animation and scanning label are hidden and tvMessage
            // is shown; TotalSize is then 0, which getFileSize formats as "0".
            if (lstLargeFiles.size() == 0) {
                tvTotalSize.setVisibility(View.GONE);
                lottieLoading.setVisibility(View.GONE);
                tvMessage.setVisibility(View.VISIBLE);
                tvScannings.setVisibility(View.GONE);
            } else {
                tvTotalSize.setVisibility(View.VISIBLE);
            }
            tvTotalSize.setText(getFileSize(TotalSize));
            // Each setter builds its adapter even for an empty group, hiding only that group's
            // header and list, so the adapter fields are set whenever the scan finishes.
            setAdapterForLess();
            setAdapterForGreater();
            setAdapterForBetween();
            // The overlay is removed in both outcomes, revealing the lists.
            rvOverLay.setVisibility(View.GONE);
        }
    }


    /**
     * Depth-first recursive walk that keeps files of at least 100857600 bytes and files each into
     * one size group. Examples: a 629145600-byte file exceeds 524288000 and goes to lstGreater; a
     * 209715200-byte file goes to lstBetween; a 102000000-byte file passes the threshold but is
     * below 104857600, so it goes to lstLess.
     */
    public void getLargeFileFromInternalStorage(File path) {
        // listFiles returns null when the path cannot be listed, which skips the loop but still
        // runs the sorts below.
        File[] list = path.listFiles();
        if (list != null) {
            for (File f : list) {
                if (f != null) {
                    if (f.isDirectory()) {
                        // Directories whose names start with a dot, and any directory named
                        // Android in any letter case, are not entered at any depth.
                        if (!f.getName().startsWith(".") && !f.getName().equalsIgnoreCase("Android")) {
                            getLargeFileFromInternalStorage(f);
                        }
                    } else {
                        if (f.length() >= 100857600L) {
                            JunkScannerModel junkScannerModel = new JunkScannerModel();
                            junkScannerModel.setFile(f);
                            junkScannerModel.setChecked(true);
                            TotalSize += f.length();
                            lstLargeFiles.add(junkScannerModel);
                            // 500 * 1024 * 1024 is 524288000 and fits in an int; a file of exactly
                            // that size is not greater, so it goes to lstBetween.
                            if (f.length() > 500 * 1024 * 1024) {
                                lstGreater.add(junkScannerModel);
                            } else if (f.length() >= 100 * 1024 * 1024) {
                                lstBetween.add(junkScannerModel);
                            } else {
                                lstLess.add(junkScannerModel);
                            }
                        }
                    }
                }
            }
        }

        // These sorts run at the end of every recursive call, once per visited directory; the last
        // one, in the root call, leaves each list ordered by sortBySize.
        Collections.sort(lstLargeFiles, JunkScannerModel.sortBySize);
        Collections.sort(lstGreater, JunkScannerModel.sortBySize);
        Collections.sort(lstBetween, JunkScannerModel.sortBySize);
        Collections.sort(lstLess, JunkScannerModel.sortBySize);
    }


    /**
     * Group box for lstLess: checking selects every item not yet selected and adds its length,
     * unchecking deselects every selected item and subtracts it, so no file is counted twice.
     * Example: if one of two items is already selected, checking adds only the other's length.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListenerForLess = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (isChecked) {
                for (JunkScannerModel model : lstLess) {
                    if (!model.isSelected()) {
                        model.setSelected(true);
                        totalSelectedJunk = totalSelectedJunk + model.getFile().length();
                    }
                }
            } else {
                for (JunkScannerModel model : lstLess) {
                    if (model.isSelected()) {
                        model.setSelected(false);
                        totalSelectedJunk = totalSelectedJunk - model.getFile().length();
                    }
                }
            }
            // The group flag follows the box, then manageClearView decides the clean button from
            // all three flags.
            isLessSelect = isChecked;
            manageClearView();
            // Redraws the list so each row's check mark matches its model.
            junkedAdapterForLess.notifyDataSetChanged();
            manageSelectedSize();
        }
    };
    /**
     * Same select-all logic as the lstLess listener, applied to lstGreater, with its result stored
     * in isMoreSelect.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListenerForMore = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (isChecked) {
                for (JunkScannerModel model : lstGreater) {
                    if (!model.isSelected()) {
                        model.setSelected(true);
                        totalSelectedJunk = totalSelectedJunk + model.getFile().length();
                    }
                }
            } else {
                for (JunkScannerModel model : lstGreater) {
                    if (model.isSelected()) {
                        model.setSelected(false);
                        totalSelectedJunk = totalSelectedJunk - model.getFile().length();
                    }
                }
            }
            isMoreSelect = isChecked;
            manageClearView();
            junkedAdapterForGreater.notifyDataSetChanged();

            manageSelectedSize();
        }
    };
    /**
     * Same select-all logic, applied to lstBetween, with its result stored in isBetweenSelect.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListenerForBetween = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (isChecked) {
                for (JunkScannerModel model : lstBetween) {
                    if (!model.isSelected()) {
                        model.setSelected(true);
                        totalSelectedJunk = totalSelectedJunk + model.getFile().length();
                    }
                }
            } else {
                for (JunkScannerModel model : lstBetween) {
                    if (model.isSelected()) {
                        model.setSelected(false);
                        totalSelectedJunk = totalSelectedJunk - model.getFile().length();
                    }
                }
            }
            isBetweenSelect = isChecked;
            manageClearView();
            junkedAdapterForBetween.notifyDataSetChanged();
            manageSelectedSize();
        }
    };

    /**
     * The item callbacks in the adapters detach and reattach these same listener instances around
     * setChecked, so the fields must keep pointing at them.
     */
    private void setCheckedChangeListener() {
        cbMore.setOnCheckedChangeListener(onCheckedChangeListenerForMore);
        cbLess.setOnCheckedChangeListener(onCheckedChangeListenerForLess);
        cbBetween.setOnCheckedChangeListener(onCheckedChangeListenerForBetween);
    }

    /**
     * Re-sorts all three groups in place, by name or by size depending on the chosen item, then
     * hands each list back to its adapter to redraw.
     */
    public void shortingPopupMenu() {
        PopupMenu popupMenu = new PopupMenu(this, ivMenu);
        popupMenu.getMenuInflater().inflate(R.menu.menu_shorting, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item is matched by comparing its title with the string resource; any other
                // item sorts by size.
                if (item.getTitle().equals(getString(R.string.short_by_name))) {
                    Collections.sort(lstBetween, JunkScannerModel.sortByName);
                    Collections.sort(lstLess, JunkScannerModel.sortByName);
                    Collections.sort(lstGreater, JunkScannerModel.sortByName);
                } else {
                    Collections.sort(lstBetween, JunkScannerModel.sortBySize);
                    Collections.sort(lstLess, JunkScannerModel.sortBySize);
                    Collections.sort(lstGreater, JunkScannerModel.sortBySize);
                }
                junkedAdapterForBetween.updateAdapter(lstBetween);
                junkedAdapterForGreater.updateAdapter(lstGreater);
                junkedAdapterForLess.updateAdapter(lstLess);
                return true;
            }
        });
        popupMenu.show();
    }


    @OnClick({R.id.ivMenu, R.id.rlLess, R.id.rlMore, R.id.rlBetween, R.id.btnClean})
    public void onViewClicked(View view) {
        // ButterKnife routes clicks on these five views here; the three header rows only expand or
        // collapse their lists.
        switch (view.getId()) {
            case R.id.ivMenu:
                shortingPopupMenu();
                break;
            case R.id.rlLess:
                clickOfLess();
                break;
            case R.id.rlMore:
                clickOfMore();
                break;
            case R.id.rlBetween:
                clickOfBetween();
                break;
            case R.id.btnClean:
                cleanAllFiles();
                break;
        }
    }

    /**
     * Files are deleted only if they are selected. A file that fails to delete is taken off the
     * size passed on.
     */
    private void cleanAllFiles() {
        // Deletion runs group by group with no undo. Because a selected file that deletes
        // successfully keeps its bytes in totalSelectedJunk, the total ends as the sum of the
        // selected files actually removed.
        for (JunkScannerModel model : lstLess) {
            if (model.isSelected() && !model.getFile().delete()) {
                totalSelectedJunk = totalSelectedJunk - model.getFile().length();
            }
        }

        for (JunkScannerModel model : lstBetween) {
            if (model.isSelected() && !model.getFile().delete()) {
                totalSelectedJunk = totalSelectedJunk - model.getFile().length();
            }
        }
        for (JunkScannerModel model : lstGreater) {
            if (model.isSelected() && !model.getFile().delete()) {
                totalSelectedJunk = totalSelectedJunk - model.getFile().length();
            }
        }
        // Navigation follows straight after the deletes, with the adjusted total.
        sendIntentToStatusActivity();

    }

    private void sendIntentToStatusActivity() {
        // A loaded ad is shown and navigation waits for onInterstitialDismissed; otherwise the
        // status screen opens at once with the total formatted by getFileSize, for example 1536
        // bytes as "1.5 KB".
        if(interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }
        else {
            Intent i = new Intent(this, StatusActivitybfc.class);
            i.putExtra("seletedSize", getFileSize(totalSelectedJunk));
            startActivity(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }

    }

    /**
     * Toggles the group's list between shown and gone and swaps the arrow icon to match;
     * clickOfLess and clickOfMore do the same for their groups.
     */
    private void clickOfBetween() {
        if (rvBetween.getVisibility() == View.VISIBLE) {
            rvBetween.setVisibility(View.GONE);
            ivBetween.setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
        } else {
            rvBetween.setVisibility(View.VISIBLE);
            ivBetween.setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));
        }
    }

    private void clickOfLess() {
        if (rvLess.getVisibility() == View.VISIBLE) {
            rvLess.setVisibility(View.GONE);
            ivLess.setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
        } else {
            rvLess.setVisibility(View.VISIBLE);
            ivLess.setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));
        }
    }

    private void clickOfMore() {
        if (rvMore.getVisibility() == View.VISIBLE) {
            rvMore.setVisibility(View.GONE);
            ivMore.setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
        } else {
            rvMore.setVisibility(View.VISIBLE);
            ivMore.setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));
        }
    }


    /**
     * Builds the adapter for lstBetween; its callbacks index lstBetween directly, so positions
     * must refer to that list's current order after any re-sort.
     */
    private void setAdapterForBetween() {
        if (lstBetween.size() == 0) {
            rlBetween.setVisibility(View.GONE);
            rvBetween.setVisibility(View.GONE);
        }
        junkedAdapterForBetween = new JunkedAdapter(this, lstBetween) {
            @Override
            public void onItemClickListener(int pos, boolean isClocked) {
                // Selecting adds the file's length and rechecks whether every item in the group is
                // now selected; deselecting subtracts it and checks whether any item is still
                // selected.
                JunkScannerModel scannerModel = lstBetween.get(pos);
                scannerModel.setSelected(isClocked);
                boolean isAllSelected = false;
                if (isClocked) {
                    totalSelectedJunk = totalSelectedJunk + scannerModel.getFile().length();
                    isAllSelected = true;
                    for (JunkScannerModel model : lstBetween) {
                        if (!model.isSelected()) {
                            isAllSelected = false;
                        }
                    }
                    btnClean.setVisibility(View.VISIBLE);
                    isBetweenSelect = true;
                } else {
                    totalSelectedJunk = totalSelectedJunk - scannerModel.getFile().length();
                    boolean isFound = false;
                    for (JunkScannerModel model : lstBetween) {
                        if (model.isSelected()) {
                            isFound = true;
                        }
                    }
                    // isBetweenSelect records whether any item in this group is still selected.
                    // manageClearView hides the clean button only when all three groups report
                    // none.
                    isBetweenSelect = isFound;
                    manageClearView();
                }
                // The group listener is detached while the box is set. Otherwise, unchecking the
                // box after one item is deselected would run onCheckedChangeListenerForBetween
                // with false, deselecting every other item and subtracting their lengths.
                cbBetween.setOnCheckedChangeListener(null);
                cbBetween.setChecked(isAllSelected);
                cbBetween.setOnCheckedChangeListener(onCheckedChangeListenerForBetween);
                manageSelectedSize();
            }

            @Override
            public void onItemSingleClickListener(int pos, String extenstion) {
                // A String switch compares with equals, so the match is exact and case-sensitive:
                // ".JPG" falls through to the default text viewer.
                switch (extenstion) {
                    case ".jpg":
                        openJpgFile(pos, lstBetween);
                        break;
                    case ".mp3":
                        openMp3File(pos, lstBetween);
                        break;
                    case ".mp4":
                        openMP4File(pos, lstBetween);
                        break;
                    case ".gif":
                        openGifFiles(pos, lstBetween);
                        break;
                    case ".apk":
                        openApkFile(pos, lstBetween);
                        break;
                    default:
                        openOtherDoc(pos, lstBetween);
                        break;
                }
            }
        };
        rvBetween.setLayoutManager(new LinearLayoutManager(this));
        rvBetween.setAdapter(junkedAdapterForBetween);
    }

    private void openOtherDoc(int pos, ArrayList<JunkScannerModel> list) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri URI = Uri.fromFile(list.get(pos).getFile());
        intent.setDataAndType(URI, "text/*");
        startActivity(intent);
    }

    private void openApkFile(int pos, ArrayList<JunkScannerModel> list) {
        // Uses the package-archive MIME type so the system installer can handle the file, and
        // starts it in a new task.
        File file = list.get(pos).getFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openGifFiles(int pos, ArrayList<JunkScannerModel> list) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri URI = Uri.fromFile(list.get(pos).getFile());
        intent.setDataAndType(URI, "image/gif");
        startActivity(intent);
    }

    private void openMP4File(int pos, ArrayList<JunkScannerModel> list) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(list.get(pos).getFile()));
        intent.setDataAndType(Uri.fromFile(list.get(pos).getFile()), "video/*");
        startActivity(intent);
    }

    private void openMp3File(int pos, ArrayList<JunkScannerModel> list) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri URI = Uri.fromFile(list.get(pos).getFile());
        intent.setDataAndType(URI, "audio/*");
        startActivity(intent);
    }

    private void openJpgFile(int pos, ArrayList<JunkScannerModel> list) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri URI = Uri.fromFile(list.get(pos).getFile());
        intent.setDataAndType(URI, "image/*");
        startActivity(intent);
    }


    private void manageSelectedSize() {
        // The label is cleared when exactly zero bytes are selected, and otherwise shows the
        // formatted total.
        if (totalSelectedJunk == 0) {
            tvSelected.setText("");
        } else {
            tvSelected.setText(getFileSize(totalSelectedJunk));
        }
    }

    /**
     * Builds the adapter for lstGreater with the same selection, check-box sync and
     * open-by-extension logic as setAdapterForBetween, but using cbMore and isMoreSelect.
     */
    private void setAdapterForGreater() {
        if (lstGreater.size() == 0) {
            rlMore.setVisibility(View.GONE);
            rvMore.setVisibility(View.GONE);
        }
        junkedAdapterForGreater = new JunkedAdapter(this, lstGreater) {
            @Override
            public void onItemClickListener(int pos, boolean isClocked) {
                JunkScannerModel scannerModel = lstGreater.get(pos);
                scannerModel.setSelected(isClocked);
                boolean isAllSelected = false;
                if (isClocked) {
                    totalSelectedJunk = totalSelectedJunk + scannerModel.getFile().length();
                    isAllSelected = true;
                    for (JunkScannerModel model : lstGreater) {
                        if (!model.isSelected()) {
                            isAllSelected = false;
                        }
                    }
                    btnClean.setVisibility(View.VISIBLE);
                    isMoreSelect = true;
                } else {
                    totalSelectedJunk = totalSelectedJunk - scannerModel.getFile().length();

                    boolean isFound = false;
                    for (JunkScannerModel model : lstGreater) {
                        if (model.isSelected()) {
                            isFound = true;
                        }
                    }
                    isMoreSelect = isFound;
                    manageClearView();
                }
                // Detached for the same reason as in the lstBetween callback, so that syncing
                // cbMore does not select or deselect the whole group.
                cbMore.setOnCheckedChangeListener(null);
                cbMore.setChecked(isAllSelected);
                cbMore.setOnCheckedChangeListener(onCheckedChangeListenerForMore);
                manageSelectedSize();
            }

            @Override
            public void onItemSingleClickListener(int pos, String extenstion) {
                switch (extenstion) {
                    case ".jpg":
                        openJpgFile(pos, lstGreater);
                        break;
                    case ".mp3":
                        openMp3File(pos, lstGreater);
                        break;
                    case ".mp4":
                        openMP4File(pos, lstGreater);
                        break;
                    case ".gif":
                        openGifFiles(pos, lstGreater);
                        break;
                    case ".apk":
                        openApkFile(pos, lstGreater);
                        break;
                    default:
                        openOtherDoc(pos, lstGreater);
                        break;
                }
            }
        };
        rvMore.setLayoutManager(new LinearLayoutManager(this));
        rvMore.setAdapter(junkedAdapterForGreater);
    }

    /**
     * Builds the adapter for lstLess with the same logic, using cbLess and isLessSelect.
     */
    private void setAdapterForLess() {
        if (lstLess.size() == 0) {
            rlLess.setVisibility(View.GONE);
            rvLess.setVisibility(View.GONE);
        }
        junkedAdapterForLess = new JunkedAdapter(this, lstLess) {
            @Override
            public void onItemClickListener(int pos, boolean isClocked) {
                JunkScannerModel scannerModel = lstLess.get(pos);
                scannerModel.setSelected(isClocked);
                boolean isAllSelected = false;
                if (isClocked) {
                    totalSelectedJunk = totalSelectedJunk + scannerModel.getFile().length();
                    isAllSelected = true;
                    for (JunkScannerModel model : lstLess) {
                        if (!model.isSelected()) {
                            isAllSelected = false;
                        }
                    }
                    isLessSelect = true;
                    btnClean.setVisibility(View.VISIBLE);
                } else {
                    totalSelectedJunk = totalSelectedJunk - scannerModel.getFile().length();
                    boolean isFound = false;
                    for (JunkScannerModel model : lstLess) {
                        if (model.isSelected()) {
                            isFound = true;
                        }
                    }
                    isLessSelect = isFound;
                    manageClearView();
                }
                // Detached for the same reason, so that syncing cbLess does not select or deselect
                // the whole group.
                cbLess.setOnCheckedChangeListener(null);
                cbLess.setChecked(isAllSelected);
                cbLess.setOnCheckedChangeListener(onCheckedChangeListenerForLess);
                manageSelectedSize();
            }

            @Override
            public void onItemSingleClickListener(int pos, String extenstion) {
                switch (extenstion) {
                    case ".jpg":
                        openJpgFile(pos, lstLess);
                        break;
                    case ".mp3":
                        openMp3File(pos, lstLess);
                        break;
                    case ".mp4":
                        openMP4File(pos, lstLess);
                        break;
                    case ".gif":
                        openGifFiles(pos, lstLess);
                        break;
                    case ".apk":
                        openApkFile(pos, lstLess);
                        break;
                    default:
                        openOtherDoc(pos, lstLess);
                        break;
                }
            }
        };
        rvLess.setLayoutManager(new LinearLayoutManager(this));
        rvLess.setAdapter(junkedAdapterForLess);
    }

    private void manageClearView() {
        // The clean button stays visible while any group flag is true, and is hidden only when all
        // three are false.
        if (isBetweenSelect || isMoreSelect || isLessSelect) {
            btnClean.setVisibility(View.VISIBLE);
        } else {
            btnClean.setVisibility(View.GONE);
        }
    }


    public static String getFileSize(long size) {
        // Zero or negative sizes return "0" with no unit.
        if (size <= 0)
            return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The floor of log base 1024 picks the unit. Example: for 1536 bytes, log10(1536) /
        // log10(1024) is about 1.06, which gives 1 (KB); for 5 bytes it is about 0.23, which gives
        // 0 (B).
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // Scales by 1024 raised to the chosen power and keeps at most one decimal, with digit
        // grouping: 1536 gives "1.5 KB", 209715200 gives "200 MB", and 5 gives "5 B".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goBackToMain starts MainActivity and finishes this one, and the event is then still
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackToMain();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in the task come forward with the
     * activities above it removed; this activity then finishes, with its exit transition on API 21
     * and later.
     */
    private void goBackToMain() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }


}
