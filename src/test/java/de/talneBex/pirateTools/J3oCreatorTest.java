package de.talneBex.pirateTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.jme3.export.binary.BinaryImporter;
import com.jme3.scene.Node;
import com.jme3.system.JmeContext;

import de.talneBex.pirateHell.SilentHeadlessContext;

/**
 * J3oCreator as its main starts it, on the source models of the repository: it writes the same models again
 */
public class J3oCreatorTest {

	@Test
	public void theBlenderAndObjShipsBecomeModelsWithTheShipAndItsRigAtTheTop() throws Exception {
		// Two seconds back, so file times with coarse resolution still count as written by this
		// run.
		long started = System.currentTimeMillis() - 2000;
		J3oCreator creator = new J3oCreator();
		creator.getCurrentSettings().setCustomRenderer(SilentHeadlessContext.class);
		creator.start(JmeContext.Type.Display, true);
		// Waits while the creator's context exists, at most 300 × 100 ms = 30 s.
		for (int i = 0; i < 300 && creator.getContext().isCreated(); i++) {
			Thread.sleep(100);
		}

		BinaryImporter importer = BinaryImporter.getInstance();
		importer.setAssetManager(creator.getAssetManager());
		// the game's debug ship takes the model's first two children as the ship and its rig
		for (String model : new String[] { "battle", "brigg", "mine" }) {
			File file = new File("assetsDir/model/" + model + ".j3o");
			assertTrue(model, file.lastModified() >= started);
			Node root = (Node) importer.load(file);
			assertEquals(model, 2, root.getQuantity());
			assertEquals("ship", root.getChild(0).getName());
			assertEquals("ship_rig", root.getChild(1).getName());
			// The ship node must hold at least one child, not just be named.
			assertTrue(model, ((Node) root.getChild(0)).getQuantity() > 0);
		}
	}
}
