/*
 * Runs a two-pad "scan" screen: pressing a pad plays a looping sound, sweeps a line up and down
 * inside it, starts a background thread that steps a shared counter and schedules a 4-second
 * timeout. Letting go before the timeout resets that pad so it can be tried again; holding through
 * it marks the pad finished, locks it and raises sum_up. While one pad is held the other is
 * disabled, because both pads share media_player, anim, thread and mHandler. Once sum_up reaches
 * 2, a zoom animation plays and 3 seconds later the result screen opens with the two names from
 * the incoming intent.
 */
package app.brasalio.reallovetest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SCANNERLOVE extends AppCompatActivity {
    /**
     * Each pad is a touch target that holds its sweep line as a child only while it is being
     * pressed.
     */
    public RelativeLayout button_touch_1,button_touch_2;
    public LinearLayout line_horizontal_1,line_horizontal_2;
    public TextView text_view_nameOne,text_view_nameTwo;
    public String name_1,name_2;
    public Intent intent;
    public DisplayMetrics dm;
    public int screen_width,screen_height;
    public TranslateAnimation anim;
    public int counter = 0;
    ImageView loadingImage;
    private Handler handler = new Handler();
    private Handler mHandlerr = new Handler();
    private Handler progressBarHandler = new Handler();
    private Thread thread;
    /**
     * Count of pads held through their full timeout; each pad can add at most one, since finishing
     * disables it.
     */
    public int sum_up = 0;
    boolean stop_progress_one = false;
    boolean stop_progress_two = false;
    public MediaPlayer media_player;
    public Handler mHandler;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scannerlove);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingImage = findViewById(R.id.loading);
        button_touch_1 = findViewById(R.id.scan_1);
        line_horizontal_1 = findViewById(R.id.line_dropdonw);
        button_touch_2 = findViewById(R.id.scan_2);
        line_horizontal_2 = findViewById(R.id.line_dropdonw2);
        text_view_nameOne = findViewById(R.id.name_first);
        text_view_nameTwo = findViewById(R.id.name_second);

        // The lines start detached so that each press can addView them and each teardown can
        // removeView them; a view that already has a parent cannot be added again.
        button_touch_1.removeView(line_horizontal_1);
        button_touch_2.removeView(line_horizontal_2);


        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;

        Intent intent = getIntent();
        name_1 = intent.getStringExtra("namefirst");
        name_2 = intent.getStringExtra("namesecond");

        text_view_nameOne.setText(name_1);
        text_view_nameTwo.setText(name_2);



        button_touch_1.setOnTouchListener(new ScannerOneTouchListener());
        button_touch_2.setOnTouchListener(new ScannerTwoTouchListener());



    }

    class ScannerOneTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Locks the other pad for the whole press, since a second press would
                    // overwrite the shared player, animation, thread and handler fields.
                    button_touch_2.setEnabled(false);
                    button_touch_1.addView(line_horizontal_1);
                    button_touch_1.setBackgroundResource(R.drawable.scanner_blue_thumb);
                    media_player = MediaPlayer.create(SCANNERLOVE.this,R.raw.scanner);
                    media_player.setLooping(true);
                    media_player.start();

                        // Height is read at press time, after layout, so the line travels from the
                        // top to 50 px above the bottom: a 400 px pad sweeps 0 to 350 px over 2 s
                        // and back, endlessly.
                        int height = button_touch_1.getHeight();
                        anim = new TranslateAnimation(0f,0f,0,height-50);
                        anim.setDuration(2000);
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setRepeatMode(Animation.REVERSE);
                        line_horizontal_1.startAnimation(anim);
                        // Cleared so the loop can run again after an earlier early release set it.
                        stop_progress_one = false;
                        thread = new Thread(new ScannerOneProgressRunnable());
                        thread.start();
                        mHandler = new Handler();
                        // A fresh Handler becomes mHandler, and teardown clears everything queued
                        // on it; if the finger is still down after 4000 ms the timeout runs
                        // instead.
                        mHandler.postDelayed(new ScannerOneTimeoutRunnable(),4000);

                    break;

                case MotionEvent.ACTION_UP:
                    // sum_up counts finished pads and this one has not finished, so a count means
                    // the other pad is done and stays locked.
                    button_touch_2.setEnabled(sum_up == 0);
                    // Argument 2 marks a release before the timeout, which keeps this pad open for
                    // another try.
                    action_up_One(2);
                    break;
            }

            return true;
        }

        class ScannerOneTimeoutRunnable implements Runnable{
            @Override
            public void run() {
                // action_up_One(1) disables this pad, so its later ACTION_UP never reaches the
                // listener and the teardown runs only once. A finished other pad stays locked.
                button_touch_2.setEnabled(sum_up == 0);
                // Raised before the teardown so check_both_scanner sees the new count; after pad
                // one finishes first, sum_up is 1, and pad two's timeout makes it 2.
                sum_up+=1;
                action_up_One(1);
            }
        }

        class ScannerOneProgressRunnable implements Runnable{
            @Override
            public void run() {
                // The counter goes 0, 2, ..., 100 with a 60 ms pause per step, so from 0 the loop
                // ends after 50 steps, about 3 s; it stops earlier once the stop flag is set.
                while(counter <= 98 && !stop_progress_one){
                    // Update the progress status
                    counter+=2;
                    handler.post(new NoOpRunnableOne());
                    try{
                        // Sleep the thread
                        Thread.sleep(60);
                    }
                    catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
            class NoOpRunnableOne implements Runnable{
                @Override
                public void run() {

                }
            }
        }

    }

    /**
     * Same press, release and timeout flow as pad one, with pink drawables, line_horizontal_2 and
     * stop_progress_two.
     */
    class ScannerTwoTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    button_touch_1.setEnabled(false);
                    button_touch_2.addView(line_horizontal_2);
                    button_touch_2.setBackgroundResource(R.drawable.scanner_pink_thumb);
                    int height = button_touch_2.getHeight();
                    media_player = MediaPlayer.create(SCANNERLOVE.this,R.raw.scanner);
                    media_player.setLooping(true);
                    media_player.start();
                    anim = new TranslateAnimation(0f,0f,0, height-50);
                    anim.setDuration(2000);
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.REVERSE);
                    line_horizontal_2.startAnimation(anim);
                    stop_progress_two = false;
                    thread = new Thread(new ScannerTwoProgressRunnable());
                    thread.start();
                    mHandler = new Handler();
                    mHandler.postDelayed(new ScannerTwoTimeoutRunnable(),4000);

                    break;

                case MotionEvent.ACTION_UP:
                    // Same rule as pad one: this pad has not finished, so a nonzero count means
                    // the other one has and must stay locked.
                    button_touch_1.setEnabled(sum_up == 0);
                    action_up_Two(2);
                    break;
            }

            return true;
        }

        class ScannerTwoTimeoutRunnable implements Runnable{
            @Override
            public void run() {
                // Raised before the teardown so check_both_scanner counts this pad.
                button_touch_1.setEnabled(sum_up == 0);
                sum_up+=1;
                action_up_Two(1);
            }
        }

        class ScannerTwoProgressRunnable implements Runnable{
            @Override
            public void run() {
                while(counter <= 98 && !stop_progress_two){
                    // Update the progress status
                    counter+=2;
                    handler.post(new NoOpRunnableTwo());
                    try{
                        // Sleep the thread
                        Thread.sleep(60);
                    }
                    catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
            class NoOpRunnableTwo implements Runnable{
                @Override
                public void run() {

                }
            }
        }
    }
    /**
     * Tears down a pad-two scan; timeout 2 means an early release, and timeout 1 means the pad was
     * held through the 4-second timeout. The player is released every time, and the next press
     * creates a new one.
     */
    public void action_up_Two(int timeout){

        // The player is stopped only while it plays, but it is released in both cases.
        if(media_player.isPlaying()){
            media_player.pause();
            media_player.stop();
        }
        media_player.release();
        // An early release stops the thread loop and restores the idle drawable; a finished pad is
        // disabled and keeps the pressed drawable as its done mark.
        if(timeout == 2) {
            stop_progress_two = true;
            button_touch_2.setBackgroundResource(R.drawable.scanner_pink);
        }else if(timeout == 1){
            button_touch_2.setEnabled(false);
            button_touch_2.setBackgroundResource(R.drawable.scanner_pink_thumb);
        }

        // Cancels the pending timeout, so an early release cannot later count the pad as finished.
        mHandler.removeCallbacksAndMessages(null);
        // Reset the scan counter
        counter= 0;


        // Cuts the thread's current sleep short so it rechecks its loop condition.
        thread.interrupt();
        handler.removeCallbacks(null);
        line_horizontal_2.clearAnimation();
        anim.reset();
        // Detaching the line here lets the next press add it again.
        button_touch_2.removeView(line_horizontal_2);

        check_both_scanner();

    }

    /**
     * Teardown for pad one, matching action_up_Two with the blue drawables, stop_progress_one and
     * line_horizontal_1.
     */
    public void action_up_One(int timeout){
        if(media_player.isPlaying()){
            media_player.pause();
            media_player.stop();
        }
        media_player.release();
        if(timeout == 2) {
            button_touch_1.setBackgroundResource(R.drawable.scanner_blue);
            stop_progress_one = true;
        }else if(timeout == 1){
            button_touch_1.setEnabled(false);
            button_touch_1.setBackgroundResource(R.drawable.scanner_blue_thumb);
        }
        mHandler.removeCallbacksAndMessages(null);
        // Reset the scan counter
        counter= 0;

        thread.interrupt();
        handler.removeCallbacks(null);
        line_horizontal_1.clearAnimation();
        anim.reset();
        button_touch_1.removeView(line_horizontal_1);
        check_both_scanner();

    }

    @SuppressLint("WrongConstant")
    public void check_both_scanner(){
        // This count is reached only after both pads have been held through their timeouts,
        // because an early release never raises sum_up.
        if(sum_up == 2) {
            loadingImage.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            loadingImage.setAnimation(animation);
            // Replaces mHandler, so the 3-second navigation is queued on a handler that no pad
            // teardown clears.
            mHandler = new Handler();
            mHandler.postDelayed(new NavigateToResultRunnable(), 3000);

        }
    }

    /**
     * Passes the two names on to the result screen and finishes this one, so going back from the
     * result does not return here.
     */
    class NavigateToResultRunnable implements Runnable{
        @Override
        public void run() {
            // The user left during the zoom (Back or Up), so the result does not open.
            if (isFinishing()) {
                return;
            }
            intent = new Intent(SCANNERLOVE.this, SHOWLOVE.class);
            intent.putExtra("namefirst",name_1);
            intent.putExtra("namesecond",name_2);
            startActivity(intent);
            finish();
        }
    }
}
