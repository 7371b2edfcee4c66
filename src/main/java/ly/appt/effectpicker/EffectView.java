/*
 * Shows one Effect as a picker cell: its image, its title, and a badge on effects the user does
 * not own yet. init looks up the child views once the layout has been inflated. setEffect then
 * fills them, applies colours for some gen modes and works out the badge. The effect is kept both
 * in mEffect, which update and the badge code read, and as the view tag, which getEffect reads.
 * Clicks land on the overlay child and are passed on with this view as their source.
 */
package ly.appt.effectpicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvomex.livezombiecamera.R;
import com.nineoldandroids.view.ViewHelper;

import ly.appt.ALAppController;
import ly.appt.ZaldatixApplication;
import ly.appt.IAB.IABSupport;
import ly.appt.model.Effect;

public class EffectView extends RelativeLayout {
    private static final String TAG = EffectView.class.getSimpleName();
    
    /**
     * Applied in onFinishInflate so every inflated cell starts at normal size on both axes.
     */
    private static final float DEFAULT_SCALE = 1.0f;
    
    private static final float SCALE = 0.f;

    /**
     * These child references stay null until init runs. Methods that skip init, such as update and
     * the text setters, need an earlier setEffect or setOnClickListener call.
     */
    ImageView mEffectImage;

    ImageView mEffectImageBadge;
    ImageView mEffectImageBadge1;

    ImageView mEffectImageBadgeTopLeft;
    
    TextView mEffectText;
    TextView mEffectTextCenter;
    
    View mOverlay;

    private Effect mEffect;
    
    /**
     * Only recorded: changing it alters nothing on screen. EffectsHorizontalScrollView reads it
     * back to find the selected cell.
     */
    private boolean mSelected = false;
    
    private static final int SELECTED_COLOR = Color.parseColor("#c00a09");

