/*
 * Moves a CameraNode and its look-at point in straight lines toward new targets over about three
 * seconds. setTarget works out the directions and speeds and resets the clock, and controlUpdate
 * then steps both each frame until the clock passes 3.
 */
package de.talneBex.pirateHell.model;

import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.CameraNode;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;
import com.jme3.scene.control.Control;

public class LookAtControl extends AbstractControl {

	private Vector3f _targetLookAt;
	private Vector3f _currentLookAt;
	private Vector3f _targetPos;
	private Vector3f _directionLookAt;
	private Vector3f _directionPos;

	private float _speedLookAt = 0f;
	private float _speedPos = 0f;

	/**
	 * Starts above 3, so nothing moves until setTarget is called.
	 */
	private float timeTaken = 4.0F;

	public void setTarget(Vector3f targetLookAt, Vector3f sourceLookAt,
			Vector3f targetPos, Vector3f sourcePos) {
		_targetLookAt = targetLookAt;
		_currentLookAt = sourceLookAt;
		float distance = _targetLookAt.distance(_currentLookAt);
		// Speed is the distance over 3 seconds: a distance of 30 gives 10 units per second.
		_speedLookAt = distance / 3f;
		_directionLookAt = _targetLookAt.subtract(_currentLookAt).normalize();

		_targetPos = targetPos;
		distance = sourcePos.distance(_targetPos);
		_speedPos = distance / 3f;
		_directionPos = _targetPos.subtract(sourcePos).normalize();

		timeTaken = 0.0F;
	}

	@Override
	protected void controlUpdate(float tpf) {
		// Keeps running while timeTaken is at most 3, so the last step can carry up to one frame
		// past the target. The control's spatial must be a CameraNode.
		if (timeTaken <= 3.0F) {
			CameraNode camN = (CameraNode) getSpatial();

			_currentLookAt = _currentLookAt
					.add(_directionLookAt.mult(_speedLookAt * tpf));
			camN.move(_directionPos.mult(_speedPos * tpf));

			camN.lookAt(_currentLookAt, Vector3f.UNIT_Y);
			timeTaken += tpf;
		}

	}

	@Override
	protected void controlRender(RenderManager rm, ViewPort vp) {

	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		return null;
	}

}
