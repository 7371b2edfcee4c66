package ly.appt.newphoto;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the new-photo screens that show the photo large. The lifecycle methods are left to the
 * subclasses.
 */
public class LargeViewFragment extends Fragment {

    /**
     * Sizes v to the square, full-width area the 512x512 photo is shown in: width and height both
     * become the screen width in pixels. v must already have layout params (a view inflated
     * inside a layout has them).
     */
    protected void scaleBlazarView(View v) {
        int side = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = side;
        params.height = side;
        v.setLayoutParams(params);
    }
}
