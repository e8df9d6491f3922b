package de.talneBex.pirateHell.model.command;

import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

public class CommandRessurection extends Command {

	private float _ressurectionSpeed = 5;

	/**
	 * the command for ressurecting characters and bringing them to the surface at the same time. As soon the ship reaches the surface the attack behavior is selected
	 * 
	 * @param owner
	 * @param shipActionService
	 * @param depth
	 *            the starting depth of the ship
	 */
	public CommandRessurection(AIShip owner, ShipActionService shipActionService, float depth) {
		super(owner, shipActionService);
		// The ship starts below the surface (default depth -20) and is tipped a quarter turn
		// around z.
		_commandOwner.setLocalTranslation(_commandOwner.getLocalTranslation().setY(depth));
		_commandOwner.rotate(0, 0, FastMath.HALF_PI);
	}

	public CommandRessurection(AIShip owner, ShipActionService shipActionService) {
		this(owner, shipActionService, -20);
	}

	@Override
	public void prepare() {
	}

	@Override
	public void execute(float tpf) {
		// if still under water
		if (_commandOwner.getLocalTranslation().y <= 0) {
			float high = _ressurectionSpeed * tpf;
			_commandOwner.move(0, high, 0);
		}

		// rotate the ship to the upright position
		_commandOwner.rotate(0, 0, -_ressurectionSpeed * tpf / 15);

		// if the ship is beyond straight up, leave only the direction on the y axis
		if (_commandOwner.getLocalRotation().getZ() <= 0) {
			float y = _commandOwner.getLocalRotation().toAngles(null)[1];
			Quaternion q = _commandOwner.getLocalRotation().fromAngles(0, y, 0);
			_commandOwner.setLocalRotation(q);

			_commandOwner.setLocalTranslation(_commandOwner.getLocalTranslation().setY(0));

			Command cAttack = null;

			switch (_commandOwner._keyName) {
			case BOSS_GHOST:
				cAttack = _shipActionService._commandFactory.createCommandSpiralShot(_commandOwner, 5);
				break;
			case BOSS_HELL:
				cAttack = _shipActionService.chooseCommand(_commandOwner, _shipActionService._missionData._playerShip,
						null);
				break;
			case UNDEAD_MINION:
				cAttack = _shipActionService._commandFactory
						.createAttackCommand(_commandOwner);
				break;
			default:
				break;
			}
			// For any other key name, cAttack stays null and is passed on as null.
			_commandOwner.replaceCommand(this, cAttack);
		}
	}

	@Override
	public void stop() {
	}

}
