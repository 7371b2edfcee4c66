package ly.appt.zombify;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import ly.appt.blazar.CrossEffects;
import ly.appt.model.Effect;

/**
 * The effect file of a photo folder: the last applied effect, the eye, mouth, item and filter
 * indices (mode minus offset) and the mix list. It is written and read with Java serialization.
 */
public class ZombifyEffectFile implements Serializable {

    /**
     * The last applied effect, or null.
     */
    public Effect effect;
    public CrossEffects crossEffects;
    public int eye;
    public int mouth;
    public int item;
    public int filter;

    public ZombifyEffectFile(Effect effect, int eye, int mouth, int item, int filter,
                             CrossEffects crossEffects) {
        this.effect = effect;
        this.eye = eye;
        this.mouth = mouth;
        this.item = item;
        this.filter = filter;
        this.crossEffects = crossEffects;
    }

    /**
     * Reads the file at path. A missing or unreadable file gives the defaults: no effect, all
     * indices 0 and an empty mix list. Never returns null.
     */
    public static ZombifyEffectFile read(String path) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
            try {
                return (ZombifyEffectFile) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return new ZombifyEffectFile(null, 0, 0, 0, 0, new CrossEffects());
        }
    }

    /**
     * Writes this file to path, replacing what was there. A failure is printed and leaves no
     * exception to the caller.
     */
    public void writeFile(String path) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
            try {
                out.writeObject(this);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
