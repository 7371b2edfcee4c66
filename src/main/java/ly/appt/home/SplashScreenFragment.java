/*
 * Starts the background copy of the engine data as soon as the fragment is created, then checks
 * StorageHelper's finished flag on the main thread only between onResume and onPause. The copy
 * thread keeps running while the screen is paused. Checking resumes on the next onResume, so the
 * fragment swap and any camera launch happen only while the screen is in front.
 */
package ly.appt.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvomex.livezombiecamera.R;

import ly.appt.datamanager.StorageHelper;
import ly.appt.newphoto.NewPhotoActivity;

/**
 * Shown by MainActivity while the engine's data files are copied. While resumed it checks every
 * 100 ms whether the copy has finished, then replaces itself with PhotoListFragment and, if
 * MainActivity wanted the camera meanwhile, opens NewPhotoActivity.
 */
public class SplashScreenFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posts itself again every 100 ms until the flag is true. The flag also turns true after a
     * failed copy, so the home screen appears in both cases.
     */
    private final Runnable checkCopyRunnable = new Runnable() {
        public void run() {
            if (!StorageHelper.getFinishedCopying()) {
                handler.postDelayed(this, 100);
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PhotoListFragment(), "PhotoListFragment")
                    .commit();
            // The flag is cleared before NewPhotoActivity is started, so a second finished check
            // cannot start it twice.
            if (MainActivity.shouldLaunchCamera) {
                MainActivity.shouldLaunchCamera = false;
                getActivity().startActivityForResult(new Intent(getActivity(), NewPhotoActivity.class),
                        MainActivity.REQUEST_CODE_NO_PHOTOS);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // copyBlazarData returns at once while a copy is already running, so recreating this
        // fragment starts no second copy thread.
        StorageHelper.copyBlazarData(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash_screen, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(checkCopyRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this, the check would keep polling after pause and could replace the fragment
        // while the activity is not in front.
        handler.removeCallbacks(checkCopyRunnable);
    }
}
