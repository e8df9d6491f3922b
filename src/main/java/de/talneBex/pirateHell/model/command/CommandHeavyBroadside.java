/*
 * Attack variant with range 70 that waits out a firing delay set in prepare, 3 seconds unless
 * given. After the delay it spends up to 8 seconds of attack frames trying to fire a heavy
 * broadside with the target 45 to 135 degrees off the bow, then replaces itself with the service's
 * next command. If that time runs out first, it switches to a meteor rain command.
 */
package de.talneBex.pirateHell.model.command;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

public class CommandHeavyBroadside extends CommandBasicAttack{

	Node _target;
	
	private float _maxTryTimer = 8;
	
	private float _fireDelayerValue = 3.0f;
	private float _currentFireDelayer = 0;
	
	public CommandHeavyBroadside(AIShip owner,
			ShipActionService shipActionService, Node target,
			float fireDelayer) {
		this(owner, shipActionService, target);
		_fireDelayerValue = fireDelayer;
	}

	public CommandHeavyBroadside(AIShip owner,
			ShipActionService shipActionService, Node target) {
		super(owner, shipActionService);
		this._target = target;
		
		this._distance = 70;
		
	}

	@Override
	public void prepare() {
		_currentFireDelayer = _fireDelayerValue;
	}

	@Override
	public void execute(float tpf){
		
		// Movement and the range and angle checks use _data._target, while the broadside and the
		// follow-up command get the _target node. The delay is reduced after super.execute, so
		// each check sees the previous frame's value.
		super.execute(tpf);
		
		_currentFireDelayer-= tpf;
	}

	@Override
	protected void executeAttacking(Vector3f ownerLocation,
			Vector3f targetLocation, Vector3f facingVec, Vector3f vecBetween,
			float tpf) {

		if(_currentFireDelayer < 0)
		{
			if(_maxTryTimer < 0)
			{
				Command newCommand = _shipActionService._commandFactory.createCommandMeteorRain(_commandOwner, _target);
				_commandOwner.replaceCommand(this, newCommand);
			}
			else
			{
				_maxTryTimer -= tpf;
					
				if (ownerLocation.distance(targetLocation) < this._distance
				&& isShipInCorrectAngle(facingVec, vecBetween, FastMath.QUARTER_PI))
				{
					_shipActionService.fireHeavyBroadside(_data, _commandOwner, _target);
					Command newCommand =	_shipActionService.chooseCommand(_commandOwner, this._target, this);
					_commandOwner.replaceCommand(this, newCommand);
				}
			}
		}
	}

	@Override
	public void stop() {

	}
}
