package ly.appt.blazar;

import android.content.Context;
import android.graphics.Bitmap;

import ly.appt.model.Effect;
import ly.appt.model.FaceVectors;
import ly.appt.zombify.ZombifyModel;

/**
 * Builds the Model for the working image. Both must be called on the main thread.
 */
public class AppModelFactory {

    /**
     * Reopens the photo held in the working folder.
     */
    public static Model load(Context c, String workingImagePath) {
        return new ZombifyModel(c, workingImagePath);
    }

    /**
     * Builds the model for a new face and writes its photo and face points into the working
     * folder.
     */
    public static Model create(Context c, String workingImagePath, Bitmap bitmap, FaceVectors face,
                               Effect lastAppliedEffect, boolean isMale) {
        Model model = new ZombifyModel(c, workingImagePath, bitmap, face, lastAppliedEffect, isMale);
        model.writeFiles();
        return model;
    }
}
