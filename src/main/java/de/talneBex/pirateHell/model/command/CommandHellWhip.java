/*
 * Boss attack that hunts the target while a load-up timer runs down, then fires six explosive
 * shots 0.2 s apart, each placed further along the line from the owner toward the target. After
 * the last shot the action service chooses the next command.
 */
package de.talneBex.pirateHell.model.command;

import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

/**
 * The hell whip command. After loading up, the boss fires a series of explosive shots along the line towards the target, each one further away than the last
 */
public class CommandHellWhip extends Command {

	private float _loadingTime = 3;

	private final float FIREFREQUENCE = 0.2f;
	private final int AMOUNT = 6;
	private int _shotsDone = 0;
	private float _timeLeftToNextShot = FIREFREQUENCE;

	Node _target;

	public CommandHellWhip(AIShip owner, ShipActionService shipActionService, Node target) {
		super(owner, shipActionService);
		_target = target;
	}

	@Override
	public void prepare() {
		_shipActionService.startLoadUp(_loadingTime, new Vector3f(10, 4, 0), _commandOwner);
	}

	@Override
	public void execute(float tpf) {
		// Loading phase: the ship keeps hunting until _loadingTime, which started at the value
		// given to startLoadUp, drops below zero.
		if (_loadingTime < 0) {
			// time to fire explosive shots
			if(_timeLeftToNextShot < 0){
				float damage = _commandOwner._strength * 4;
				Vector3f shotPos = getExplosionPosition();
				_shipActionService.fireExplosionShot(shotPos, damage, _target, _commandOwner);
				_shotsDone++;
				if (_shotsDone >= AMOUNT) {
					// Hands over after the sixth shot; the timer below is still reset in this
					// call.
					_commandOwner.replaceCommand(this, _shipActionService.chooseCommand(_commandOwner, _target, this));
				}
				_timeLeftToNextShot = FIREFREQUENCE;
			} else {
				_timeLeftToNextShot -= tpf;
			}

		} else {
			_shipActionService.hunt(_commandOwner, _target, tpf);
			_loadingTime -= tpf;
		}

	}

	@Override
	public void stop() {
	}

	public Vector3f getExplosionPosition() {
		Vector3f pos = _target.getLocalTranslation().subtract(_commandOwner.getLocalTranslation()).normalize();
		// Distance grows with each shot: shots 0 to 5 land 15, 30, up to 90 units from the owner
		// along the normalized direction.
		pos.multLocal(15 * (1 + _shotsDone));
		pos.addLocal(_commandOwner.getLocalTranslation());
		return pos;
	}

}
