/*
 * Drives an AI ship in combat against _data._target. Each execute records which side of the
 * heading the target lies on. The ship then either closes in through the service's hunt or, once
 * within _distance, turns to bring the target abeam and sails forward. It fires when the target is
 * in range, 45 to 135 degrees off the bow, and reload time has run out. A target with no health or
 * no parent is replaced by a new one; when none is left, the command finishes. _data must be
 * assigned before prepare or execute.
 */
package de.talneBex.pirateHell.model.command;

import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;

import de.talneBex.pirateHell.model.AttackData;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.HitableNode;
import de.talneBex.pirateHell.service.ShipActionService;

import java.util.logging.Logger;

public class CommandBasicAttack extends Command {

	private static Logger log = Logger.getLogger(CommandBasicAttack.class
			.getName());

	public AttackData _data = null;

	public float _distance = 40f;

	float _targetAngle;

	private float turnWaitCounter = 0f;

	public CommandBasicAttack(AIShip owner, ShipActionService actionService) {
		super(owner, actionService);
	}

	@Override
	public void prepare() {
		if (_data._target == null)
			log.warning("There is no target in the attack command!");
		
	}

	@Override
	public void execute(float tpf) {

		Vector3f ownerLocation = _commandOwner.getLocalTranslation();

		Vector3f targetLocation = _data._target.getLocalTranslation();

		Vector3f facingVec = _commandOwner.getLocalRotation().mult(Vector3f.UNIT_X);

		Vector3f vecBetween = targetLocation.subtract(ownerLocation);

		Vector2f ownerPos = new Vector2f(ownerLocation.x, ownerLocation.z);
		Vector2f v1 = new Vector2f(ownerPos.x + (facingVec.x * 100), ownerPos.y + (facingVec.z * 100));
		Vector2f targetPos = new Vector2f(targetLocation.x, targetLocation.z);

		// counterClockwise gives 1, -1 or 0 for the target relative to a point 100 units ahead of
		// the ship. The sign is flipped, and 0 means the target lies on the line of the heading.
		_commandOwner._side = FastMath.counterClockwise(ownerPos, v1, targetPos) * -1;

		if (ownerLocation.distance(targetLocation) < this._distance) {
						
			Vector3f targetVec = _data._target.getLocalRotation()
					.mult(Vector3f.UNIT_X);

			Vector2f v2 = new Vector2f(targetVec.x, targetVec.z);

			float angleBetween = v2.angleBetween(new Vector2f(facingVec.x, facingVec.z));
			
			// angleBetween can return values beyond ±π, so the angle is wrapped into that range;
			// for example, 3π/2 becomes -π/2.
			if (angleBetween > FastMath.PI)
				angleBetween -= FastMath.TWO_PI;
			if (angleBetween < -FastMath.PI)
				angleBetween += FastMath.TWO_PI;

			// go 90 degrees to the side
			Quaternion q = new Quaternion();
			int side = (angleBetween > 0) ? 1 : -1;
			q.fromAngleAxis(FastMath.HALF_PI * side, Vector3f.UNIT_Y);

			_targetAngle = _commandOwner.getLocalRotation().mult(q)
					.toAngles(null)[1];

			// A negative counter means the ship is turning. Once the target is within 0.2 rad of
			// abeam, the counter is set to 2, so the ship sails forward for about 2 seconds before
			// turning again.
			if (turnWaitCounter < 0)
			{
				if (!isShipInCorrectAngle(facingVec, vecBetween, 0.2f)) {
					_commandOwner.turnToAngle(_targetAngle, tpf);
				}
				else
				{
					turnWaitCounter = 2;
				}
			}
			else
			{
				_commandOwner.moveForward(tpf);
			}
			
			turnWaitCounter -= tpf;
			// Stops the counter from sinking without bound while keeping it negative, so the
			// turning behaviour does not change.
			if (turnWaitCounter < -1000)
				turnWaitCounter = -100;
		} else {
			_shipActionService.hunt(_commandOwner, _data._target, tpf);
		}

		executeAttacking(ownerLocation, targetLocation, facingVec, vecBetween,
				tpf);
		
		isTargetDead();
	}

	private void isTargetDead()
	{
		if (_data._target instanceof HitableNode) {

			HitableNode hit = (HitableNode) _data._target;
			if (hit._currentHealth <= 0 || hit.getParent()==null) {
				_data._target = _shipActionService.chooseATarget();
				
				if(_data._target == null)
					_finished = true;
			}
		}
	}

	protected void executeAttacking(Vector3f ownerLocation,
			Vector3f targetLocation, Vector3f facingVec, Vector3f vecBetween,
			float tpf) {

		if (ownerLocation.distance(targetLocation) < this._distance
				&& isShipInCorrectAngle(facingVec, vecBetween, FastMath.QUARTER_PI)
				&& _commandOwner._currentReloadTime <= 0) {
			_shipActionService.fire(this, tpf);
		}
	}

	/**
	 * True when the angle between the heading and the direction to the target lies within
	 * tolerance of 90 degrees; with a tolerance of 0.2 that is about 1.37 to 1.77 rad.
	 */
	protected boolean isShipInCorrectAngle(Vector3f facingVec,
			Vector3f vecBetween, float tolerance) {

		if (facingVec.angleBetween(vecBetween.normalize()) >= FastMath.HALF_PI
				- tolerance
				&& facingVec.angleBetween(vecBetween.normalize()) <= FastMath.HALF_PI
						+ tolerance)
			return true;
		return false;
	}

	@Override
	public void stop() {

	}
}
