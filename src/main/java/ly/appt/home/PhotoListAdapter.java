/*
 * Supplies the rows of the photo list, where each item is a photo directory and each row shows
 * that directory's fats.png as a square thumbnail. Each row's three-dot button carries its row
 * position in its tag; a click copies that into currentPosition and opens a popup whose item
 * handler uses it to start NewPhotoActivity for sharing or editing, or to confirm and delete the
 * directory. After a delete the owning MainActivity reloads its list, and if no directories remain
 * NewPhotoActivity is started with MainActivity.REQUEST_CODE_NO_PHOTOS. The Context given to the
 * constructor must be a MainActivity, because the click and delete handlers cast it.
 */
package ly.appt.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.garvomex.livezombiecamera.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ly.appt.datamanager.DataManager;
import ly.appt.datamanager.StorageHelper;
import ly.appt.newphoto.NewPhotoActivity;

public class PhotoListAdapter extends BaseAdapter implements PopupMenu.OnMenuItemClickListener
{
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * One entry per photo directory; never null, since the constructor and swapData substitute an
     * empty array.
     */
    private File[] mFiles;
    /**
     * Stays -1 until a three-dot button is clicked; the menu and delete handlers read the position
     * saved there.
     */
    int currentPosition = -1;

    public PhotoListAdapter(final Context c)
    {
        mFiles = new File[0];
        mLayoutInflater = LayoutInflater.from(c);
        mContext = c;
    }

    @Override
    public int getCount() {
        return mFiles.length;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the ID.
        return i;
    }

