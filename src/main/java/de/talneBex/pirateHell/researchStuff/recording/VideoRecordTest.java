/*
 * Starts a debug application with joystick input, a mission input controller and a model factory
 * in its context. It shows an arrow picture on the GUI and a generated box in the scene. A video
 * recorder state captures the rendered frames into an AVI file.
 */
package de.talneBex.pirateHell.researchStuff.recording;

import com.jme3.app.state.VideoRecorderAppState;
import com.jme3.scene.Geometry;
import com.jme3.ui.Picture;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

import java.io.File;

public class VideoRecordTest extends DebugPirateApplication {

	@Needed
	public MissionInputController _padController;

	@Needed
	public ModelFactory _modelFactory;

	@Needed
	public DummyGeomGenerator _dumGen;

	Picture picture;

	public VideoRecordTest() {
		super();
		settings.setUseJoysticks(true);

		_context._components.add(new MissionInputController());

		_context._components.add(new ModelFactory());

		// Wiring runs only after both components are added, so each is already registered when the
		// context wires.
		_context.wireComponents();
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();

		picture = _modelFactory.createArrow();
		guiNode.attachChild(picture);

		Geometry geom = _dumGen.createBox(5, 5, 5);

		rootNode.attachChild(geom);

		VideoRecorderAppState record = new VideoRecorderAppState();

		// A relative path, so the file is created under the process working directory.
		File f = new File("bla/output.avi");
		record.setFile(f);

		stateManager.attach(record);

	}

	@Override
	public void simpleUpdate(float tpf) {
		super.simpleUpdate(tpf);

	}

	public static void main(String[] args) {
		new VideoRecordTest().start();
	}

}
