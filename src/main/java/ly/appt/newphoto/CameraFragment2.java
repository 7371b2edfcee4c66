package ly.appt.newphoto;

/**
 * The camera screen used below SDK 21 or when Camera2 is not used on the device. CameraFragment
 * already runs on android.hardware.Camera, which every SDK has, so this is that same screen.
 */
public class CameraFragment2 extends CameraFragment {
}
