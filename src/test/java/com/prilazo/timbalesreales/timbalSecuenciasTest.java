/*
 * Drives the drum screen under Robolectric through touch events and clicks, then checks the sounds
 * it plays by reading, through ShadowSoundPool, the two SoundPools behind it: the one owned by
 * activity.audioAdapter for toms and slots, and the activity's own for looping sequences. Popups
 * are reached as the application's latest PopupWindow, and settings bars are moved by setting
 * their progress and ending the drag by hand. A fresh activity is built, started and shown before
 * each test, so no state carries from one test to the next.
 */
package com.prilazo.timbalesreales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class timbalSecuenciasTest {

    /**
     * Indexed in popup item order: the slot test expects item k of any slot to play SOUNDS[k] and
     * no other.
     */
    private static final int[] SOUNDS = {R.raw.chacha_brillo, R.raw.chacha_mut, R.raw.yamblock_agudo,
            R.raw.yamblock_grave, R.raw.campana_hi, R.raw.campana_low};
    private static final int[] ITEMS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6};
    private static final int[] SLOTS = {R.id.btn_load1, R.id.btn_load2, R.id.btn_load3};
    private static final int[] SLOT_PLAYS = {R.id.btn_play1, R.id.btn_play2, R.id.btn_play3};

    private ActivityController<timbalSecuencias> controller;
    private timbalSecuencias activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(timbalSecuencias.class).setup().visible();
        activity = controller.get();
    }

    private void touch(int id, int action) {
        // One event at (0,0) with zero times; only the action matters, since the pads react to
        // ACTION_DOWN and not to ACTION_UP.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Clicks a button of the popup that the button {@code id} opens and returns the popup. */
    private PopupWindow openAndClick(int id, int item) {
        activity.findViewById(id).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Item 0 only opens the popup and clicks nothing, as the settings popup needs.
        if (item != 0) popup.getContentView().findViewById(item).performClick();
        return popup;
    }

    private ShadowSoundPool hits() {
        // Reads the private field sp of the adapter, the pool that toms and slots play on.
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity.audioAdapter, "sp"));
    }

    private ShadowSoundPool loops() {
        // The activity keeps its own pool in a field also named sp; sequences loop on that one, so
        // the two are checked apart.
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "sp"));
    }

    @Test
    public void startShowsTheScreenLoadsTheSamplesAndHidesTheSystemBars() {
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // An id of 0 would mean the sample did not load.
        for (int sample : new int[] {activity.sound1, activity.sound2, activity.sound3, activity.sound4, activity.sound5, activity.sound6}) {
            assertTrue(sample != 0);
        }
        // Stop buttons start hidden until a sequence plays.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_stop0).getVisibility());

        // Each flag is checked by masking, so other bits of the visibility may be set too.
        activity.onWindowFocusChanged(true);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, flags & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void tomsPlayTheirSampleOnTouchDownOnly() {
        int[] toms = {R.id.play1, R.id.play2, R.id.play3, R.id.play4, R.id.play5};
        int[] samples = {R.raw.crash, R.raw.timbal_agudo, R.raw.timbal_grave_hi, R.raw.cascara_agudo, R.raw.cascara_grave};
        for (int i = 0; i < toms.length; i++) {
            // An up touch must play nothing, so after the down touch exactly one playback is
            // counted.
            touch(toms[i], MotionEvent.ACTION_UP);
            assertFalse(hits().wasResourcePlayed(samples[i]));
            touch(toms[i], MotionEvent.ACTION_DOWN);
            assertEquals(1, hits().getResourcePlaybacks(samples[i]).size());
            // Left volume 1 is the adapter's full volume, untouched so far.
            assertEquals(1f, hits().getResourcePlaybacks(samples[i]).get(0).leftVolume, 0f);
        }
        assertNotNull(activity.findViewById(R.id.play1).getAnimation());
    }

    @Test
    public void aPopupItemSetsTheSlotCodeAndImageAndCloses() {
        PopupWindow popup = openAndClick(R.id.btn_load1, R.id.button4);
        assertFalse(popup.isShowing());
        // Item button4 gives code 4 on the first slot, but button1 on the second gives 3, so a
        // code is not the item's position.
        assertEquals(4, activity.boton1);
        // The play button's background is identified by the drawable resource it was created from.
        assertEquals(R.drawable.yamblok2, shadowOf(activity.findViewById(R.id.btn_play1).getBackground()).getCreatedFromResId());

        openAndClick(R.id.btn_load2, R.id.button1);
        assertEquals(3, activity.boton2);
        assertEquals(R.drawable.chacha1, shadowOf(activity.findViewById(R.id.btn_play2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachSlotPlaysItsDefaultThenItemKPlaysSampleK() {
        // Before any item is picked, the three slots play these samples.
        int[] defaults = {R.raw.chacha_brillo, R.raw.yamblock_agudo, R.raw.campana_low};
        for (int slot = 0; slot < 3; slot++) {
            touch(SLOT_PLAYS[slot], MotionEvent.ACTION_DOWN);
            assertEquals(1, hits().getResourcePlaybacks(defaults[slot]).size());
            // Playbacks are cleared after each touch so the next check sees only the new sound.
            hits().clearPlayed();
            for (int item = 0; item < 6; item++) {
                openAndClick(SLOTS[slot], ITEMS[item]);
                touch(SLOT_PLAYS[slot], MotionEvent.ACTION_DOWN);
                for (int sound = 0; sound < 6; sound++) {
                    // Each touch must play the picked item's sample and none of the other five.
                    assertEquals("slot " + slot + " item " + item, sound == item, hits().wasResourcePlayed(SOUNDS[sound]));
                }
                hits().clearPlayed();
            }
        }
    }

    @Test
    public void aSequenceLoopsAndSwitchesItsButtonsThenStopPutsThemBack() {
        touch(R.id.btn_sec0, MotionEvent.ACTION_DOWN);
        ShadowSoundPool.Playback loop = loops().getResourcePlaybacks(R.raw.patron0).get(0);
        // -1 is SoundPool's loop-forever count; rate 1 is normal speed with the speed bar
        // untouched.
        assertEquals(-1, loop.loop);
        assertEquals(1f, loop.rate, 0f);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_sec0).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_stop0).getVisibility());

        // Starting a second sequence brings back the first one's button, so only one sequence
        // shows as playing.
        touch(R.id.btn_sec2, MotionEvent.ACTION_DOWN);
        assertTrue(loops().wasResourcePlayed(R.raw.patron2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_sec0).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_sec2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_stop2).getVisibility());

        touch(R.id.btn_stop2, MotionEvent.ACTION_DOWN);
        // One stop restores all three sequence buttons and hides all stop buttons, not just the
        // pair touched.
        for (int id : new int[] {R.id.btn_sec0, R.id.btn_sec1, R.id.btn_sec2}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        for (int id : new int[] {R.id.btn_stop0, R.id.btn_stop1, R.id.btn_stop2}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    /** Moves a bar of the settings popup and ends the drag there. */
    private void drag(PopupWindow popup, int id, int progress) {
        SeekBar bar = popup.getContentView().findViewById(id);
        bar.setProgress(progress);
        // setProgress does not end a drag, so onStopTrackingTouch is called here as a lifted
        // finger would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private int progress(PopupWindow popup, int id) {
        return ((SeekBar) popup.getContentView().findViewById(id)).getProgress();
    }

    @Test
    public void theSettingsBarsSetTheVolumesAndTempoAndReopenWhereTheyWereLeft() {
        PopupWindow popup = openAndClick(R.id.btn_ajustes, 0);
        // General volume 3 goes straight to the music stream volume, while toms 40 becomes 0.4,
        // sequences 25 becomes 0.25 and speed 75 becomes rate 1.5, as asserted below.
        drag(popup, R.id.volumenGeneral, 3);
        drag(popup, R.id.volumenToms, 40);
        drag(popup, R.id.volumenSecuencias, 25);
        drag(popup, R.id.speedBar, 75);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(R.id.play2, MotionEvent.ACTION_DOWN);
        assertEquals(0.4f, hits().getResourcePlaybacks(R.raw.timbal_agudo).get(0).rightVolume, 1e-6f);
        touch(R.id.btn_sec1, MotionEvent.ACTION_DOWN);
        ShadowSoundPool.Playback loop = loops().getResourcePlaybacks(R.raw.patron1).get(0);
        assertEquals(0.25f, loop.leftVolume, 1e-6f);
        assertEquals(1.5f, loop.rate, 1e-6f);

        // Reopening after dismiss must show the bars where they were left, so the values outlive
        // the popup.
        popup.dismiss();
        popup = openAndClick(R.id.btn_ajustes, 0);
        assertEquals(3, progress(popup, R.id.volumenGeneral));
        assertEquals(40, progress(popup, R.id.volumenToms));
        assertEquals(25, progress(popup, R.id.volumenSecuencias));
        assertEquals(75, progress(popup, R.id.speedBar));
    }

    @Test
    public void pauseClearsTheSavedTomAndSequenceVolumes() {
        PopupWindow popup = openAndClick(R.id.btn_ajustes, 0);
        drag(popup, R.id.volumenToms, 40);
        drag(popup, R.id.volumenSecuencias, 25);
        popup.dismiss();

        // After pause the tom and sequence bars come back at 100; the general volume is not
        // checked.
        controller.pause();
        popup = openAndClick(R.id.btn_ajustes, 0);
        assertEquals(100, progress(popup, R.id.volumenToms));
        assertEquals(100, progress(popup, R.id.volumenSecuencias));
    }

    @Test
    public void backLeavesShowsTheLoadedAdAndAsksForANewOne() {
        // Runs the posted ad load callback, so an interstitial is held before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        Object loaded = ReflectionHelpers.getField(activity, "mInterstitialAd");
        assertNotNull(loaded);

        // Back finishes at once; idling then runs the dismissal callback, after which a different
        // ad object must be held.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Object next = ReflectionHelpers.getField(activity, "mInterstitialAd");
        assertNotNull(next);
        assertNotSame(loaded, next);
    }
}
