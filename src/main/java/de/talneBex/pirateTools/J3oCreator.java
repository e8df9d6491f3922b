/*
 * Converts a fixed set of source models into jME binary .j3o files, then stops the application.
 * simpleInitApp wires the context, registers a working-directory locator and the Blender loader,
 * and runs the conversions in order. Each conversion builds a Spatial and passes it to
 * saveSpatialAsJ3o, which writes assetsDir/model/<name>.j3o. Ship configs come from the ShipTypes
 * instance that the initializer below adds to the context.
 */
package de.talneBex.pirateTools;

import com.jme3.scene.plugins.blender.BlenderLoader;
import com.jme3.asset.AssetNotFoundException;
import com.jme3.asset.BlenderKey;
import com.jme3.asset.plugins.FileLocator;
import com.jme3.export.binary.BinaryExporter;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.data.ShipConfig;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShipTypes;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

@Component
public class J3oCreator extends DebugPirateApplication {

	private static Logger log = Logger.getLogger(J3oCreator.class
			.getName());

	/**
	 * Only read after wireComponents in simpleInitApp. The initializer runs during construction,
	 * so the ShipTypes instance is already in the context when wiring happens.
	 */
	@Needed
	public ShipTypes _shipTypes;{
		_context._components.add(new ShipTypes());
		
	}
	@Override
	public void simpleInitApp() {

		_context.wireComponents();
		super.simpleInitApp();

		// With "." registered, the asset paths below resolve against the process working
		// directory.
		getAssetManager().registerLocator(".", FileLocator.class);
		getAssetManager().registerLoader(BlenderLoader.class, "blend");
		convertBlenderShipsToJ3o(_shipTypes.get(ShipKey.BATTLE_SHIP));
		convertBlenderShipsToJ3o(_shipTypes.get(ShipKey.BRIGG));
		convertObjectShipsToJ3o(_shipTypes.get(ShipKey.SEAMINE));
		convertObjectFile("testSail");
		stop();
	}
	
	private void convertObjectFile(String modelName) {
		Spatial model = getAssetManager().loadModel("/sourceGraphics/model/" + modelName + ".obj");
		saveSpatialAsJ3o(model, modelName);
		
	}
	private void convertObjectShipsToJ3o(ShipConfig config) {
		Spatial bodyGeometry = getAssetManager().loadModel("/sourceGraphics/model/" + config._modelName + ".obj");
		Node ship = new Node("ship");
		ship.attachChild(bodyGeometry);
		// The saved root is unnamed and holds a "ship" node with the body, plus a "ship_rig" node
		// if a rig file exists.
		Node result = new Node();
		result.attachChild(ship);
		
		Spatial rigGeometry;
		try {
			rigGeometry = getAssetManager().loadModel("/sourceGraphics/model/" + config._modelName + "_rig.obj");
			// The rig goes into the translucent bucket, so it is drawn after opaque geometry.
			rigGeometry.setQueueBucket(RenderQueue.Bucket.Translucent);
			Node shipRig = new Node("ship_rig");
			shipRig.attachChild(rigGeometry);
			result.attachChild(shipRig);

		} catch (AssetNotFoundException e) {
			log.warning("no rig-model found for config " + config._modelName);
		}
		
		saveSpatialAsJ3o(result, config._modelName);
	}
	private void convertBlenderShipsToJ3o(ShipConfig config) {
		String fileName = "sourceGraphics/model/"+config._modelName+".blend";
		BlenderKey blenderKey = new BlenderKey(fileName);
		Node scene = (Node) ((Node) getAssetManager().loadModel(blenderKey)).getChild(0); // jme3-blender 3.3 puts the objects under their scene's node
		saveSpatialAsJ3o(scene, config._modelName);
	}
	private void saveSpatialAsJ3o(Spatial savable, String name) {
		
		BinaryExporter exporter = BinaryExporter.getInstance();
		File file = new File("assetsDir/model/" + name + ".j3o");
		try {
			// A failed write is logged and printed, not rethrown, so the later conversions in
			// simpleInitApp still run.
			exporter.save(savable, file);
		} catch (IOException ex) {
			log.warning("Error: Failed to save game!");
			ex.printStackTrace();
		}
	}
	public static void main(String[] args) {

		new J3oCreator().start();
	}
}
