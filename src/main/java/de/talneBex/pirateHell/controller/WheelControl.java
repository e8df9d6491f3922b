/*
 * Spins the attached spatial around its Z axis in the negative direction at 2 radians per second,
 * scaled by frame time; a clone gets a new control bound to the given spatial.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;
import com.jme3.scene.control.Control;

public class WheelControl extends AbstractControl {
	@Override
	public Control cloneForSpatial(Spatial spatial) {
		Control wheelControl = new WheelControl();
		wheelControl.setSpatial(spatial);
		return wheelControl;
	}

	@Override
	protected void controlUpdate(float tpf) {
		// Example: at 60 frames per second tpf is about 0.0167, so each frame turns about 0.033
		// radians.
		spatial.rotate(0f, 0f, -tpf * 2f);
	}

	@Override
	protected void controlRender(RenderManager rm, ViewPort vp) {
	}
}