    @Override
    public File getItem(int i) {
        // i must lie between 0 and getCount() - 1, otherwise the array access throws.
        return mFiles[i];
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // inflate a photo row
        View rowView = mLayoutInflater.inflate(R.layout.row_photo, null);
        // A fresh row and holder are built on every call, so the holder stored in the tag always
        // matches this row.
        ViewHolder holder = new ViewHolder(rowView);
        rowView.setTag(holder);

        ImageButton btnThreeDots = ((ImageButton) rowView.findViewById(R.id.threeDotButton));
        // The thumbnail is loaded only when the row layout contains the three-dot button.
        if(btnThreeDots != null) {
            // Stored as an Integer and unboxed in handleThreeDotOnClick.
            btnThreeDots.setTag(position);
            final ImageButton dotButton = btnThreeDots;
            // the row position is read back from the button tag on click
            btnThreeDots.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.e("PhotoListAdapter", "clicked: " + position);
                    handleThreeDotOnClick(dotButton);
                }
            });

            // Set ideal width/height to a number greater than the ImageView will be
            Context applicationContext = mContext.getApplicationContext();
            WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // slightly bigger than screen width = 1.3 * screen width
            int size = (int) (metrics.widthPixels * 1.3);
            // loading the thumbnail async; not from memory, as an edit saves over the same fats.png
            Picasso.with(applicationContext).load(new File(mFiles[position], "fats.png")).memoryPolicy(MemoryPolicy.NO_CACHE).centerCrop().resize(size, size).into(holder.imageView);
        }

        return rowView;
    }

    void handleThreeDotOnClick(ImageButton button) {
        MainActivity activity = (MainActivity) mContext;
        // Saves the clicked row so onMenuItemClick and the delete dialog act on the same
        // directory.
        currentPosition = (int) button.getTag();

        PopupMenu popup = new PopupMenu(activity, button);
        popup.setOnDismissListener(new PopupDismissListener());
        popup.setOnMenuItemClickListener(this);

        MenuInflater inflater = popup.getMenuInflater();
        Menu menu = popup.getMenu();
        inflater.inflate(R.menu.actions_threedots, menu);

        // force the popup menu to show item icons
        Method setForceShowIconMethod;
        // Reads PopupMenu's private mPopup field by reflection and calls setForceShowIcon(true) on
        // it; if any step fails the error is printed and the popup still opens, just without
        // icons.
        try {
            Field fieldPopup = Class.forName(popup.getClass().getName())
                    .getDeclaredField("mPopup");
            fieldPopup.setAccessible(true);
            Object objectPopup = fieldPopup.get(popup);
            Class<?> classPopup = Class.forName(objectPopup.getClass()
                    .getName());
            setForceShowIconMethod = classPopup.getMethod("setForceShowIcon", boolean.class);

            setForceShowIconMethod.invoke(objectPopup, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        popup.show();

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        MainActivity activity = (MainActivity) mContext;
        Intent goToActivity = new Intent(activity, NewPhotoActivity.class);
        // Share and edit both pass the directory path as load_image; share also adds an empty
        // share_image extra whose presence marks the request. Request code 1 falls outside the
        // REQUEST_CODE_NO_PHOTOS case in MainActivity.onActivityResult.
        switch(menuItem.getItemId()) {
            case R.id.action_share:
            {
                goToActivity.putExtra("load_image", getItem(currentPosition).toString());
                goToActivity.putExtra("share_image", "");
                activity.startActivityForResult(goToActivity, 1);
                activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                return true;
            }
            case R.id.action_edit:
                goToActivity.putExtra("load_image", getItem(currentPosition).toString());
                activity.startActivityForResult(goToActivity, 1);
                activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                return true;
            case R.id.action_delete:
                showDeleteDialog(); // will return to MainActivity (PhotoListFragment)
                return true;
        }
        // Unknown items are reported as unhandled.
        return false;
    }

    public void showDeleteDialog() {
        final MainActivity activity = (MainActivity) mContext;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.delete_title);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(R.string.delete_message);

        builder.setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // delete directory and it's contents
                StorageHelper.deleteRecursive(new File(getItem(currentPosition).toString()));
                // Posting lets the click handler return before MainActivity reloads the list; when
                // the directory check finds storage empty, the NewPhotoActivity launch is posted
                // 500 ms later so it runs after the reload.
                Handler handler = new Handler();
                handler.post(new UpdatePhotoListRunnable());
                // if all the data is deleted, go to the new photo screen
                if(DataManager.getAllImageDirs() == null || DataManager.getAllImageDirs().length <= 0)
                    handler.postDelayed(new ScrollToTopRunnable(), 500);
            }
            class UpdatePhotoListRunnable implements Runnable {
                public void run() {
                    activity.updatePhotoList();
                }
            }
            // Starts NewPhotoActivity with the same request code MainActivity uses, so its
            // no-photo handling in onActivityResult applies.
            class ScrollToTopRunnable implements Runnable {
                public void run() {
                    MainActivity.shouldScrollToTop = true;
                    activity.startActivityForResult(new Intent(activity, NewPhotoActivity.class), MainActivity.REQUEST_CODE_NO_PHOTOS);
                }
            }
        });

        builder.setNegativeButton(R.string.cancel,new NoOpNegativeListener());

        builder.create().show();
    }

    /**
     * Returns the adapter's own array, not a copy.
     */
    public File[] getData() {
        return mFiles;
    }

    /*
     * replaces the adapter data and refreshes the list
     */
    public void swapData(File[] aFiles) {
        // if it's null set size of zero
        if(aFiles == null) aFiles = new File[0];
        // notifyDataSetChanged below makes the list call getCount and getView again for the new
        // array.
        mFiles = aFiles;

        // This function also asks the view to rebind to
        // any data objects that may have changed
        notifyDataSetChanged();
    }

    /**
     * The negative button only closes the dialog.
     */
    class NoOpNegativeListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) { }
    }

    class PopupDismissListener implements PopupMenu.OnDismissListener {
        @Override
        public void onDismiss(PopupMenu popupMenu) {
        }
    }

    /**
     * Holds the view instances of a photo row
     */
    static class ViewHolder
    {
        ImageView imageView;
        /**
         * Caches the row's thumbnail ImageView so Picasso can load into it.
         */
        public ViewHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.imageview_row_photo);
        }
    }

}
