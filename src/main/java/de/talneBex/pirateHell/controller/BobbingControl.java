/*
 * Gently rocks the attached spatial: each frame it overwrites the local X and Z rotation angles
 * with sine waves of two phases that grow with frame time, keeping the Y angle as it is.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.export.JmeExporter;
import com.jme3.export.JmeImporter;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import java.io.IOException;

public class BobbingControl implements Control {

	Spatial _spatialToBobb;

	float _xRotationFreq = 0;

	float _zRotationFreq = 0;

	@Override
	public void write(JmeExporter ex) throws IOException {
	}

	@Override
	public void read(JmeImporter im) throws IOException {
	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		return null;
	}

	@Override
	public void setSpatial(Spatial spatial) {
		_spatialToBobb = spatial;
	}

	@Override
	public void update(float tpf) {
		rotateOnAxis(_spatialToBobb, tpf, 0);
		rotateOnAxis(_spatialToBobb, tpf, 2);
		// The X phase gains tpf/1.5 and the Z phase tpf/3, so X swings with a period of about 9.4
		// seconds and Z about 18.8 seconds.
		_xRotationFreq += tpf / 1.5;
		_zRotationFreq += tpf / 3;
	}

	private void rotateOnAxis(Spatial spatial, float tpf, int axis) {
		float[] currentRots = spatial.getLocalRotation().toAngles(null);
		float rotValue = 0;
		if (axis == 0)
			rotValue = FastMath.sin(_xRotationFreq) * .03f;
		else
			rotValue = FastMath.sin(_zRotationFreq) * .05f;
		// The angle is replaced, not added, so the tilt stays within ±0.03 rad on X and ±0.05 rad
		// on Z.
		currentRots[axis] = rotValue;
		Quaternion rot = spatial.getLocalRotation().fromAngles(currentRots);
		spatial.setLocalRotation(rot);
	}

	@Override
	public void render(RenderManager rm, ViewPort vp) {
	}
}
