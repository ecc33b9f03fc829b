/*
 * Plays a timed cleaning animation after junk is removed, then opens the next screen. onCreate
 * starts ad loading, shows the cleaned-size text from NJCMainActivity.mainString, and starts a
 * chain of five main-thread Handlers. Three fill progress bars C, B and A in turn while the status
 * text changes, and two silent counters add a pause. The last handler picks the destination from
 * the "DStoJC" intent extra and schedules it on a Timer. Stopping the activity, or choosing quit
 * in the back dialog, drops every pending message and the Timer.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.BS.BsOptActi;
import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterCC;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.tapdaq.sdk.Tapdaq;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CatchCleanActivity extends AppCompatActivity {
    private ImageView imgRBa, imgRBb, imgRBc;
    private ProgressBar probarWaveBS, probarA, probarB, probarC;
    /**
     * Bars start at 5 and count to 100, so each takes 95 ticks. The two End counters start at 0
     * and count to 50.
     */
    private int probarStatusA = 5;
    private int probarStatusB = 5, probarStatusC = 5, probarStatusEnd = 0, probarStatusEndbb = 0;
    /**
     * These first Handlers are replaced in onCreate by the probar* setups before any message is
     * sent.
     */
    private Handler handlera = new Handler(), handlerb = new Handler(), handlerc = new Handler(), handlerEnd = new Handler(), handlerEndbb = new Handler();

    TextView tvsize;
    TextView txtprocess;

    String JCtoBS;
    /** The last step's delay; cancelled when the user quits or leaves before it fires. */
    private Timer nextScreenTimer;

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.njc_catch_clean);
        // Ad loading starts when this screen opens, several seconds before the next screen
        // appears.
        Tapdaq.getInstance().loadVideo(CatchCleanActivity.this, "video_ad_aftercc", new VideoListener());
        Tapdaq.getInstance().loadInterstitial(CatchCleanActivity.this, "interstitial_aftercc", new InterstitialListener());

        tvsize = findViewById(R.id.tv_siziiii);
        // The cleaned amount comes from a static field of NJCMainActivity and must be set before
        // this screen opens.
        tvsize.setText(NJCMainActivity.mainString + " " + getString(R.string.junk_cleaned));

        probarWaveBS = findViewById(R.id.probar_wave_catchc);
        DoubleBounce doubleBounce = new DoubleBounce();
        probarWaveBS.setIndeterminateDrawable(doubleBounce);

        probarA = findViewById(R.id.probar_catchc_a);
        probarB = findViewById(R.id.probar_catchc_b);
        probarC = findViewById(R.id.probar_catchc_c);

        txtprocess = findViewById(R.id.tx_catchc_pro);

        //Set up the chained progress handlers, then start the first one
        probarC();
        probarB();
        probarA();
        probarEnd();
        probarEndbb();
        // Approximate timeline: C 0.95 s (95 × 10 ms), B 1.9 s (95 × 20 ms), A 0.95 s, End 0.5 s
        // (50 × 10 ms) and Endbb 2 s (50 × 40 ms), about 6.3 s before the Timer.
        handlerc.sendEmptyMessage(0);

        txtprocess.setText(getString(R.string.tx_obtaining));
    }
    //Control circle 1/3
    private void probarC(){
        handlerc = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message queues the next tick before incrementing. At 99 it queues once more
                // and steps to 100, and the check below removes that pending tick in the same call
                // and hands over to handlerb.
                if (probarStatusC < 100) {
                    handlerc.sendEmptyMessageDelayed(0, 10);
                    probarStatusC++;
                    probarC.setProgress(probarStatusC);
                }
                if (probarStatusC == 100) {
                    handlerc.removeCallbacksAndMessages(null);
                    txtprocess.setText(getString(R.string.closing_apps_and));
                    handlerb.sendEmptyMessage(0);
                }
            }
        };
    }

    //Control circle 2/3
    private void probarB(){
        handlerb = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusB < 100) {
                    // Same pattern as probarC with a 20 ms tick, so this bar moves at half the
                    // speed.
                    handlerb.sendEmptyMessageDelayed(0, 20);
                    probarStatusB++;
                    probarB.setProgress(probarStatusB);
                }
                if (probarStatusB == 100) {
                    handlerb.removeCallbacksAndMessages(null);
                    txtprocess.setText(getString(R.string.refreshing_mem));
                    handlera.sendEmptyMessage(0);
                }
            }
        };
    }

     //Control circle 3/3
    private void probarA(){
        handlera = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusA < 100) {
                    handlera.sendEmptyMessageDelayed(0, 10);
                    probarStatusA++;
                    probarA.setProgress(probarStatusA);
                }
                // Hands over without changing the status text, so the refreshing-memory text stays
                // up through the pause that follows.
                if (probarStatusA == 100) {
                    handlera.removeCallbacksAndMessages(null);
                    handlerEnd.sendEmptyMessage(0);
                }
            }
        };
    }

    private void probarEnd(){
        handlerEnd = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Counts 50 ticks of 10 ms with no visible change, a pause of about 0.5 s.
                if (probarStatusEnd < 50) {
                    handlerEnd.sendEmptyMessageDelayed(0, 10);
                    probarStatusEnd++;
                }
                if (probarStatusEnd == 50) {
                    handlerEnd.removeCallbacksAndMessages(null);
                    handlerEndbb.sendEmptyMessage(0);
                }
            }
        };
    }

    private void probarEndbb(){
        handlerEndbb = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 50 ticks of 40 ms, about 2 s, before the success text and navigation.
                if (probarStatusEndbb < 50) {
                    handlerEndbb.sendEmptyMessageDelayed(0, 40);
                    probarStatusEndbb++;
                }
                if (probarStatusEndbb == 50) {
                    handlerEndbb.removeCallbacksAndMessages(null);
                    txtprocess.setText("" + getString(R.string.successfully_done));
                    openNextScreen();
                }
            }
        };
    }
    //Pick the next screen depending on the "DStoJC" extra
    private void openNextScreen() {
        // Only whether the extra is present matters; its contents are not read.
        JCtoBS = getIntent().getStringExtra("DStoJC");
        if (JCtoBS != null){
            openBatterySaver();
        }else {
            openAfterCC();
        }
    }
    // -> BsOptActi
    private void openBatterySaver(){
        // Only this path records the hour; openAfterCC does not.
        saveCleanedHour();
        nextScreenTimer=new Timer();
        // The TimerTask runs on the Timer's own background thread after 2000 ms. Cancelling the
        // Timer inside run lets that thread end once this single task is done.
        nextScreenTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = (new Intent(CatchCleanActivity.this, BsOptActi.class).putExtra("JCtoBSopt", "Sccess"));
                // CLEAR_TOP closes any activities above an existing BsOptActi in the task instead
                // of stacking another copy over them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                nextScreenTimer.cancel();
            }
        }, 2000);
    }
    //Finish to AfterCC()
   private void openAfterCC(){
       nextScreenTimer=new Timer();
       // A shorter 1000 ms delay than the battery path, run the same way on the Timer's thread.
       nextScreenTimer.schedule(new TimerTask() {
           @Override
           public void run() {
               Intent intent = new Intent(CatchCleanActivity.this, AfterCC.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                       | Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(intent);
               // Called right after startActivity, this applies the slide_up and no_animation
               // transitions to the switch.
               overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
               // finishAfterTransition exists from API 21 (Lollipop) onward; older devices simply
               // finish.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                   finishAfterTransition();
               } else {
                   finish();
               }
               nextScreenTimer.cancel();
           }
       }, 1000);
    }

    private void saveCleanedHour() {
        // Formats the current time as a two-digit 24-hour value; for example, 14:05 gives "14",
        // and minutes and date are dropped.
        Date date = new Date(new Date().getTime());
        CharSequence h = DateFormat.format("HH", date);
        String hs = h.toString();
        // commit writes synchronously and returns once the NJCEntry value is stored in this
        // preferences file.
        SharedPreferences.Editor editor = context.getSharedPreferences("com.superpower.cleaner.master", MODE_PRIVATE).edit();
        editor.putString("NJCEntry", hs);
        editor.commit();
    }

    @Override
    protected void onStop() {
        // Any stop, such as pressing Home or the screen turning off, ends the flow. Pending ticks
        // and the Timer are dropped and the activity finishes, so the animation is never resumed.
        // This also runs after the next screen starts, when nothing is left pending.
        super.onStop();
        handlerc.removeCallbacksAndMessages(null);
        handlerb.removeCallbacksAndMessages(null);
        handlera.removeCallbacksAndMessages(null);
        handlerEnd.removeCallbacksAndMessages(null);
        handlerEndbb.removeCallbacksAndMessages(null);
        if (nextScreenTimer != null) {
            nextScreenTimer.cancel();
        }
        finish();
    }
    //Handle back exit
    @Override
    public void onBackPressed() {
        // The dialog does not pause the handlers, so the animation keeps running, and may navigate
        // on its own, while the question is shown. "Continue" only closes the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Quit clears the same state as onStop before returning to MainActivity,
                        // so no pending tick or Timer opens another screen afterward.
                        handlerc.removeCallbacksAndMessages(null);
                        handlerb.removeCallbacksAndMessages(null);
                        handlera.removeCallbacksAndMessages(null);
                        handlerEnd.removeCallbacksAndMessages(null);
                        handlerEndbb.removeCallbacksAndMessages(null);
                        if (nextScreenTimer != null) {
                            nextScreenTimer.cancel();
                        }
                        Intent intent = new Intent(CatchCleanActivity.this, MainActivity.class );
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you)).setPositiveButton(getString(R.string.continue_a), dialogClickListener).setNegativeButton(getString(R.string.quit_a), dialogClickListener).show();
    }
}
