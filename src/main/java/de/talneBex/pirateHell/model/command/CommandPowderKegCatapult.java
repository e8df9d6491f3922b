/*
 * AI command that keeps the owner moving forward during a start delay, then launches one powder
 * keg from 5 units above the owner. The keg's damage equals the owner's strength, and control then
 * passes to the next command chosen by the action service.
 */
package de.talneBex.pirateHell.model.command;

import com.jme3.scene.Node;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

/**
 * Command to fire a powder keg at the target after a start delay.
 */
public class CommandPowderKegCatapult extends Command {
	Node _target;
	public float _startDelay = 3f;

	public CommandPowderKegCatapult(AIShip owner, ShipActionService shipActionService, Node target) {
		super(owner, shipActionService);
		_target = target;
	}

	@Override
	public void prepare() {
	}

	@Override
	public void execute(float tpf) {
		float distance = _shipActionService.distance(_target, _commandOwner, true);
		if (_startDelay < 0) {
			_shipActionService.firePowderKeg(_commandOwner.getLocalTranslation().add(0, 5, 0), _commandOwner._strength,
					_target, distance, _commandOwner);
			// The keg fires on the first frame the delay is below zero; moveForward still runs
			// after the replacement in that same frame.
			_commandOwner.replaceCommand(this, _shipActionService.chooseCommand(_commandOwner, _target, this));
			_commandOwner.moveForward(tpf);
		} else {
			_startDelay -= tpf;
			_commandOwner.moveForward(tpf);

		}
	}

	@Override
	public void stop() {
	}

}
