/*
 * Debug variant of PirateApp that owns a component context pre-filled with material, dummy
 * geometry and light generators plus the app itself, and on init registers the file asset locator
 * and swaps the fly camera for a drag-to-rotate StrategicCam.
 */
package de.talneBex.pirateHell;

import com.jme3.asset.plugins.FileLocator;

import de.talneBex.context.AppContext;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.LightGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;
import de.talneBex.toolBox.input.StrategicCam;

public class DebugPirateApplication extends PirateApp {

	@Needed
	public LightGenerator _lightGenerator;

	/**
	 * Subclasses add their own components here; this class never calls wireComponents, so
	 * _lightGenerator is left unset unless a subclass wires the context.
	 */
	protected AppContext _context = new AppContext();

	private StrategicCam _strategicCam;

	public DebugPirateApplication() {
		_context._components.add(new MaterialGenerator());
		_context._components.add(new DummyGeomGenerator());
		_context._components.add(new LightGenerator());
		_context._components.add(this);
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		assetManager.registerLocator(ASSETSOURCE, FileLocator.class);

		// provides the StrategicCam as jME's default camera and
		// its associated input manager.
		flyCam.unregisterInput(); // disable/unregister FlyCam
		flyCam.setEnabled(false);
		_strategicCam = new StrategicCam(cam);
		_strategicCam.registerWithInput(inputManager);
		_strategicCam.setDragToRotate(true);

		_strategicCam.setMoveSpeed(30f);
		_strategicCam.setRotationSpeed(8.0f);
	}

	/**
	 * Only valid after simpleInitApp, since _strategicCam is created there.
	 */
	public void disableStrategicCam() {
		_strategicCam.setEnabled(false);
	}
}
