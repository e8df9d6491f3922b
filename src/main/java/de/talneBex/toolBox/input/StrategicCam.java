/*
 * maps the mouse and keys to named StrategicCamMapping actions and turns them into camera motion:
 * onAnalog dispatches each mapping name through valueOf to the FlyByCamera helpers or to
 * moveOverGround, and onAction, in drag mode, switches rotation and the cursor with the right
 * button.
 */
package de.talneBex.toolBox.input;

import com.jme3.input.FlyByCamera;
import com.jme3.input.InputManager;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.controls.KeyTrigger;
import com.jme3.input.controls.MouseAxisTrigger;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;

/**
 * a strategy game camera: W/S move over the ground, A/D sideways, Q/Z up and down, the mouse wheel zooms along
 * the view direction and the mouse rotates (while the right button is held, when drag to rotate is set)
 */
public class StrategicCam extends FlyByCamera {

	public StrategicCam(Camera cam) {
		super(cam);
		// initialUpVec becomes world Y, so left and right rotation turns around the vertical axis
		// and the horizon stays level.
		setUpVector(Vector3f.UNIT_Y);
	}

	@Override
	public void registerWithInput(InputManager inputManager) {
		// this override replaces FlyByCamera's own registration, so it stores the manager itself;
		// onAction uses it to show and hide the cursor.
		this.inputManager = inputManager;

		// each mapping is named by its enum constant's name, which onAnalog turns back into the
		// constant with valueOf.
		inputManager.addMapping(StrategicCamMapping.RIGHTPRESSED.name(), new MouseButtonTrigger(MouseInput.BUTTON_RIGHT));
		inputManager.addMapping(StrategicCamMapping.ROTATELEFT.name(), new MouseAxisTrigger(MouseInput.AXIS_X, true));
		inputManager.addMapping(StrategicCamMapping.ROTATERIGHT.name(), new MouseAxisTrigger(MouseInput.AXIS_X, false));
		inputManager.addMapping(StrategicCamMapping.ROTATEUP.name(), new MouseAxisTrigger(MouseInput.AXIS_Y, false));
		inputManager.addMapping(StrategicCamMapping.ROTATEDOWN.name(), new MouseAxisTrigger(MouseInput.AXIS_Y, true));
		inputManager.addMapping(StrategicCamMapping.LEFT.name(), new KeyTrigger(KeyInput.KEY_A), new KeyTrigger(KeyInput.KEY_LEFT));
		inputManager.addMapping(StrategicCamMapping.RIGHT.name(), new KeyTrigger(KeyInput.KEY_D), new KeyTrigger(KeyInput.KEY_RIGHT));
		inputManager.addMapping(StrategicCamMapping.FORWARD.name(), new KeyTrigger(KeyInput.KEY_W), new KeyTrigger(KeyInput.KEY_UP));
		inputManager.addMapping(StrategicCamMapping.BACKWARD.name(), new KeyTrigger(KeyInput.KEY_S), new KeyTrigger(KeyInput.KEY_DOWN));
		inputManager.addMapping(StrategicCamMapping.UP.name(), new KeyTrigger(KeyInput.KEY_Q));
		inputManager.addMapping(StrategicCamMapping.DOWN.name(), new KeyTrigger(KeyInput.KEY_Z));
		inputManager.addMapping(StrategicCamMapping.ZOOMIN.name(), new MouseAxisTrigger(MouseInput.AXIS_WHEEL, false));
		inputManager.addMapping(StrategicCamMapping.ZOOMOUT.name(), new MouseAxisTrigger(MouseInput.AXIS_WHEEL, true));

		inputManager.addListener(this, StrategicCamMapping.toStringArray());
		// the cursor stays visible in drag mode so the editor can still be clicked.
		inputManager.setCursorVisible(dragToRotate || !isEnabled());
	}

	@Override
	public void onAnalog(String name, float value, float tpf) {
		if (!enabled) {
			return;
		}

		// valueOf throws for a name outside StrategicCamMapping; only the names registered above
		// reach this listener. RIGHTPRESSED, a button, also arrives here and falls to default.
		switch (StrategicCamMapping.valueOf(name)) {
		case ROTATELEFT:
			rotateCamera(value, initialUpVec);
			break;
		case ROTATERIGHT:
			rotateCamera(-value, initialUpVec);
			break;
		case ROTATEUP:
			// pitch turns around the camera's own left axis, the opposite sign of yaw's pattern
			// matching the inverted AXIS_Y triggers.
			rotateCamera(-value, cam.getLeft());
			break;
		case ROTATEDOWN:
			rotateCamera(value, cam.getLeft());
			break;
		case LEFT:
			moveCamera(value, true);
			break;
		case RIGHT:
			moveCamera(-value, true);
			break;
		case FORWARD:
			// forward and backward use moveOverGround rather than moveCamera, so the height stays
			// the same.
			moveOverGround(value);
			break;
		case BACKWARD:
			moveOverGround(-value);
			break;
		case UP:
			riseCamera(value);
			break;
		case DOWN:
			riseCamera(-value);
			break;
		case ZOOMIN:
			// zooming moves along the full view direction, so it also changes height.
			moveCamera(value, false);
			break;
		case ZOOMOUT:
			moveCamera(-value, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAction(String name, boolean value, float tpf) {
		// only in drag mode: pressing the right button allows rotation and hides the cursor,
		// releasing it shows the cursor again.
		if (enabled && dragToRotate && name.equals(StrategicCamMapping.RIGHTPRESSED.name())) {
			canRotate = value;
			inputManager.setCursorVisible(!value);
		}
	}

	/** moves the camera along its view direction projected on the ground plane */
	private void moveOverGround(float value) {
		Vector3f direction = cam.getDirection().clone();
		// drops the vertical part; from Core's start at (0, 350, 1) looking at the origin the
		// direction is about (0, -0.99999, -0.00286), which becomes (0, 0, -0.00286).
		direction.y = 0;

		// looking straight down leaves a zero vector with no ground direction, so the camera stays
		// put.
		if (direction.lengthSquared() > 0) {
			// after normalizing, the step is value * moveSpeed whatever the tilt: (0, 0, -0.00286)
			// becomes (0, 0, -1), scaled by 100 with Core's speed.
			direction.normalizeLocal().multLocal(value * moveSpeed);
			cam.setLocation(cam.getLocation().add(direction));
		}
	}
}
