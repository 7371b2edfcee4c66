package ly.appt.newphoto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvomex.livezombiecamera.R;

/**
 * Interstitial fragment used to promote a product.
 *
 * Contains two buttons: Yes and No. Clicks on them are reported to the hosting activity.
 */
public class ProductInterstitialFragment extends LargeViewFragment {
    // the fragment argument keys
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_SKU = "sku";
    private static final String ARG_IMAGES = "images";
    TextView titleTextView;
    TextView descriptionTextView;
    HorizontalScrollView productImageScrollView;
    private String mTitle;
    private String mDescription;
    private String mSku;
    private int[] mImages;
    private OnFragmentInteractionListener mListener;
    private CountDownTimer timer;
    /**
     * Index of the image the auto scroll last moved to, kept in 0..mImages.length-1.
     */
    private int pos = 0;

    /**
     * Create a new instance of this fragment that will display the specified title, description,
     * set of images, and sku.
     *
     * @param title Title of app to promote.
     * @param description Description of app to promote.
     * @param images Array of drawable resource ids to slide around.
     * @param sku Sku of app to promote.
     * @return A fully-initialized instance of a ProductInterstitialFragment.
     */
    public static ProductInterstitialFragment newInstance(String title, String description,
        int[] images, String sku) {
        ProductInterstitialFragment fragment = new ProductInterstitialFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putString(ARG_SKU, sku);
        // Kept in the arguments so the images survive fragment recreation.
        args.putIntArray(ARG_IMAGES, images);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Constructor. Do not use this constructor directly.
     * Use {@link ly.appt.newphoto.ProductInterstitialFragment#newInstance(String, String, int[], String)} instead.
     */
    @SuppressWarnings("UnusedDeclaration")
    public ProductInterstitialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mDescription = getArguments().getString(ARG_DESCRIPTION);
            mSku = getArguments().getString(ARG_SKU);
            // mImages must be a non-empty array: onViewCreated iterates it and ScrollRunnable
            // takes a modulo by its length.
            mImages = getArguments().getIntArray(ARG_IMAGES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_interstitial, container, false);

        descriptionTextView = (TextView) view.findViewById(R.id.descriptionTextView);
        productImageScrollView =
            (HorizontalScrollView) view.findViewById(R.id.productImageScrollView);
        titleTextView = (TextView) view.findViewById(R.id.titleTextView);

        view.findViewById(R.id.nobutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoClick();
            }
        });

        view.findViewById(R.id.yesbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYesClick();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleTextView.setText(mTitle);
        descriptionTextView.setText(mDescription);

        // add our images to the interstitialImages LinearLayout
        LinearLayout interstitialImages =
            (LinearLayout)((NewPhotoActivity) mListener).findViewById(R.id.interstitialImages);
        // The container is found through the activity, so the host must be a NewPhotoActivity
        // whose hierarchy holds interstitialImages.
        for (int imageId : mImages) {
            ImageView imageView = new ImageView((Context) mListener);
            imageView.setBackgroundResource(imageId);
            interstitialImages.addView(imageView);
        }

        productImageScrollView.setOnTouchListener(new TouchListener());
    }

    void scrollImage() {
        if (productImageScrollView != null) {
            // Posted to the current thread's looper; ticks come on the thread that started the
            // timer in onResume.
            new Handler().post(new ScrollRunnable());
        }
        else {
            timer.cancel();
        }
    }

    public void onNoClick() {
        if (mListener != null) {
            mListener.onFragmentInteraction(R.id.nobutton);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public void onYesClick() {
        if (mListener != null) {
            mListener.onFragmentInteraction(R.id.yesbutton);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Created once per instance; a cancelled timer stays non-null, so auto scrolling never
        // resumes after a touch or click.
        if (timer == null) {
            // Runs 5 minutes with a tick every 3 seconds, up to 100 ticks; the first tick comes
            // right at start and is skipped, so the first scroll happens after 3 seconds.
            timer = new CountDownTimer(300000L, 3000) {
                private boolean first = true;

                public void onTick(long millisUntilFinished) {
                    if (first) {
                        first = false;
                    }
                    else {
                        scrollImage();
                    }
                }

                public void onFinish() {
                }
            }.start();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the listener; the cast failure is rethrown with a clearer
            // message.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, clicks are no longer reported to the activity, and auto scrolling stops.
        mListener = null;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int button);
    }

    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Any touch stops auto scrolling for good.
            if (timer != null) {
                timer.cancel();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                final float scrollWidth = productImageScrollView.getWidth();
                final float scrollPos = productImageScrollView.getScrollX();
                final float fImagePos = scrollPos / scrollWidth;
                final int iImagePos = (int) fImagePos;
                // Snaps to the nearest page: width 720 and scrollX 1100 give 1.53, so 1440;
                // scrollX 1000 gives 1.39, so 720. Exactly half goes back.
                final boolean isHalfway = (fImagePos - iImagePos) > 0.5f;
                final float targetX;
                if (isHalfway) {
                    targetX = ((int) (fImagePos + 1)) * scrollWidth;
                }
                else {
                    targetX = iImagePos * scrollWidth;
                }

                // Posted so it runs after the scroll view has handled this same ACTION_UP.
                new Handler().post(new Runnable() {
                    public void run() {

                        productImageScrollView.smoothScrollTo((int) targetX, 0);
                    }    });
                }

            return false; //false so that users can click on the images as well
        }
    }

    class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            pos++;
            // Wraps to the first image, e.g. 3 images and pos 2 becomes 3 % 3 = 0; each page is
            // assumed one view width wide.
            pos = pos % mImages.length;
            productImageScrollView.smoothScrollTo(pos * productImageScrollView.getWidth(), 0);
        }
    }
}
