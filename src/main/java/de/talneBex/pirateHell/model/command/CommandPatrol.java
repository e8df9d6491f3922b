/*
 * AI command that moves the owner along a list of patrol spots through the action service's patrol
 * routine and watches for the player ship. Spots must be added before prepare(), which plots the
 * first path from the owner's position to the spot at _currentSpotIndex. When the player comes
 * within 25 units, suicide attackers switch to a suicide command, while other attack types keep
 * patrolling.
 */
package de.talneBex.pirateHell.model.command;

import com.jme3.math.Vector3f;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.pirateHell.service.ShipActionService;

import java.util.ArrayList;
import java.util.logging.Logger;

public class CommandPatrol extends Command {
	static Logger log = Logger.getLogger(CommandPatrol.class.getName());

	private static final int SPOT_RANGE = 25;

	public ArrayList<Vector3f> _patrolSpots = new ArrayList<Vector3f>();
	public int _currentSpotIndex = 0;

	public CommandPatrol(AIShip owner, ShipActionService shipActionService) {
		super(owner, shipActionService);
	}

	/**
	 * Adds a position to the patrol path
	 * 
	 * @param vec
	 */
	public void addPatrolSpot(Vector3f vec) {
		_patrolSpots.add(vec);
	}

	@Override
	public void prepare() {

		if (_patrolSpots.size() < 2) {
			log.warning("not enough patrol spots added!");
		}

		// An empty list makes get(0) throw, since the warning above only logs.
		_commandOwner._target = _shipActionService.calcPath(_commandOwner.getLocalTranslation(),
				_patrolSpots.get(_currentSpotIndex));
	}

	@Override
	public void execute(float tpf) {
		_shipActionService.patrol(this, tpf);
		
		//check if player is in patrol range
		BasicShip player = _shipActionService._missionData._playerShip;
		if (player != null) {
			Vector3f playerPos = player.getLocalTranslation();
			// Checked every frame after patrol() has moved the ship.
			if (_commandOwner.getLocalTranslation().distance(playerPos) < SPOT_RANGE) {
				switch (_commandOwner._attackType) {
				case AIShip.ATTACK_SUICIDE:
					_commandOwner.replaceCommand(this,
							_shipActionService._commandFactory.createCommandSuicide(_commandOwner, player));
					break;
				
				default:
					//do nothing instead
					break;
				}
			}
		}
	}

	@Override
	public void stop() {

	}

}
