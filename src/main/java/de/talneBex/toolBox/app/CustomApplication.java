/*
 * Base application that skips the settings dialog and uses 1280x800 settings with vsync off. It
 * starts the camera at (-50, 40, 50) looking at the origin, with a faster fly camera.
 */
package de.talneBex.toolBox.app;

import com.jme3.app.SimpleApplication;
import com.jme3.math.Vector3f;
import com.jme3.system.AppSettings;

public abstract class CustomApplication extends SimpleApplication {
	
	
	public CustomApplication() {
		setShowSettings(false);
		settings = new AppSettings(true);
		settings.setWidth(1280);
		settings.setHeight(800);
		settings.setVSync(false);
	}

	@Override
	public void simpleInitApp() {

		cam.setLocation(new Vector3f(-50, 40, 50));
		cam.lookAt(Vector3f.ZERO, Vector3f.UNIT_Y);
		flyCam.setUpVector(Vector3f.UNIT_Y);
		flyCam.setMoveSpeed(30f);
		flyCam.setRotationSpeed(3f);

	}
}
