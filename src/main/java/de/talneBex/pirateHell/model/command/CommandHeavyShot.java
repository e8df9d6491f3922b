/*
 * Charges and fires one big cannonball at a fixed target. prepare starts a 1.5 second load-up
 * through the service, and during it execute turns the ship toward the target. After another 0.5
 * seconds it fires with three times the ship's strength and replaces itself with the service's
 * next command.
 */
package de.talneBex.pirateHell.model.command;

import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import de.talneBex.pirateHell.model.CannonBallType;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

public class CommandHeavyShot extends Command {

	Node _target;

	private float _timeToFire;
	private float _waitForIt;

	public CommandHeavyShot(AIShip owner, Node target,
			ShipActionService shipActionService) {
		super(owner, shipActionService);

		this._target = target;
	}

	@Override
	public void prepare() {

		_timeToFire = 1.5f;
		_waitForIt = 0.5f;
		Vector3f position = new Vector3f(20, 5, 0);
		_shipActionService.startLoadUp(_timeToFire, position, _commandOwner);
	}

	@Override
	public void execute(float tpf) {

		if (_timeToFire < 0) {
			if( _waitForIt < 0)
			{
				// Euler angles (0, π/2, 0) turn the ship's orientation 90 degrees about Y to give
				// the shot's direction.
				Quaternion q = new Quaternion(new float[]{0, FastMath.HALF_PI, 0});
				_shipActionService.fireOneShot(getCannonPosition(), _commandOwner.getLocalRotation().mult(q),
						_target, _commandOwner._strength * 3, CannonBallType.BIG,
						_commandOwner, 1.5f);
				
				_commandOwner.replaceCommand(
						this,
						_shipActionService.chooseCommand(_commandOwner,
								this._target, this));
			}
			else
			{
				_waitForIt -= tpf;
			}	
		}
		else
		{
			this.turn(tpf);
			_timeToFire -= tpf;
		}
	}
	
	private Vector3f getCannonPosition()
	{
		// Point 20 units along the ship's heading, raised by 5; a ship at the origin facing +X
		// gives (20,5,0).
		Vector3f position = _commandOwner.getLocalRotation().mult(Vector3f.UNIT_X).mult(20);
		position = _commandOwner.getLocalTranslation().add(position).addLocal(0,5,0);
		return position;
	}
	
	private void turn(float tpf)
	{
		// Only x and z are used, so the turn ignores the target's height.
		float x = this._target.getLocalTranslation().x;
		float z = this._target.getLocalTranslation().z;	

		_commandOwner.turnToPoint(x, z, tpf);
	}

	@Override
	public void stop() {

	}
}
