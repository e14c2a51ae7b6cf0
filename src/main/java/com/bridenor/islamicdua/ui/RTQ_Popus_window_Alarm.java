/*
 * Shows a full-screen alarm for the name and time passed in the intent extras. onCreate unlocks
 * the keyguard, holds a wake lock, may vibrate if the saved preference allows, and loops a sound
 * at maximum music volume. It then opens a dialog. OK stops everything and opens MainActivity,
 * while Cancel stops everything and closes the screen. A timer does the same as OK after three
 * minutes. dismiss_all_things is the shared teardown called from every exit path, so it can run
 * more than once; it swallows any exception.
 */
package com.bridenor.islamicdua.ui;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.BaseActivityMain;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RTQ_Popus_window_Alarm extends BaseActivityMain {

    /**
     * Reset to empty strings in onCreate when the extras are missing, so the dialog message never
     * shows "null".
     */
    private String name = "", time = "";
    private Vibrator vib;
    private boolean sound_play_flag = true;
    /**
     * Cleared right after the keyguard is disabled. Either way it is false once onCreate has run,
     * so teardown always releases the wake lock and re-enables the keyguard.
     */
    private boolean isKeyguardUp;
    private KeyguardManager.KeyguardLock kgl;

    private Intent intentData;
    private MediaPlayer mMediaPlayer;
    /**
     * Read from preferences with a default of 0, so vibration stays off unless the setting was
     * saved.
     */
    private int Manage_Vibration = 0;
    private int adhan_sound;

    private String str_sound_file;
    private SharedPreference dua_sharedPreference;
    private AudioManager audioManager;
    /**
     * The music volume captured before it is forced to maximum, restored in dismiss_all_things.
     */
    private int previousVolume;
    private Timer timer;
    private TimerTask timerTask;
    private AlertDialog alert;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyguardManager myKM = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        isKeyguardUp = myKM.inKeyguardRestrictedInputMode();
        kgl = myKM.newKeyguardLock("RTQ_Popus_window_Alarm.class");
        Log.e("isKeyguardUp",""+isKeyguardUp);
        if (isKeyguardUp) {
            kgl.disableKeyguard();
            isKeyguardUp = false;
        }
        Log.e("isKeyguardUp",""+isKeyguardUp);
        // The wake lock keeps the device awake while the alarm shows and is released in
        // dismiss_all_things.
        Constant_Data.startWakeLock_alarm(this);
        setContentView(R.layout.rtq_popupwindow);

        dua_sharedPreference=SharedPreference.getInstance(this);
        Manage_Vibration=dua_sharedPreference.getInt("Manage_Vibration",0);
        adhan_sound=dua_sharedPreference.getInt("Adhan_sound",0);


        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        intentData = getIntent();

        name = intentData.getStringExtra(Constant_Data.NAME);
        time = intentData.getStringExtra(Constant_Data.TIME);
        sound_play_flag = intentData.getBooleanExtra(Constant_Data.Sound_Play, true);


        str_sound_file = intentData.getStringExtra(Constant_Data.Sound_File_Path);

        // Uses the sound file passed in the intent when present, otherwise the system default
        // notification sound.
        Uri soundUri = null;
        if(str_sound_file!=null){
            Log.e("RTQ_Popus_window_Alarm  str_sound_file ",str_sound_file);
            soundUri =Uri.parse(str_sound_file);
        }else{
            soundUri =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        if (name == null)
            name = "";
        if (time == null)
            time = "";
        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Alternating wait and vibrate durations in milliseconds. Repeat index 0 loops the whole
        // pattern until vib.cancel() is called.
        long[] pattern = { 0, 100, 200, 300, 500, 1000, 1000, 1000 };


        // 1 means vibration is switched on
        if(Manage_Vibration==1) {
            vib.vibrate(pattern, 0);
        }


        // Captured before the volume is raised so teardown can put it back.
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        try {
            if(sound_play_flag){
                // If the player cannot be created, the resulting exception is caught below and the
                // alarm continues silently, with the volume unchanged.
                mMediaPlayer = MediaPlayer.create(this, soundUri);
                mMediaPlayer.setLooping(true);

                // Forces the music stream to its maximum so the alarm is heard. The last argument
                // 0 shows no volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.e("STREAM_MUSIC","3");
                }else{
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.e("STREAM_MUSIC","3");
                }
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e("Exception",""+e.toString());
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.str_its_time_for)+" "+name+": "+time);

        builder.setPositiveButton(getResources().getString(R.string.str_dialog_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button reaches this listener, because the neutral
                        // button has its own listener below.
                        if (which == DialogInterface.BUTTON_NEUTRAL) {

                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            dismiss_all_things();
                            call_activity();
                        }
                    }
                });

        // The Cancel button stops the alarm and closes the screen without opening MainActivity.
        builder.setNeutralButton(getResources().getString(R.string.str_dialog_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss_all_things();
                        finish();
                    }
                });

        alert = builder.create();
        alert.show();


        // Cancels any earlier timer before a new one is made.
        if (timer != null) {
            timer.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread. It cancels the timer first, so the task acts
                // only once even though a repeat period is given.
                if (timer != null) {
                    timer.cancel();
                }
                dismiss_all_things();
                call_activity();
            }
        };
        // Waits 180000 ms (three minutes) before the first run. The 100 ms period never matters
        // because the task cancels the timer on its first run.
        timer = new Timer();
        // Close the alarm automatically after three minutes
        timer.schedule(timerTask, 180000L, 100);
    }

    /**
     * Back closes the alarm the same way as Cancel.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        dismiss_all_things();
        finish();


    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so it is not left attached to a destroyed window. Teardown runs
        // again here in case the screen was destroyed without a button press.
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
        super.onDestroy();
        dismiss_all_things();
        finish();


    }
    /**
     * Stops the vibration and sound, restores the music volume, releases the wake lock, re-enables
     * the keyguard and cancels the timer.
     */
    private void dismiss_all_things() {
        try{
            if (vib.hasVibrator()) {
                vib.cancel();
            }
            // The player is nulled after release, so a second teardown call skips this block.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;

            }

            if(audioManager !=null){
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
            }

            if (!isKeyguardUp) {
                Constant_Data.stopWakeLock_alarm();
                kgl.reenableKeyguard();

            }

            if (timer != null) {
                timer.cancel();
            }
        }catch(Exception ex){

        }

    }
    /**
     * Opens MainActivity in a new task and closes this screen. Any exception is ignored.
     */
    private void call_activity(){
        try{
            Intent   intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }catch(Exception ex){

        }
    }
}
