/*
 * Debug application base for command tests: the constructor adds model, ship action, command,
 * particle, graph, audio and critical health components to the inherited context, and
 * simpleInitApp wires them before running the parent setup, then builds a debug AI ship, a grid
 * and two lights.
 */
package de.talneBex.pirateHell;

import de.talneBex.pirateHell.state.CriticalHealthState;
import com.jme3.math.ColorRGBA;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.factory.CommandFactory;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.GraphService;
import de.talneBex.pirateHell.service.ShipActionService;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public abstract class CommandTestApp extends DebugPirateApplication {

	@Needed
	public ModelFactory _modFact;

	@Needed
	public DummyGeomGenerator _dumGen;

	@Needed
	public ShipActionService _shipActionService;

	@Needed
	public CommandFactory _commandFactory;

	public AIShip _aiShip;

	/**
	 * Runs after the DebugPirateApplication constructor, so these components join the generators
	 * and the app itself that are already in _context.
	 */
	public CommandTestApp() {
		_context._components.add(new ModelFactory());
		_context._components.add(new ShipActionService());
		_context._components.add(new CommandFactory());
		_context._components.add(new ParticleFactory());
		_context._components.add(new GraphService());
		_context._components.add(new AudioState());
		_context._components.add(new CriticalHealthState());
	}

	@Override
	public void simpleInitApp() {
		// Called before any @Needed field used below is read; the parent class never wires the
		// context itself.
		_context.wireComponents();
		super.simpleInitApp();
		_aiShip = _modFact.createDebugAIShip();
		rootNode.attachChild(_dumGen.createJmeGrid(20, 20, 100));

		rootNode.addLight(_lightGenerator.createAmbientLight(ColorRGBA.White));
		rootNode.addLight(_lightGenerator.createDirectLight());
	}

	@Override
	public void simpleUpdate(float tpf) {
		super.simpleUpdate(tpf);
	}
}
