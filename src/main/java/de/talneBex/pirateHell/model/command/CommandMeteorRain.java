package de.talneBex.pirateHell.model.command;

import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

public class CommandMeteorRain extends Command {

	private Node _target;
	private float _startDelayer;
	private float _timeToNextShot;
	private float _timeToNextRing;
	private int _shotIndex;
	private Spatial[] _targetRings;
	private boolean _ringCreationFinished;

	public CommandMeteorRain(AIShip owner, ShipActionService shipActionService, Node target) {
		super(owner, shipActionService);
		_target = target;
	}

	@Override
	public void prepare() {
		// prepare resets every counter. The 3 s delay gives the ship time to turn toward the
		// target before any ring appears.
		_startDelayer = 3;
		_timeToNextRing = 0f;
		_timeToNextShot = 0f;
		_shotIndex = 0;
		_targetRings = new Spatial[14];
		_ringCreationFinished = false;
	}

	@Override
	public void execute(float tpf) {
		// hunt for target
		_shipActionService.hunt(_commandOwner, _target, tpf);
		// start delayer so the ship has time to turn on the target
		if (_startDelayer > 0) {
			_startDelayer -= tpf;
			return;
		}

		// create the target rings
		if (!(_shotIndex >= _targetRings.length || _ringCreationFinished)) {
			createTargetRings(tpf);
		} else {
			_ringCreationFinished = true;
		}

		// shoot the meteors at the target
		if (_ringCreationFinished && _shotIndex >= 0) {
			fireMeteors(tpf);
		}

	}

	/**
	 * Shoots the meteor rain at the players target rings
	 * 
	 * @param tpf
	 */
	private void fireMeteors(float tpf) {
		if (_shotIndex > 0) {
			if (_timeToNextShot <= 0) {
				_shotIndex--;
				_shipActionService.unleashMeteorRain(_commandOwner, _target,
						_targetRings[_shotIndex].getLocalTranslation().addLocal(0,70,0), _commandOwner._strength);

				_targetRings[_shotIndex].removeFromParent();
				_timeToNextShot = .1f;
			} else {
				_timeToNextShot -= tpf;
			}

		} else {
			// Once every ring has been hit, the command hands over to the next one.
			_commandOwner.replaceCommand(this, _shipActionService.chooseCommand(_commandOwner, _target, this));
		}
	}

	/**
	 * creates the target rings at the target, one per interval
	 * 
	 * @param tpf
	 */
	private void createTargetRings(float tpf) {
		if (_timeToNextRing < 0) {
			// Rings fill the array from the end, so the first ring sits at index 13. fireMeteors
			// counts _shotIndex down from 14, so meteors fall in the order the rings were placed.
			_targetRings[_targetRings.length - 1 - _shotIndex] = _shipActionService.createTargetRing(_target);
			_shotIndex++;

			_timeToNextRing = .1f;
		} else {
			_timeToNextRing -= tpf;
		}
	}

	@Override
	public void stop() {
	}

}
