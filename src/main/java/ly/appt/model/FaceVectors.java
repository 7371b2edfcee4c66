/*
 * Holds the pixel positions of the eyes, optional ears and mouth picked on a face, rescales them
 * in place from one size to another, and writes them as a fixed run of ten ints.
 */
package ly.appt.model;

import android.graphics.Point;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class FaceVectors implements Externalizable {

	public transient Point leftEye;
	public transient Point leftEar;
	public transient Point rightEye;
	public transient Point rightEar;

	public transient Point mouth;

	/** For deserialization, which needs it public; readExternal fills the points. */
	public FaceVectors() {
	}

	public FaceVectors(Point leftEye, Point rightEye, Point mouth) {
		this.leftEye = leftEye;
		this.rightEye = rightEye;
		this.mouth = mouth;
	}
	
	public FaceVectors(Point leftEye, Point leftEar, Point rightEye, Point rightEar, Point mouth) {
		this.leftEye = leftEye;
		this.leftEar = leftEar;
		this.rightEye = rightEye;
		this.rightEar = rightEar;
		this.mouth = mouth;
	}

	/**
	 * Eyes and mouth are scaled only as a trio and ears only as a pair, so a group with a missing
	 * member stays in the old scale.
	 */
	public void scale(int currentSize1dim, int currentTarget) {
		if (leftEye != null && rightEye != null && mouth != null) {
			this.scale(leftEye, currentSize1dim, currentTarget);
			this.scale(rightEye, currentSize1dim, currentTarget);
			this.scale(mouth, currentSize1dim, currentTarget);
		}
		if (leftEar != null && rightEar != null) {
			this.scale(leftEar, currentSize1dim, currentTarget);
			this.scale(rightEar, currentSize1dim, currentTarget);
		}
	}

	private void scale(Point p, int currentSize1dim, int currentTarget) {
		// Multiplying before dividing keeps precision; e.g. scaling from 800 to 400 turns (300,
		// 501) into (150, 250), with integer division truncating.
		p.y = p.y * currentTarget / currentSize1dim;
		p.x = p.x * currentTarget / currentSize1dim;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {

		// Reads in the order writeExternal writes; an absent ear comes back as the point (-1, -1),
		// not as null.
		leftEye = new Point(in.readInt(), in.readInt());
		leftEar = new Point(in.readInt(), in.readInt());
		rightEye = new Point(in.readInt(), in.readInt());
		rightEar = new Point(in.readInt(), in.readInt());
		mouth = new Point(in.readInt(), in.readInt());
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(leftEye.x);
		out.writeInt(leftEye.y);
		// leftEye, rightEye and mouth must be non-null here; a missing ear is written as a -1 pair
		// so the layout stays at ten ints.
		if (leftEar == null){
			out.writeInt(-1);
			out.writeInt(-1);
		} else {
			out.writeInt(leftEar.x);
			out.writeInt(leftEar.y);
		}
		out.writeInt(rightEye.x);
		out.writeInt(rightEye.y);
		if (rightEar == null){
			out.writeInt(-1);
			out.writeInt(-1);
		} else {
			out.writeInt(rightEar.x);
			out.writeInt(rightEar.y);
		}
		out.writeInt(mouth.x);
		out.writeInt(mouth.y);
	}

}
