package ly.appt.effectpicker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garvomex.livezombiecamera.R;

import ly.appt.model.Effect;

/**
 * A list which manages {@code EffectView}s.
 */
public class EffectsHorizontalScrollView extends HorizontalScrollView {
    
    private static final String TAG = EffectsHorizontalScrollView.class.getSimpleName();
    
    public interface OnEffectClickListener {
        
        /**
         * Notifies {@code Effect} click.
         * 
         * @param effect The {@code Effect}.
         * @param effectView The clicked view.
         * @return {@code true} if {@code Effect} should be used, otherwise {@code false}.
         */
        public boolean onEffectClick(Effect effect, EffectView effectView);
        
    }
    
    /**
     * The container.
     */
    private LinearLayout mContainer;
    
    /**
     * The {@code Effect}s.
     */
    private Effect[] mEffects;
    
    /**
     * The {@code OnClickListener} set on every {@code EffectView}.
     */
    private final OnClickListener mOnClickListener = new ItemClickListener();
    
    /**
     * The OnEffectClickListener.
     */
    private OnEffectClickListener mOnEffectClickListener;
    
    /**
     * Constructor.
     */
    public EffectsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Constructor.
     */
    public EffectsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Constructor.
     */
    public EffectsHorizontalScrollView(Context context) {
        super(context);
    }
    
    /**
     * Sets the listener notified when an {@code Effect} is clicked.
     * 
     * @param onEffectClickListener The {@code OnEffectClickListener}.
     */
    public void setOnEffectClickListener(OnEffectClickListener onEffectClickListener) {
        mOnEffectClickListener = onEffectClickListener;
    }
    
    /**
     * Returns the array last passed to addEffects, or null before the first call.
     */
    public Effect[] getEffects() {
        return mEffects;
    }
    
    public LinearLayout getContainer() {
        return mContainer;
    }
    
    /**
     * Adds the {@code Effect}s to the container.
     * 
     * @param effects The {@code Effect}s to be added.
     */
    public void addEffects(final Effect[] effects) {
        // The first call takes the scroll view's single child as the container, so the layout must
        // provide a LinearLayout there. Later calls clear it and rebuild every row.
        mEffects = effects;

        if (mContainer == null) {
            mContainer = (LinearLayout) getChildAt(0);

        } else {
            mContainer.removeAllViews();

        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        
        for (Effect effect : effects) {
            // Inflated without attaching so the container supplies layout params. The view is
            // added explicitly below.
            final EffectView view = (EffectView) inflater.inflate(R.layout.row_effect,
                    mContainer, false);
            view.setEffect(effect);
            // One listener instance is shared by all rows.
            view.setOnClickListener(mOnClickListener);
            mContainer.addView(view);
        }
    }
    
    /**
     * Retrieves the selected {@code Effect} or {@code null} if
     * no {@code Effect} is selected.
     * 
     * @return The selected {@code Effect} or {@code null} if
     * no {@code Effect} is selected.
     */
    public Effect getSelectedEffect() {
        Effect selectedEffect = null;

        if ((mContainer != null) && (mContainer.getChildCount() > 0)) {
            EffectView v;

            // Returns the first selected row. With none selected the result is null.
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                v = (EffectView) mContainer.getChildAt(i);
                
                if ((v != null) && (v.isEffectSelected())) {
                    selectedEffect = v.getEffect();
                    break;
                }
            }
        }
        
        return selectedEffect;
    }
    
    public int getSelectedEffectIndex() {
        int index = -1;

        if ((mContainer != null) && (mContainer.getChildCount() > 0)) {
            EffectView v;

            for (int i = 0; i < mContainer.getChildCount(); i++) {
                v = (EffectView) mContainer.getChildAt(i);

                if ((v != null) && (v.isEffectSelected())) {
                    index = i;

                    break;
                }
            }
        }

        return index;
    }
    /**
     * Selects the given {@code Effect} and scrolls its view to the center.
     * 
     * @param effect the {@code Effect} to be selected.
     */
    public void setSelectedEffect(Effect effect) {
        if ((mContainer != null) && (effect != null) && (mContainer.getChildCount() > 0)) {
            EffectView effectView;
            View focusView = null;

            for (int i = 0; i < mContainer.getChildCount(); i++) {
                effectView = (EffectView) mContainer.getChildAt(i);
                
                if (effectView != null) {
                    // Selection compares by reference, so an equal but different Effect object
                    // selects nothing.
                    boolean selected = (effect == effectView.getEffect());
                    
                    effectView.setEffectSelected(selected);
                    
                    // Focus matches on effect mode instead. If several rows share the mode, the
                    // last one wins.
                    if (effect.getEffectMode(true) == effectView.getEffect().getEffectMode(true)) {
                        focusView = effectView;
                    }
                }
            }
            
            if (focusView != null) {
                final View v = focusView;
                
                // Posted so child positions are read after layout. The Handler binds to the
                // calling thread's looper, so this must be called on such a thread.
                new Handler().post(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Centers the row. Example: left 300, right 500 and width 400 give 400 -
                        // 200 = 200.
                        smoothScrollTo((v.getLeft() + v.getRight()) / 2 - getWidth() / 2, 0);
                    }
                });
            }
        }
    }
    
    /**
     * 
     * @param effect the {@code Effect} to be selected.
     * @param selected the {@code EffectView} which was selected.
     */
    public void setSelectedEffect(Effect effect, View selected) {
        setSelectedEffect(effect);
    }
    
    /**
     * Updates the {@code EffectView} properties.
     */
    public void update() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            EffectView effectView = (EffectView) mContainer.getChildAt(i);
        
            if (effectView != null) {
                effectView.update();
            }
        }
    }
    
    class ItemClickListener implements OnClickListener {
        
        /**
         * Constructor.
         */
        ItemClickListener() {
        }

        /**
         * The cast holds because EffectView forwards clicks with itself as the view. A listener
         * returning false leaves the selection unchanged.
         */
        @Override
        public void onClick(View view) {
            EffectView effectView = (EffectView) view;
            
            if (mOnEffectClickListener == null) {
                setSelectedEffect(effectView.getEffect(), view);
                
            } else {
                if (mOnEffectClickListener.onEffectClick(effectView.getEffect(), effectView)) {
                    setSelectedEffect(effectView.getEffect(), view);
                }
            }
        }
    }
    
}
