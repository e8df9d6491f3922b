/*
 * AI command that closes in on the victim until it is within 100 units and the start delay has run
 * out. It then fires a volley of mortar shots from 5 units above the owner, all in one frame. The
 * first shot is aimed straight at the victim, and each further shot gets a randomized direction.
 * Afterwards the command is replaced by the service's next choice or marked finished.
 */
package de.talneBex.pirateHell.model.command;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import de.talneBex.pirateHell.model.CannonBallType;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

public class CommandMortarShot extends Command {
	public float _startDelay = 3.0f;
	float _damage = 7;
	public int _amountOfShots = 1;
	Node _victim;

	public CommandMortarShot(AIShip owner, ShipActionService shipActionService, Node victim, float startDelay,
			int amount) {
		super(owner, shipActionService);
		_victim = victim;
		_startDelay = startDelay;
		_amountOfShots = amount;
	}

	@Override
	public void prepare() {
	}

	@Override
	public void execute(float tpf) {
		float distance = _shipActionService.distance(_commandOwner, _victim, false);
		// Both conditions are needed to fire; while waiting the delay keeps counting down even in
		// range, so it can go well below zero.
		if (_startDelay < 0 && distance < 100) {
			Vector3f shotDirection = _shipActionService.directionTo(_commandOwner, _victim, false);
			Vector3f shotPosition = _commandOwner.getLocalTranslation().add(0, 5, 0);
			_shipActionService.fireMortarShot(shotPosition, _damage, CannonBallType.MORTAR, shotDirection, _victim,
					distance, _commandOwner);
			// With _amountOfShots of 3 the loop adds 2 randomized shots to the aimed one; 1 or
			// less fires only the aimed shot.
			if (_amountOfShots > 1) {
				for (int i = 1; i < _amountOfShots; i++) {
					fireMortar(true, shotDirection, distance);
				}
			}
			Command newCommand = _shipActionService.chooseCommand(_commandOwner, _victim, this);
			// A null choice keeps this command in place and sets _finished instead.
			if (newCommand != null) {
				_commandOwner.replaceCommand(this, newCommand);
			} else {
				_finished = true;
			}

		} else {
			_startDelay -= tpf;
			if (distance > 100) {
				_shipActionService.hunt(_commandOwner, _victim, tpf);
			}
		}
	}

	private void fireMortar(boolean randomDirection, Vector3f shotDirection, float distance) {
		if (randomDirection) {
			// Adds random integer offsets between -3 and 3 to x and z, then normalizes, scattering
			// the shot sideways.
			shotDirection = shotDirection
					.add(FastMath.nextRandomInt(-3, 3), 0, FastMath.nextRandomInt(-3, 3)).normalize();
		}
		Vector3f shotPosition = _commandOwner.getLocalTranslation().add(0, 5, 0);
		_shipActionService.fireMortarShot(shotPosition, _damage, CannonBallType.MORTAR, shotDirection, _victim,
				distance, _commandOwner);

	}

	@Override
	public void stop() {
	}

}