    public EffectView(Context context) {
        super(context);
    }
    
    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public EffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * The children exist only after inflation, so the constructors can't look them up. The guard
     * tests three of the fields, so once the lookup has run, later calls do nothing.
     */
    private void init() {
        if (mEffectImage == null || mEffectText == null || mOverlay == null) {
            mEffectImage = (ImageView) findViewById(R.id.effect_image);   
            mEffectImageBadge= (ImageView) findViewById(R.id.effect_image_badge);
            mEffectImageBadge1= (ImageView) findViewById(R.id.effect_image_badge1);

            mEffectImageBadgeTopLeft = (ImageView) findViewById(R.id.effect_image_badge_topleft);
            
            mEffectText = (TextView) findViewById(R.id.effect_text);   
            mEffectTextCenter = (TextView) findViewById(R.id.effect_text_center);

            mOverlay = findViewById(R.id.overlay);
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ViewHelper.setScaleX(this, DEFAULT_SCALE);
        ViewHelper.setScaleY(this, DEFAULT_SCALE);
    }

    
    /**
     * Reads the view tag, so it returns null until setEffect has been given a non-null effect.
     */
    public Effect getEffect() {
        return (Effect) getTag();
    }


    /**
     * The listener goes on the overlay child, and the wrapper reports this EffectView rather than
     * the overlay, so handlers can cast the source to EffectView. A null listener is ignored and
     * leaves any earlier one in place.
     */
    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        if (onClickListener != null) {
            init();
            
            mOverlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(EffectView.this);
                }
            });
        }
    }

    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed for both axes, so the width is measured under the same limits
        // as the height.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
    
    public void setEffect(final Effect effect) {

        // A null effect is ignored, and the cell keeps whatever it showed before.
        if (effect != null) {

            init();

            // mEffect must be set before updateEffectImageBadge, which reads it.
            mEffect = effect;

            mEffectImage.setImageResource(effect.getImageResource());

            mEffectText.setText(effect.getTitle());


            // In gen modes 10, 13, 15, 5 and 17 the title is drawn in white; mode 33 tints the
            // image instead.
            if(ALAppController.getGenMode() == 10 || ALAppController.getGenMode() == 13 || ALAppController.getGenMode() == 15|| ALAppController.getGenMode() == 5|| ALAppController.getGenMode() == 17)
            {
                mEffectText.setTextColor(Color.WHITE);
            }
            else if(ALAppController.getGenMode() == 33)
            {
                mEffectImage.setColorFilter(Color.parseColor("#7E796D"));
            }

            updateEffectImageBadge();//update IAB icon

            // The tag is set last, so getEffect sees the effect only once the cell has been
            // filled.
            setTag(effect);

        }

    }
    
    /**
     * Redraws the image, title and badge from mEffect, but does not reapply the mode colours from
     * setEffect. It needs an earlier setEffect call with a non-null effect.
     */
    public void update() {
        Effect effect = mEffect;

        mEffectImage.setImageResource(effect.getImageResource());
        mEffectText.setText(effect.getTitle());

        updateEffectImageBadge();
    }
    
    /**
     * Cross effects are settled by whether another app is installed. Other effects show a badge
     * only when the effect is neither free nor purchased, and gen mode 10 swaps that badge for the
     * top-left one.
     */
    public void updateEffectImageBadge() {
        Effect effect = mEffect;

        if(isCrossEffect()){

            updateCrossEffectImageBadge();
            return;
        }

        // On this path, ownership comes from a boolean in shared preferences keyed by the effect's
        // SKU, which defaults to false. Any exception leaves both badges as they were.
        if( ZaldatixApplication.isAmazonApp()){

            try {
               SharedPreferences sharedPreferences = ZaldatixApplication.context().getSharedPreferences(ALAppController.getAmazonSharedPreferenceName(), Context.MODE_PRIVATE);
               boolean isPurchased = sharedPreferences.getBoolean(effect.getSKU(), false);

                if (effect.isFree() || isPurchased)
                {
                    mEffectImageBadge.setVisibility(View.GONE);
                    mEffectImageBadgeTopLeft.setVisibility(View.GONE);

                }
                else
                {
                    mEffectImageBadge.setVisibility(View.VISIBLE);

                    if(ALAppController.getGenMode() == 10 )//set top left badge for this mode
                    {
                        mEffectImageBadge.setVisibility(View.GONE);
                        mEffectImageBadgeTopLeft.setVisibility(View.VISIBLE);

                    }

                }


            } catch (Exception e) {
            }

            return;
        }

        if (!effect.isFree() && !isPurchased(effect)) {

            mEffectImageBadge.setVisibility(View.VISIBLE);

            if(ALAppController.getGenMode() == 10 )//set top left badge for this mode
            {
                mEffectImageBadge.setVisibility(View.GONE);
                mEffectImageBadgeTopLeft.setVisibility(View.VISIBLE);

            }

        } else {
            mEffectImageBadge.setVisibility(View.GONE);

            mEffectImageBadgeTopLeft.setVisibility(View.GONE);

        }
    }
    /**
     * Outside the isAmazonApp case, both badges are hidden when the app for the effect's mode is
     * installed; otherwise the main badge is shown.
     */
    public void updateCrossEffectImageBadge() {
        Effect effect = mEffect;

        if( ZaldatixApplication.isAmazonApp()){

            SharedPreferences sharedPreferences = ZaldatixApplication.context().getSharedPreferences(ALAppController.getAmazonSharedPreferenceName(), Context.MODE_PRIVATE);
        }
        else
        {

            if(ALAppController.isAppInstalled(effect.getEffectMode(true))){
                mEffectImageBadge.setVisibility(View.GONE);
                mEffectImageBadgeTopLeft.setVisibility(View.GONE);

            }
            else
            {
                mEffectImageBadge.setVisibility(View.VISIBLE);

            }
        }

    }
    
    /**
     * An effect counts as a cross effect when its title exactly matches one of eleven fixed names,
     * and the match is case sensitive.
     */
    private boolean isCrossEffect() {
        String title = mEffect.getTitle();

        if(title.equals("Baldify") || title.equals("Oldify") || title.equals("Fatify") || title.equals("Beardify") || title.equals("Stacheify") || title.equals("Sketchify") || title.equals("Browify") ||title.equals("Robotify") ||title.equals("Zombify") || title.equals("Vampify") || title.equals("Wolfify") ){
            return true;
        }
        return false;
    }
    
    /**
     * Any exception from IABSupport is logged and read as not purchased, so the badge stays
     * visible.
     */
    private static final boolean isPurchased(Effect effect) {
        try {
            return IABSupport.getInstance().isPurchased(effect);
        } catch (Exception e) {
            Log.w(TAG, e);
            return false;
        }
    }
    
    public void setEffectSelected(boolean selected) {

        if (mSelected != selected) {

            mSelected = selected;

        }
    }
    
    public boolean isEffectSelected() {
        return mSelected;
    }

    public void setEffectButtonImage(int imageResId) {
        mEffectImage.setImageResource(imageResId);
    }

    public void setEffectTextColorAndTypeface(int color, int style) {
        mEffectText.setTextColor(color);
        mEffectText.setTypeface(null, style);

    }
    public void setCenterText(String text) {

        // INVISIBLE keeps the bottom title's space in the layout, so the cell keeps its size while
        // the centred text takes its place.
        mEffectText.setVisibility(INVISIBLE);
        mEffectTextCenter.setVisibility(View.VISIBLE);
        mEffectTextCenter.setText(text);

    }

    public void setCenterTextAndColor(String text, int color) {
        // A plain float size is in scaled pixels, so this is 12sp. Unlike setCenterText, this
        // leaves the bottom title visible.
        mEffectTextCenter.setTextSize(12);
        mEffectTextCenter.setTextColor(color);
        mEffectTextCenter.setVisibility(View.VISIBLE);
        mEffectTextCenter.setText(text);

    }

}
