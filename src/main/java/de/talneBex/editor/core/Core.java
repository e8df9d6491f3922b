/*
 * the map editor's application: the constructor fills an AppContext with a fixed list of
 * components (no class path scan) and wires their Needed fields at once, so every field is set
 * before start runs simpleInitApp. simpleInitApp then puts a StrategicCam high above the origin,
 * loads the terrain of the mission folder PATH, builds the cursor, the rubber-band line and the
 * first empty polygon in Data, attaches Data's nodes to the scene and hands raw input to the wired
 * InputListener. main may replace PATH before the constructor runs.
 */
package de.talneBex.editor.core;

import com.jme3.asset.plugins.FileLocator;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Line;

import de.talneBex.context.AppContext;
import de.talneBex.editor.input.InputListener;
import de.talneBex.editor.service.EditorGraphService;
import de.talneBex.editor.service.TreeService;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.toolBox.app.CustomApplication;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.LightGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;
import de.talneBex.toolBox.input.StrategicCam;

/**
 * the map editor: draws the island outlines (F2) and the palm positions (F3) of the mission folder PATH
 */
public class Core extends CustomApplication {

	/** the mission folder under assetsDir/missionFiles */
	public static String PATH = "tutorial";

	public AppContext _context = new AppContext();

	public Core() {
		// the app goes in first: wireComponents gives a field the first assignable component, so a
		// field typed as the application, such as Data._app, gets this instance.
		_context._components.add(this);
		_context._components.add(new Data());
		_context._components.add(new MaterialGenerator());
		_context._components.add(new DummyGeomGenerator());
		_context._components.add(new EditorGraphService());
		_context._components.add(new TreeService());
		_context._components.add(new FileService());
		_context._components.add(new InputListener());
		// components added after this line stay unwired.
		_context.wireComponents();
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		// registers the folder as a file locator so that the missionFiles paths loaded below are
		// found in it.
		assetManager.registerLocator(PirateApp.ASSETSOURCE, FileLocator.class);

		// from above, with the camera of the debug apps
		flyCam.unregisterInput();
		// the fly camera's mappings are dropped so only the StrategicCam moves the camera.
		flyCam.setEnabled(false);
		// the z of 1 keeps the view direction from being exactly opposite to the UNIT_Y up vector
		// given to lookAt, which would leave no left axis.
		cam.setLocation(new Vector3f(0, 350, 1));
		cam.lookAt(Vector3f.ZERO, Vector3f.UNIT_Y);
		StrategicCam strategicCam = new StrategicCam(cam);
		strategicCam.registerWithInput(inputManager);
		strategicCam.setDragToRotate(true);
		strategicCam.setMoveSpeed(100f);

		// lookups go by simple class name and return null for an unlisted component, which fails
		// on first use.
		Data data = (Data) _context.getComponentByName("Data");
		DummyGeomGenerator dumGen = (DummyGeomGenerator) _context.getComponentByName("DummyGeomGenerator");
		MaterialGenerator matGen = (MaterialGenerator) _context.getComponentByName("MaterialGenerator");

		Spatial terrain = assetManager.loadModel("missionFiles/" + PATH + "/terrain.j3o");
		Material terrainMaterial = assetManager.loadMaterial("missionFiles/" + PATH + "/terrain.j3m");
		// the material goes to the child named "terrain" when the model is a Node that has one,
		// else to the whole model.
		Spatial ground = terrain instanceof Node ? ((Node) terrain).getChild("terrain") : null;
		(ground != null ? ground : terrain).setMaterial(terrainMaterial);
		LightGenerator lights = new LightGenerator();
		rootNode.addLight(lights.createAmbientLight(ColorRGBA.White));
		rootNode.addLight(lights.createDirectLight());
		data._terrain = terrain;

		data._cursor = dumGen.createBox(2, 2, 2);
		data._cursor.setMaterial(matGen.createColor(ColorRGBA.Green));
		data._currentLine = new Line(Vector3f.ZERO, Vector3f.ZERO);
		Geometry currentLine = new Geometry("currentLine", data._currentLine);
		currentLine.setMaterial(matGen.createColor(ColorRGBA.White));
		data._currentMaterial = matGen.createColor(ColorRGBA.Red);
		// gives Data a current polygon before any input, since setDetailInputMode reads its
		// parent.
		data.createNewPolygon();

		for (Spatial s : new Spatial[] { terrain, data._cursor, currentLine, data._polygonNode, data._edgeNode, data._graphNode, data._treeNode }) {
			rootNode.attachChild(s);
		}
		inputManager.addRawInputListener((InputListener) _context.getComponentByName("InputListener"));
		// the count leaves out the empty current polygon, so it starts at 0.
		data.showPolyCount();
	}

	public static void main(String[] args) {
		if (args.length > 0) {
			PATH = args[0];
		}
		new Core().start();
	}
}
