/*
 * Test scene that puts a debug AI ship, a coordinate cross, a red box and a directional light into
 * the root node. After four seconds it asks the ship to turn toward an angle of PI. The
 * constructor first registers itself, a ModelFactory and a ParticleFactory with the context and
 * wires them, and only then calls start(). This order matters because simpleInitApp reads the
 * @Needed fields, so they must be set before the app starts.
 */
package de.talneBex.pirateHell.model.ship;

import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.scene.Geometry;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;

public class TestBasicShip extends DebugPirateApplication {
	
	@Needed
	public ModelFactory _modelFactory;
	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public MaterialGenerator _matGen;

	/**
	 * Wiring has to come before start(), because simpleInitApp dereferences _modelFactory, _dumGen
	 * and _matGen.
	 */
	public TestBasicShip() {
		super();
		_context._components.add(this);
		_context._components.add(new ModelFactory());
		
		_context._components.add(new ParticleFactory());

		_context.wireComponents();
		start();
		
	}
	
	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		
		rootNode.attachChild(_dumGen.createCoordCross(100));
		
		testShip = _modelFactory.createDebugAIShip();
		rootNode.attachChild(testShip);
		
		Geometry box = _dumGen.createBox(2, 2, 2);
		box.setMaterial(_matGen.createColor(ColorRGBA.Red));
		box.setLocalTranslation(-30, 0, 30);
		rootNode.attachChild(box);
		
		
		rootNode.addLight(_lightGenerator.createDirectLight());
		
		
		
	}
	
	BasicShip testShip;
	
	/**
	 * Countdown in seconds that is lowered by tpf each frame. The ship starts turning on the first
	 * frame after it drops below zero.
	 */
	float delay = 4;
	@Override
	public void simpleUpdate(float tpf) {
		super.simpleUpdate(tpf);
		
		delay-=tpf;
		if(delay<0){
			// Runs on every frame once the delay has passed, with tpf passed on as the step for
			// this frame.
			testShip.turnToAngle(FastMath.PI, tpf);
		}
	}

	public static void main(String[] args) {
		
		new TestBasicShip();
	}

}
