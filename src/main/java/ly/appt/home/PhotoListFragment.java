package ly.appt.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvomex.livezombiecamera.R;

import ly.appt.ALAppController;
import ly.appt.datamanager.DataManager;
import ly.appt.newphoto.NewPhotoActivity;

/**
 * The home screen. The menu (main_lay) shows first; its photos button shows the list of saved
 * photos (mListView), and its camera and gallery buttons open NewPhotoActivity. MainActivity's
 * back handling switches between the two through the static views.
 */
public class PhotoListFragment extends Fragment {

    public static View mListView;
    public static View main_lay;

    private PhotoListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_list, container, false);

        mAdapter = new PhotoListAdapter(getActivity());
        mListView = rootView.findViewById(R.id.photo_list_view);
        ((ListView) mListView).setAdapter(mAdapter);
        main_lay = rootView.findViewById(R.id.main_lay);

        rootView.findViewById(R.id.home_photos_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                main_lay.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        });
        rootView.findViewById(R.id.home_camera_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startNewPhoto();
            }
        });
        rootView.findViewById(R.id.home_gallery_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ALAppController.shouldLaunchPhotoGallery = true;
                startNewPhoto();
            }
        });
        return rootView;
    }

    /**
     * Request code 1, as PhotoListAdapter uses: MainActivity leaves its result alone, so
     * cancelling returns to this screen.
     */
    void startNewPhoto() {
        getActivity().startActivityForResult(new Intent(getActivity(), NewPhotoActivity.class), 1);
    }

    /**
     * Reloads the list whenever the screen shows again, so photos saved or deleted meanwhile
     * are listed, and scrolls it to the newest photo when MainActivity asks for it. The gallery
     * choice ends here too, so later new photos use the camera.
     */
    @Override
    public void onResume() {
        super.onResume();
        ALAppController.shouldLaunchPhotoGallery = false;
        reloadListView();
        if (MainActivity.shouldScrollToTop) {
            MainActivity.shouldScrollToTop = false;
            ((ListView) mListView).setSelection(0);
        }
    }

    public void reloadListView() {
        mAdapter.swapData(DataManager.getAllImageDirs());
    }
}
