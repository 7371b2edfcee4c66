package ly.appt.blazar;

import java.io.Serializable;

/**
 * The mix list saved with a photo: the mix effect ids (5, 10, 15) that are on. A slot of -1 is
 * empty.
 */
public class CrossEffects implements Serializable {

    public int[] crossEffects = {-1, -1, -1};
}
