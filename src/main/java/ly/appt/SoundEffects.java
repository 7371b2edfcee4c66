package ly.appt;

import android.content.Context;
import android.media.MediaPlayer;

import com.garvomex.livezombiecamera.R;

/**
 * Plays the app's raw sounds with MediaPlayer: the launch sound of the home screen, and one
 * effect sound at a time for the other screens.
 */
public class SoundEffects {

    private static MediaPlayer sPlayer;

    private Context mContext;
    private MediaPlayer mLaunchPlayer;

    private SoundEffects(Context context) {
        mContext = context;
    }

    public static SoundEffects create(Context context) {
        return new SoundEffects(context.getApplicationContext());
    }

    public void playLaunchSound() {
        stopLaunchSound();
        mLaunchPlayer = MediaPlayer.create(mContext, R.raw.launch_sound);
        // null when the sound cannot be opened
        if (mLaunchPlayer != null) {
            mLaunchPlayer.start();
        }
    }

    public void stopLaunchSound() {
        if (mLaunchPlayer != null) {
            mLaunchPlayer.stop();
            mLaunchPlayer.release();
            mLaunchPlayer = null;
        }
    }

    /**
     * Stops the sound playing, then plays rawId at volume percent (0-100).
     */
    public static void playSound(Context context, int rawId, int volume, boolean loop) {
        stopSound();
        sPlayer = MediaPlayer.create(context, rawId);
        if (sPlayer != null) {
            sPlayer.setVolume(volume / 100f, volume / 100f);
            sPlayer.setLooping(loop);
            sPlayer.start();
        }
    }

    public static void stopSound() {
        if (sPlayer != null) {
            sPlayer.stop();
            sPlayer.release();
            sPlayer = null;
        }
    }
}
