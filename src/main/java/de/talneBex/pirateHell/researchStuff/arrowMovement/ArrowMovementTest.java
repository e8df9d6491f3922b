/*
 * Shows an arrow picture in the screen-space GUI node over a 5x5x5 box in the 3D scene, with
 * joystick input enabled. The per-frame update only defers to the superclass.
 */
package de.talneBex.pirateHell.researchStuff.arrowMovement;

import com.jme3.scene.Geometry;
import com.jme3.ui.Picture;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class ArrowMovementTest extends DebugPirateApplication
{
	@Needed
	public MissionInputController _padController;
	@Needed
	public ModelFactory _modelFactory;
	@Needed
	public DummyGeomGenerator _dumGen;

	Picture p;

	/**
	 * Joysticks are enabled on the inherited settings, and the input controller and model factory
	 * are registered before the context is wired.
	 */
	public ArrowMovementTest()
	{
		settings.setUseJoysticks(true);

		_context._components.add(new MissionInputController());
		_context._components.add(new ModelFactory());

		_context.wireComponents();
	}

	@Override
	public void simpleInitApp()
	{
		super.simpleInitApp();

		// The arrow goes into guiNode, so it is drawn in screen space; the box goes into rootNode
		// and is part of the 3D scene.
		p = _modelFactory.createArrow();
		guiNode.attachChild(p);

		Geometry geom = _dumGen.createBox(5, 5, 5);
		rootNode.attachChild(geom);
	}

	@Override
	public void simpleUpdate(float tpf)
	{
		super.simpleUpdate(tpf);
	}

	public static void main(String[] args)
	{
		ArrowMovementTest app = new ArrowMovementTest();
		app.start();
	}
}
