/*
 * Moves two boxes along crossing straight lines and nudges them apart whenever their centres come
 * within 4 units of each other. The scene is lit by a point light and shows a coordinate cross of
 * size 100. The boxes are fields so that simpleUpdate can move the ones built in simpleInitApp.
 */
package de.talneBex.pirateHell.researchStuff.collisionAvoiding;

import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;
import com.jme3.system.AppSettings;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.LightGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;

public class CollisionAvoidingTest extends DebugPirateApplication
{
	@Needed
	public LightGenerator _lightGen;
	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public MaterialGenerator _matGen;

	Spatial a;
	Spatial b;

	@Override
	public void simpleInitApp()
	{
		super.simpleInitApp();

		a = _dumGen.createBox(2, 2, 2);
		b = _dumGen.createBox(2, 2, 2);
		
		b.setMaterial(_matGen.createColor(ColorRGBA.Blue));

		a.setLocalTranslation(-10f, 0f, 3f);
		b.setLocalTranslation(0f, 0f, -10f);

		rootNode.attachChild(a);
		rootNode.attachChild(b);

		rootNode.addLight(_lightGen.createPointLight());
		
		rootNode.attachChild(_dumGen.createCoordCross(100));
	}

	@Override
	public void simpleUpdate(float tpf)
	{
		// Box a travels along +x and box b along +z, each at 2 units per second. Without the push,
		// after 5 s a would be at (0,0,3) and b at the origin, 3 units apart, so the push is
		// active by then.
		a.move(new Vector3f(1f, 0, 0).mult(tpf * 2));
		b.move(new Vector3f(0f, 0, 1f).mult(tpf * 2));

		// push the boxes apart when they get too close
		if (a.getLocalTranslation().distance(b.getLocalTranslation()) < 4f)
		{
			// Each box is pushed at 1 unit per second along the line between the centres, half its
			// forward speed, so the push slows them but does not reverse them.
			Vector3f dirA = a.getLocalTranslation().subtract(b.getLocalTranslation());
			a.move(dirA.normalize().mult(tpf));
		
			// dirB is computed after a has already moved, so b is pushed away from a's new
			// position.
			Vector3f dirB = b.getLocalTranslation().subtract(a.getLocalTranslation());
			b.move(dirB.normalize().mult(tpf));
		}
	}

	public static void main(String[] args)
	{
		CollisionAvoidingTest app = new CollisionAvoidingTest();
		app.settings = new AppSettings(true);
		app.settings.setUseJoysticks(true);
		app.settings.setVSync(true);
		app.settings.setResolution(1680, 1024);
		app._context.wireComponents();
		app.start();
	}
}
