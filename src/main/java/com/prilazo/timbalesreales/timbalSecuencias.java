/*
 * Runs a drum-pad screen with three pads that can switch instrument, five fixed pads and three
 * looping backing patterns, plus a settings popup for device volume, pad volume, pattern volume
 * and pattern speed. Pad samples are loaded once in onCreate through audioAdapter and played on
 * touch-down. The three patterns live in a separate SoundPool and only one of them loops at a
 * time, with the play and stop buttons showing which one. Pattern volume and speed sit in fields
 * that are read only when a pattern starts, and the two volume slider positions are kept in
 * SharedPreferences that onPause wipes. A banner and an interstitial ad are requested at start,
 * and the interstitial is shown on back press and then requested again.
 */
package com.prilazo.timbalesreales;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class timbalSecuencias extends AppCompatActivity {

    /**
     * Created in onCreate before any load call; every pad sample id below comes from its load and
     * is played through it, and it is released in onDestroy.
     */
    audioAdapter audioAdapter;
    /**
     * Fetched each time the settings popup opens; the general-volume slider writes the music
     * stream volume through it.
     */
    AudioManager audiocontrol;
    /**
     * Rate passed to sp.play when a pattern starts; the tempo slider sets it as progress/50, so
     * the default position 50 gives 1.0 and 100 gives 2.0.
     */
    float playbackSpeed=1f;

    /**
     * SoundPool sample ids for the three patterns, returned by sp.load and later passed to
     * sp.play.
     */
    private int secuencia0, secuencia1,secuencia2;
    /**
     * Stream id of the last play of each pattern. They start at 0 and are passed to sp.stop even
     * before any play; SoundPool.stop has no effect on a stream that is not playing.
     */
    private int sound0StreamId, sound1StreamId, sound2StreamId;

    /**
     * Holds a loaded interstitial or null; set by the load callback in setAds, cleared once the ad
     * is dismissed, and checked in onBackPressed.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    /**
     * Left and right level for the next pattern play, from 0 to 1, both set to the same value by
     * volumeControlSecuencias.
     */
    private float volumenDerechoSecuencias  = 1f;
    private float volumenIzquierdoSecuencias = 1f;
    /**
     * Left and right tom levels, written together by volumeControlToms.
     */
    private float volumenDerechoToms = 1f;
    private float volumenIzquierdoToms = 1f;

    /**
     * Pad sample ids from audioAdapter.load; each selectable pad plays one of them according to
     * its boton value. A 0 id counts as not loaded and is skipped when playing.
     */
    int sound1=0, sound2=0, sound3=0, sound4=0, sound5=0, sound6=0;
    /**
     * Sample ids of the five fixed pads sonido1 to sonido5, one each.
     */
    private int tom1,tom2,tom3,tom4,tom5;
    /**
     * Current instrument choice of each selectable pad, written by its popup menu. Pad 2 stores
     * choices 1 and 3 swapped and pad 3 stores 1 and 6 swapped, and each play handler reads the
     * same mapping, so the pad plays the instrument whose image it shows. With the starting value
     * 1, pad 1 plays sound1, pad 2 sound3 and pad 3 sound6.
     */
    int boton1=1, boton2=1, boton3=1;
    /**
     * sp plays the pattern loops and is created with room for two streams.
     */
    private SoundPool sp,sp2;
    /**
     * imagen1 to imagen3 are the same views that are found again later as buttonplay1 to
     * buttonplay3; the menus change their background to show the chosen instrument.
     */
    private Button imagen1,imagen2,imagen3, play0,play1,play2,playStop0,playStop1,playStop2,sonido1,sonido2,sonido3,sonido4,sonido5;
    public TextView textSpeed;

    /**
     * Listeners built inside the settings popup; the toms, pattern and tempo ones are replaced
     * with new instances each time it opens.
     */
    SeekBar.OnSeekBarChangeListener seekBarVolumeGeneral, seekBarVolumeToms, seekBarVolumeSecuencias, seekBarTempo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timbales_secuencias);

        // Starts the ads SDK; the callback is empty, so nothing waits for initialization and the
        // banner and interstitial requests follow straight away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Requests the interstitial now so one may be ready by the first back press.
        setAds();

        // The activity's simple class name is passed along with the context.
        audioAdapter = new audioAdapter(this, this.getClass().getSimpleName());

        // The six instrument samples for the selectable pads; their order matches sound1 to sound6
        // and the choice numbers used by the play handlers.
        sound1= audioAdapter.load(R.raw.chacha_brillo);
        sound2= audioAdapter.load(R.raw.chacha_mut);
        sound3= audioAdapter.load(R.raw.yamblock_agudo);
        sound4= audioAdapter.load(R.raw.yamblock_grave);
        sound5= audioAdapter.load(R.raw.campana_hi);
        sound6= audioAdapter.load(R.raw.campana_low);

        // Samples for the five fixed pads, one per sonido button.
        tom1=audioAdapter.load(R.raw.crash);
        tom2=audioAdapter.load(R.raw.timbal_agudo);
        tom3=audioAdapter.load(R.raw.timbal_grave_hi);
        tom4=audioAdapter.load(R.raw.cascara_agudo);
        tom5=audioAdapter.load(R.raw.cascara_grave);

        imagen1 = findViewById(R.id.btn_play1);
        imagen2 = findViewById(R.id.btn_play2);
        imagen3 = findViewById(R.id.btn_play3);

        play0   = findViewById(R.id.btn_sec0);
        playStop0 = findViewById(R.id.btn_stop0);
        play1   = findViewById(R.id.btn_sec1);
        playStop1 = findViewById(R.id.btn_stop1);
        play2   = findViewById(R.id.btn_sec2);
        playStop2 = findViewById(R.id.btn_stop2);

        sonido1 = findViewById(R.id.play1);
        sonido2 = findViewById(R.id.play2);
        sonido3 = findViewById(R.id.play3);
        sonido4 = findViewById(R.id.play4);
        sonido5 = findViewById(R.id.play5);

        // Separate pool for the looping patterns, capped at two simultaneous streams. SoundPool
        // decodes loads asynchronously, so a pattern touched before its load finishes may not
        // sound.
        sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        secuencia0 = sp.load(getApplicationContext(), R.raw.patron0, 1);
        secuencia1 = sp.load(getApplicationContext(), R.raw.patron1, 1);
        secuencia2 = sp.load(getApplicationContext(), R.raw.patron2, 1);

        // Plays on touch-down only and returns false, so the event is not consumed and the
        // button's own touch handling still runs.
        sonido1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        audioAdapter.play(tom1);
                        // Only this fixed pad gets the bounce animation.
                        sonido1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

                        break;
                }
                return false;
            }
        });

        // Same as the first fixed pad: tom2 on touch-down, event left unconsumed.
        sonido2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        audioAdapter.play(tom2);
                        break;
                }
                return false;
            }
        });

        sonido3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        audioAdapter.play(tom3);
                        break;
                }
                return false;
            }
        });

        sonido4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        audioAdapter.play(tom4);
                        break;
                }
                return false;
            }
        });

        sonido5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        audioAdapter.play(tom5);
                        break;
                }
                return false;
            }
        });

        // ------------------------------------------------------------------------------------------
        // EVENTO AL PRESIONAR BOTON AJUSTES
        // ------------------------------------------------------------------------------------------
        final Button buttonAjustes = findViewById(R.id.btn_ajustes);
        buttonAjustes.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {

                // The popup and its sliders are inflated anew on every tap, so slider positions
                // come from the stream volume and the stored preferences, not from an earlier
                // popup.
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.menu_control, null);

                final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonAjustes.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate));

                audiocontrol = (AudioManager) getSystemService(AUDIO_SERVICE);

                // The general slider's range is the device's own number of music stream steps, so
                // progress maps one to one onto stream volume.
                int maxVolume = audiocontrol.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audiocontrol.getStreamVolume(AudioManager.STREAM_MUSIC);

                // ------------------------------------------------------------------------------------------
                // SEEKBAR 1 CONTROL VOLUMEN GENERAL
                // ------------------------------------------------------------------------------------------
                SeekBar volControl = layout.findViewById(R.id.volumenGeneral);
                volControl.setMax(maxVolume);
                // Progress is set before the listener is attached, so showing the current volume
                // does not write it back.
                volControl.setProgress(currentVolume);
                volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Flags 0 changes the volume without showing the system volume UI.
                        audiocontrol.setStreamVolume(AudioManager.STREAM_MUSIC,progress, 0);
                    }
                    public final void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public final void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                // ------------------------------------------------------------------------------------------
                // SEEKBAR 2 CONTROL VOLUMEN TOMS / SHARED PREFERENCES
                // ------------------------------------------------------------------------------------------
                seekBarVolumeToms = new SeekBar.OnSeekBarChangeListener() {
                    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The id check ties the handler to the toms slider; progress is scaled to
                        // 0..1, so 75 becomes 0.75 before it goes to audioAdapter.
                        if (seekBar.getId() == R.id.volumenToms) {
                            float volumen = progress / 100f;
                            audioAdapter.volumeControl(volumen);
                        }
                    }
                    public final void onStartTrackingTouch(SeekBar seekBar) {

                    }
                    // The position is saved only when the finger lifts, not on every change;
                    // commit writes synchronously on the UI thread.
                    public final void onStopTrackingTouch(SeekBar seekBar)
                    {
                        SharedPreferences pref = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE); // 0 - for private mode
                        SharedPreferences.Editor editor = pref.edit();
                        int seekBarValue = seekBar.getProgress();
                        editor.putInt("seekBarValue", seekBarValue);
                        editor.commit();
                    }
                };
                // Range 0..100 so that progress/100 in the listener yields a 0..1 level.
                SeekBar volumenToms = layout.findViewById(R.id.volumenToms);
                volumenToms.setMax(100);
                SharedPreferences prefToms = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE); // 0 - for private mode
                // Restores the last saved position, defaulting to full (100). The listener is
                // attached afterwards, so this restore does not call audioAdapter.volumeControl.
                volumenToms.setProgress(prefToms.getInt("seekBarValue", 100));
                volumenToms.setOnSeekBarChangeListener(seekBarVolumeToms);

                // ------------------------------------------------------------------------------------------
                // SEEKBAR 3 CONTROL VOLUMEN SECUENCIAS
                // ------------------------------------------------------------------------------------------
                seekBarVolumeSecuencias = new SeekBar.OnSeekBarChangeListener() {

                    // Only stores the level in the fields; a pattern already looping keeps its
                    // volume until it is started again. For example, progress 40 makes the next
                    // play use 0.4 on both channels.
                    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (seekBar.getId() == R.id.volumenSecuencias) {
                            float volumen = progress / 100f;
                            volumeControlSecuencias(volumen);
                        }
                    }

                    public final void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    public final void onStopTrackingTouch(SeekBar seekBar)
                    {
                        // Saved under its own preferences file and key, separate from the toms
                        // slider.
                        SharedPreferences pref2 = getBaseContext().getSharedPreferences("mySharedPrefsFilename2", MODE_PRIVATE); // 0 - for private mode
                        SharedPreferences.Editor editor2 = pref2.edit();
                        int seekBarValue2 = seekBar.getProgress();
                        editor2.putInt("seekBarValue2", seekBarValue2);
                        editor2.commit();
                    }

                };

                SeekBar volumenSecuencias= layout.findViewById(R.id.volumenSecuencias);
                volumenSecuencias.setMax(100);
                SharedPreferences prefSecuencias = getBaseContext().getSharedPreferences("mySharedPrefsFilename2", MODE_PRIVATE );
                // Same restore-then-attach order as the toms slider, with a default of 100.
                volumenSecuencias.setProgress(prefSecuencias.getInt("seekBarValue2", 100));
                volumenSecuencias.setOnSeekBarChangeListener(seekBarVolumeSecuencias);

                // ------------------------------------------------------------------------------------------
                // SEEKBAR 4 CONTROL TEMPO SECUENCIAS
                // ------------------------------------------------------------------------------------------
                seekBarTempo = new SeekBar.OnSeekBarChangeListener() {

                    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (seekBar.getId() == R.id.speedBar) {
                            // Maps 0..100 to a rate of 0..2: progress 50 gives 1.0 and 75 gives
                            // 1.5. Like pattern volume, it applies only from the next pattern
                            // start.
                            speedPitchControl(progress/50f);
                        }
                    }

                    public final void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    public final void onStopTrackingTouch(SeekBar seekBar)
                    {
                        // The tempo position has its own file, which onPause does not clear, so it
                        // is kept after leaving the screen while the two volume positions are not.
                        SharedPreferences pref3 = getBaseContext().getSharedPreferences("mySharedPrefsFilename3", MODE_PRIVATE); // 0 - for private mode
                        SharedPreferences.Editor editor3 = pref3.edit();
                        int seekBarValue3 = seekBar.getProgress();
                        editor3.putInt("seekBarValue3", seekBarValue3);
                        editor3.commit();
                    }

                };

                SeekBar speedBar = layout.findViewById(R.id.speedBar);
                speedBar.setMax(100);
                SharedPreferences prefTempo = getBaseContext().getSharedPreferences("mySharedPrefsFilename3", MODE_PRIVATE);
                // The default 50 corresponds to normal speed 1.0.
                speedBar.setProgress(prefTempo.getInt("seekBarValue3",  50));
                speedBar.setOnSeekBarChangeListener(seekBarTempo);

                //------------------------------------------------------------------------------------------------
                // PARA CERRAR VENTANA POR TOQUE DE FONDO
                //------------------------------------------------------------------------------------------------
                window.setOutsideTouchable(true);
                window.setFocusable(true);
                // Transparent background so only the inflated layout shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // MUESTRA POPUPWINDOW SOBRE EL BOTON
                window.showAsDropDown(buttonAjustes, 100, -80);
            }
        });

        // ------------------------------------------------------------------------------------------
        // CUADRO DE DIALOGO ESCOJER TIMBALITO
        // ------------------------------------------------------------------------------------------

        final Button button1 = findViewById(R.id.btn_load1);
        button1.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {

                // Each tap inflates a fresh instrument menu; its six buttons follow the same
                // instrument order as sound1 to sound6.
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.menu_sonidos, null);
                final PopupWindow  popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                button1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim));
                button1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim));


                // Each menu button stores a choice number in boton1, swaps pad 1's image to that
                // instrument and closes the menu; the pad's play handler reads boton1 on its next
                // touch.
                final Button namebtn1 = layout.findViewById(R.id.button1);
                namebtn1.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton1 = 1;
                        if (boton1 == 1) {
                            // MODIFICAR COLOR, IMAGEN BOTONES PRINCIPALES
                            imagen1.setBackgroundResource(R.drawable.chacha1);
                            // CERRAR POPUP
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn2 = layout.findViewById(R.id.button2);
                namebtn2.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton1 = 2;
                        if (boton1 == 2) {
                            imagen1.setBackgroundResource(R.drawable.chacha2);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn3 = layout.findViewById(R.id.button3);
                namebtn3.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton1 = 3;
                        if (boton1 == 3) {
                            imagen1.setBackgroundResource(R.drawable.yamblok1);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn4 = layout.findViewById(R.id.button4);
                namebtn4.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton1 = 4;
                        if (boton1 == 4) {
                            imagen1.setBackgroundResource(R.drawable.yamblok2);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn5 = layout.findViewById(R.id.button5);
                namebtn5.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton1 = 5;
                        if (boton1 == 5) {
                            imagen1.setBackgroundResource(R.drawable.campana1);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn6 = layout.findViewById(R.id.button6);
                namebtn6.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton1 = 6;
                        if (boton1 == 6) {
                            imagen1.setBackgroundResource(R.drawable.campana2);
                            popupWindow.dismiss();
                        }
                    }
                });


                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Shown just below the load button, shifted 15 pixels left.
                popupWindow.showAsDropDown(button1, -15, 0);
            }
        });

        // Same menu as pad 1, but choices 1 and 3 are stored swapped in boton2; pad 2's play
        // handler reads the same swap.
        final Button button2 = findViewById(R.id.btn_load2);
        button2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {

                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.menu_sonidos, null);
                final PopupWindow  popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                button2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim));
                button2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim));

                final Button namebtn1 = layout.findViewById(R.id.button1);
                namebtn1.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        // The first instrument's image, stored as 3; pad 2 plays sound1 for this
                        // value.
                        boton2 = 3;
                        if (boton2 == 3) {
                            // MODIFICAR COLOR, IMAGEN BOTONES PRINCIPALES
                            imagen2.setBackgroundResource(R.drawable.chacha1);
                            // CERRAR POPUP
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn2 = layout.findViewById(R.id.button2);
                namebtn2.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton2 = 2;
                        if (boton2 == 2) {
                            imagen2.setBackgroundResource(R.drawable.chacha2);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn3 = layout.findViewById(R.id.button3);
                namebtn3.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        // Stored as 1, which pad 2's play handler maps to sound3.
                        boton2 = 1;
                        if (boton2 == 1) {
                            imagen2.setBackgroundResource(R.drawable.yamblok1);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn4 = layout.findViewById(R.id.button4);
                namebtn4.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton2 = 4;
                        if (boton2 == 4) {
                            imagen2.setBackgroundResource(R.drawable.yamblok2);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn5 = layout.findViewById(R.id.button5);
                namebtn5.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton2 = 5;
                        if (boton2 == 5) {
                            imagen2.setBackgroundResource(R.drawable.campana1);
                            popupWindow.dismiss();
                        }
                    }
                });


                final Button namebtn6 = layout.findViewById(R.id.button6);
                namebtn6.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton2 = 6;
                        if (boton2 == 6) {
                            imagen2.setBackgroundResource(R.drawable.campana2);
                            popupWindow.dismiss();
                        }
                    }
                });

                //   ------------------------------------------------------------------------------------------------
                //   PARA CERRAR VENTANA POR TOQUE DE FONDO
                //   ------------------------------------------------------------------------------------------------
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                popupWindow.showAsDropDown(button2, -15, 0);
            }
        });

        // Same menu again, with choices 1 and 6 swapped in boton3 to match pad 3's play handler.
        final Button button3 = findViewById(R.id.btn_load3);
        button3.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.menu_sonidos, null);
                final PopupWindow  popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                button3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim));
                button3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim));

                final Button namebtn1 = layout.findViewById(R.id.button1);
                namebtn1.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        // Stored as 6; pad 3 plays sound1 for this value.
                        boton3 = 6;
                        if (boton3 == 6) {
                            // MODIFICAR COLOR, IMAGEN BOTONES PRINCIPALES
                            imagen3.setBackgroundResource(R.drawable.chacha1);
                            // CERRAR POPUP
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn2 = layout.findViewById(R.id.button2);
                namebtn2.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton3 = 2;
                        if (boton3 == 2) {
                            imagen3.setBackgroundResource(R.drawable.chacha2);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn3 = layout.findViewById(R.id.button3);
                namebtn3.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton3 = 3;
                        if (boton3 == 3) {
                            imagen3.setBackgroundResource(R.drawable.yamblok1);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn4 = layout.findViewById(R.id.button4);
                namebtn4.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton3 = 4;
                        if (boton3 == 4) {
                            imagen3.setBackgroundResource(R.drawable.yamblok2);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn5 = layout.findViewById(R.id.button5);
                namebtn5.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        boton3 = 5;
                        if (boton3 == 5) {
                            imagen3.setBackgroundResource(R.drawable.campana1);
                            popupWindow.dismiss();
                        }
                    }
                });

                final Button namebtn6 = layout.findViewById(R.id.button6);
                namebtn6.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        // Stored as 1; pad 3 plays sound6 for this value.
                        boton3 = 1;
                        if (boton3 == 1) {
                            imagen3.setBackgroundResource(R.drawable.campana2);
                            popupWindow.dismiss();
                        }
                    }
                });

                //   ------------------------------------------------------------------------------------------------
                //   PARA CERRAR VENTANA POR TOQUE DE FONDO
                //   ------------------------------------------------------------------------------------------------
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                popupWindow.showAsDropDown(button3, -15, 0);

            }
        });

        // ------------------------------------------------------------------------------------------
        final Button buttonplay1 = findViewById(R.id.btn_play1);
        buttonplay1.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                // Every action except touch-down returns false without playing, so only the press
                // sounds; touch-down is consumed by returning true at the end.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                buttonplay1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim));
                buttonplay1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim));
                button1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim));
                button1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim));
                if (v.getId() == R.id.btn_play1) {
                    // SONIDOS INDIVIDUALES
                    if (boton1 == 1 && sound1 != 0) audioAdapter.play(sound1);
                    // At most one branch matches the current boton1; a 0 sample id is skipped, so
                    // nothing plays for a sample that did not load.
                    if (boton1 == 2 && sound2 != 0) audioAdapter.play(sound2);
                    if (boton1 == 3 && sound3 != 0) audioAdapter.play(sound3);
                    if (boton1 == 4 && sound4 != 0) audioAdapter.play(sound4);
                    if (boton1 == 5 && sound5 != 0) audioAdapter.play(sound5);
                    if (boton1 == 6 && sound6 != 0) audioAdapter.play(sound6);
                }
                return true;
            }
        });

        final Button buttonplay2 = findViewById(R.id.btn_play2);
        buttonplay2.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                buttonplay2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim));
                buttonplay2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim));
                button2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim));
                button2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim));
                if (v.getId() == R.id.btn_play2) {
                    // SONIDOS INDIVIDUALES
                    if (boton2 == 3 && sound1 != 0) audioAdapter.play(sound1);
                    // Pad 2's mapping: 3 plays sound1 and 1 plays sound3, as its menu stores them;
                    // 2, 4, 5 and 6 follow the instrument order.
                    if (boton2 == 2 && sound2 != 0) audioAdapter.play(sound2);
                    if (boton2 == 1 && sound3 != 0) audioAdapter.play(sound3);
                    if (boton2 == 4 && sound4 != 0) audioAdapter.play(sound4);
                    if (boton2 == 5 && sound5 != 0) audioAdapter.play(sound5);
                    if (boton2 == 6 && sound6 != 0) audioAdapter.play(sound6);
                }
                return true;
            }
        });

        final Button buttonplay3 = findViewById(R.id.btn_play3);
        buttonplay3.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                buttonplay3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim));
                buttonplay3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim));
                button3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim));
                button3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim));
                if (v.getId() == R.id.btn_play3) {
                    // Pad 3's mapping: 6 plays sound1 and 1 plays sound6; values 2 to 5 follow the
                    // instrument order.
                    if (boton3 == 6 && sound1 != 0) audioAdapter.play(sound1);
                    if (boton3 == 2 && sound2 != 0) audioAdapter.play(sound2);
                    if (boton3 == 3 && sound3 != 0) audioAdapter.play(sound3);
                    if (boton3 == 4 && sound4 != 0) audioAdapter.play(sound4);
                    if (boton3 == 5 && sound5 != 0) audioAdapter.play(sound5);
                    if (boton3 == 1 && sound6 != 0) audioAdapter.play(sound6);
                }
                return true;
            }
        });

        // ------------------------------------------------------------------------------------------
        // SOUNDPOOL CONTROL REPRODUCCION PARTITURAS
        // ------------------------------------------------------------------------------------------

        play0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops every pattern first, so at most one loop runs at a time.
                        loopSoundStop();
                        // Loop -1 repeats the pattern until it is stopped, at priority 2. Volume
                        // and rate are the current field values, so slider changes made since the
                        // last start apply here, and the returned stream id is kept for the stop
                        // calls.
                        sound0StreamId = sp.play(secuencia0, volumenIzquierdoSecuencias, volumenDerechoSecuencias, 2, -1, playbackSpeed);
                        sp.stop(sound2StreamId);
                        sp.stop(sound1StreamId);
                        // Hiding the pressed play button and showing only its stop button marks
                        // which sequence is running. The other two play buttons stay visible so the
                        // user can switch directly.
                        play0.setVisibility(View.GONE);
                        play1.setVisibility(View.VISIBLE);
                        play2.setVisibility(View.VISIBLE);
                        playStop0.setVisibility(View.VISIBLE);
                        playStop1.setVisibility(View.GONE);
                        playStop2.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });


        play1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Same sequence as pattern 0: stop everything, start pattern 1 looping and
                        // keep its stream id.
                        loopSoundStop();
                        sound1StreamId = sp.play(secuencia1, volumenIzquierdoSecuencias, volumenDerechoSecuencias, 2, -1, playbackSpeed);
                        sp.stop(sound2StreamId);
                        sp.stop(sound0StreamId);
                        // Same layout as for pattern 0, with pattern 1 marked as running.
                        play0.setVisibility(View.VISIBLE);
                        play1.setVisibility(View.GONE);
                        play2.setVisibility(View.VISIBLE);
                        playStop0.setVisibility(View.GONE);
                        playStop1.setVisibility(View.VISIBLE);
                        playStop2.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });


        play2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        loopSoundStop();
                        // Starts pattern 2 with the current level and rate, so any earlier tempo
                        // or volume change takes effect from here.
                        sound2StreamId = sp.play(secuencia2, volumenIzquierdoSecuencias, volumenDerechoSecuencias, 2, -1, playbackSpeed);
                        sp.stop(sound1StreamId);
                        sp.stop(sound0StreamId);
                        play0.setVisibility(View.VISIBLE);
                        play1.setVisibility(View.VISIBLE);
                        play2.setVisibility(View.GONE);
                        playStop0.setVisibility(View.GONE);
                        playStop1.setVisibility(View.GONE);
                        playStop2.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });


        playStop0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Any stop button stops all three patterns and restores the idle layout,
                        // so it does not matter which one is visible.
                        stopBotones();
                        break;

                }
                return false;
            }
        });

        playStop1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopBotones();
                        break;
                }
                return false;
            }
        });


        playStop2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopBotones();
                        break;
                }
                return false;
            }
        });

    }

    // ------------------------------------------------------------------------------------------
    // SOUNDPOOL CONTROL REPRODUCCION PARTITURAS
    // ------------------------------------------------------------------------------------------

    void loopSoundStop() {
        // Stops all three pattern streams without touching the buttons; the play handlers call it
        // before starting a new pattern.
        sp.stop(sound0StreamId);
        sp.stop(sound1StreamId);
        sp.stop(sound2StreamId);
    }

    /**
     * Stops all patterns and returns to the idle state: every play button visible and every stop
     * button hidden.
     */
    void stopBotones() {
        sp.stop(sound0StreamId);
        sp.stop(sound1StreamId);
        sp.stop(sound2StreamId);
        play0.setVisibility(View.VISIBLE);
        play1.setVisibility(View.VISIBLE);
        play2.setVisibility(View.VISIBLE);
        playStop0.setVisibility(View.GONE);
        playStop1.setVisibility(View.GONE);
        playStop2.setVisibility(View.GONE);
    }

    // ON PAUSE: DETENER TODOS LOS SONIDOS
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the looping patterns when the screen leaves the foreground; onResume does not
        // restart them.
        sp.stop(sound0StreamId);
        sp.stop(sound1StreamId);
        sp.stop(sound2StreamId);

        //CLEAR SHARED PREFERENCES
        SharedPreferences sharedPreferencesToms = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE);
        // Removes the saved toms slider position, so the next popup shows it at the default 100;
        // the tempo file is left as it is.
        SharedPreferences.Editor editorToms = sharedPreferencesToms.edit();
        editorToms.clear();
        editorToms.commit();

        //CLEAR SHARED PREFERENCES
        SharedPreferences sharedPreferencesSecuencias = getBaseContext().getSharedPreferences("mySharedPrefsFilename2", MODE_PRIVATE);
        // Likewise removes the stored pattern volume position, which the next popup then shows as
        // 100.
        SharedPreferences.Editor editorSecuencias = sharedPreferencesSecuencias.edit();
        editorSecuencias.clear();
        editorSecuencias.commit();
    }

    //-------------------------------------------------------------------------------------------
    // METHOD CONTROL VOLUMEN SECUENCIAS
    //-------------------------------------------------------------------------------------------
    public final void volumeControlSecuencias(float volumen){
        // Both channels get the same level, so patterns play centred; the value is read at the
        // next sp.play.
        volumenDerechoSecuencias = volumen;
        volumenIzquierdoSecuencias = volumen;
    }

    //-------------------------------------------------------------------------------------------
    // METHOD CONTROL VOLUMEN TOMS
    //-------------------------------------------------------------------------------------------
    public final void volumeControlToms(float volumen){
        // Sets both tom channel levels to the same value.
        volumenDerechoToms = volumen;
        volumenIzquierdoToms = volumen;
    }

    //-------------------------------------------------------------------------------------------
    // METHOD CONTROL VELOCIDAD SECUENCIAS
    //-------------------------------------------------------------------------------------------
    public final void speedPitchControl(float valor){
        // Read by the three pattern play handlers when they call sp.play.
        playbackSpeed = valor;
    }

    @Override
    protected void onResume() {
        super.onResume(); // Always call the superclass method first
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both audio engines; the sample and stream ids held in fields cannot be used
        // after this.
        sp.release();
        audioAdapter.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Applied again each time the window regains focus, because a change of focus, such as a
        // popup closing, can bring the system bars back.
        if (hasFocus) hideSystemUI();
    }

    //---------------------------------------------------------------------------------------------------------------
    // METODO PARA ELIMINAR BARRA Y BOTONES DEL SISTEMA
    //---------------------------------------------------------------------------------------------------------------
    private void hideSystemUI() {
        // Sticky immersive mode: status and navigation bars are hidden, and the layout is drawn as
        // if they were absent, so content does not shift when they briefly appear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    //---------------------------------------------------------------------------------------------------------------
    // ADMOB AD INTERSTICIAL
    //---------------------------------------------------------------------------------------------------------------
    public void setAds() {

        // A new request is built for each load; setAds also runs after every dismissed
        // interstitial, so a fresh ad can be ready for the next back press.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.admob_intersticial_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, so a later back press leaves the screen
                        // without showing one.
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the ad is shown if one is loaded.
        super.onBackPressed();
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);

            // Attached right after show; on dismissal it drops the used ad and requests another,
            // since an interstitial is shown only once.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    mInterstitialAd = null;
                    setAds();
                }

            });
        }
    }

}
