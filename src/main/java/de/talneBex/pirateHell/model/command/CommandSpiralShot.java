/*
 * Keeps the AI ship hunting its target and, after a start delay, fires fire-type cannon balls in a
 * fan whose yaw is scaled by the owner's _shotsLeft. It fires the left side first, is prepared
 * again for the right side, and then hands over to a command chosen by the action service. prepare
 * writes shared owner fields (_side, _shotsLeft) and the attack data that fire reads, so it must
 * run before execute.
 */
package de.talneBex.pirateHell.model.command;

import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.scene.Node;

import de.talneBex.pirateHell.model.AttackData;
import de.talneBex.pirateHell.model.CannonBallType;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

public class CommandSpiralShot extends Command {
	
	private float _subAngle;
	private Node _target;
	AttackData _attackData = new AttackData();
	private float _startDelayer;
	
	public CommandSpiralShot(	AIShip owner, 
								ShipActionService shipActionService, 
								Node target, 
								float startDelayer) {
		super(owner, shipActionService);
		_target = target;
		_startDelayer = startDelayer;
	}
	
	@Override
	public void prepare() {
		_commandOwner._side = -1;
		_attackData._lifeTimeLeft = 1;
		_attackData._target = _target;
		_attackData._attackFinished = false;
		// One second of lifetime is split per shot position; four positions give 0.25 each.
		_attackData._timeDuringShot = _attackData._lifeTimeLeft/_commandOwner._shotPositions.length;
		_commandOwner._shotsLeft = _commandOwner._shotPositions.length;
		
		// A quarter circle is split per position; four positions give PI/8.
		_subAngle = FastMath.HALF_PI/_commandOwner._shotPositions.length;
	}

	@Override
	public void execute(float tpf) {
		_shipActionService.hunt(_commandOwner, _target, tpf);
		if(_startDelayer > 0){
			_startDelayer -= tpf;
		} else {
			_attackData._delayer = 0;
			
			/*
			 * Fire straight forward in a angle
			 */

			float direction = 0;
			// Left side
			if (_commandOwner._side == -1) {
				// With a _subAngle of PI/8 and four shots left, this gives PI/2 - PI/4 = PI/4.
				direction = (_subAngle * _commandOwner._shotsLeft
						- FastMath.QUARTER_PI);
			} else {
				direction = (-_subAngle * _commandOwner._shotsLeft
						- 3 * FastMath.QUARTER_PI);
			}

			Quaternion shotDirection = new Quaternion(new float[] { 0,
					direction, 0 });

			shotDirection.multLocal(_commandOwner.getLocalRotation());
			_commandOwner._firingDirection = shotDirection;

			CannonBallType defaultType = _commandOwner._cannonBallType;
			_commandOwner._cannonBallType = CannonBallType.FIRE;

			_shipActionService.fire(_attackData, _commandOwner, tpf);

			_commandOwner._cannonBallType = defaultType;

			if (_attackData._attackFinished) {
				// after the first side, fire the other side
				if (_commandOwner._side == -1) {
					// prepare resets _side to -1, so the right side must be set after it.
					prepare();
					_commandOwner._side = 1;
				} else {
					_commandOwner.replaceCommand(	this, 
							_shipActionService.chooseCommand(	_commandOwner, 
									_target, 
									this));
				}
			}
		}

	}

	@Override
	public void stop() {
	}

}
