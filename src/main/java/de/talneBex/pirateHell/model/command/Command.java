/*
 * Base type for AI ship commands that holds the owning ship and the ship action service.
 * Subclasses implement prepare, per-frame execute with tpf, and stop; _finished marks a command
 * that has completed.
 */
package de.talneBex.pirateHell.model.command;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

public abstract class Command {

	protected ShipActionService _shipActionService = null;

	public AIShip _commandOwner = null;

	public boolean _firstCall = true;
	public boolean _finished = false;

	public Command(AIShip owner, ShipActionService shipActionService) {
		_shipActionService = shipActionService;
		_commandOwner = owner;
	}

	public abstract void prepare();

	public abstract void execute(float tpf);

	public abstract void stop();
}
