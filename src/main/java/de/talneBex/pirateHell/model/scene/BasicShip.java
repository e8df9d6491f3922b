package de.talneBex.pirateHell.model.scene;

import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;

import de.talneBex.pirateHell.data.ShotPositions;
import de.talneBex.pirateHell.model.CannonBallType;
import de.talneBex.pirateHell.model.command.Command;
import de.talneBex.pirateHell.model.dying.DyingType;
import de.talneBex.toolBox.calc.MathHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A ship scene node that steers on the XZ plane by yaw only and moves along its local X axis. It
 * keeps a list of commands and works out world positions for its cannon shots. moveToPoint and
 * turnToAngle both call turnToPoint and then moveForward each frame. Health comes from
 * HitableNode, and checkForDestruction detaches the node once health reaches zero or below.
 */
public class BasicShip extends HitableNode {

	public static float DEFAULT_RELOAD_TIME = 3f;

	private ArrayList<Command> _currentCommands = new ArrayList<>();

	public int _shotsLeft = 0;

	public float _speedMoveMax = -1;
	public float _speedMoveCurrent = -1;
	public float _speedTurnMax = 1;
	public float _speedTurnCurrent = 0;

	public float _heal = 0;

	public float _reloadTime = DEFAULT_RELOAD_TIME;
	public float _currentReloadTime = 0f;
	
	public float _strength;
	
	public CannonBallType _cannonBallType = CannonBallType.NORMAL;
	
	/**
	 * Positions in model space; getPositionOfShot mirrors, scales, rotates and translates them,
	 * and Vector3f.mult returns new vectors, so this shared array is only read.
	 */
	public Vector3f[] _shotPositions = ShotPositions.BATTLE;
	
	public int _side = 1; //1 is rigth 
	
	public Quaternion _firingDirection = new Quaternion();
	
	public DyingType _dyingType = DyingType.DYING_NORMAL;
	public boolean _isDying = false;

	public BasicShip() {
		super();
	}

	public BasicShip(final String name) {
		super();
		setName(name);
	}

	public void moveToPoint( final Vector3f target, final float tpf ) {
		turnToPoint(target.x, target.z, tpf);
		moveForward(tpf);
	}

	public void moveToPoint( final Vector2f target, final float tpf ) {
		turnToPoint(target.x, target.y, tpf);
		moveForward(tpf);
	}

	public void turnToAngle( final float targetAngle, final float tpf ) {

		//build temp point in the heading-direction of the ship
		Quaternion q = new Quaternion();
		q.fromAngleNormalAxis(targetAngle, Vector3f.UNIT_Y);
		// Places the aim point 10 units from the ship along local X rotated by targetAngle, so it
		// lies in the wanted heading.
		Vector3f targetPoint = getLocalTranslation().add( q.mult(new Vector3f(10, 0, 0)) );
		turnToPoint(targetPoint.x, targetPoint.z, tpf);
		moveForward(tpf);
	}

	public void turnToPoint( final float x, final float z, final float tpf ) {
		Vector2f currentPosition = new Vector2f( getLocalTranslation().x, getLocalTranslation().z );
		Vector2f targetPoint = new Vector2f( x, z );
		// Index 1 of toAngles is the rotation about Y, the only angle this class changes.
		float facing = getLocalRotation().toAngles(null)[1];

		// A second point 20 units ahead on the current heading lets MathHelper measure the signed
		// angle still left between heading and target.
		Vector2f facingPoint = MathHelper.createPointFromAngle(facing, 20);
		facingPoint.addLocal(currentPosition);
		float restAngle = MathHelper.calcAngleBetween(currentPosition, facingPoint, targetPoint);

		//speed change
		if(FastMath.abs(restAngle)<0.5235988f ) {
			_speedTurnCurrent -= tpf*3;
		}
		else {
			_speedTurnCurrent += tpf*3;
		}
		_speedTurnCurrent = 1;
		if( _speedTurnCurrent>1 ) {
			_speedTurnCurrent = 1;
		}
		else if( _speedTurnCurrent<0.1f ) {
			_speedTurnCurrent = 0.1f;
		}

		//turning
		facing -= calcAngleChanging(restAngle, tpf*(_speedTurnMax*_speedTurnCurrent) );

		// Rebuilds the rotation from yaw alone, which sets pitch and roll to 0.
		setLocalRotation( getLocalRotation().fromAngles( 0, facing, 0 ));
	}

	public void moveForward( final float tpf ) {
		// Local X is forward, so the step is the current speed times tpf along the rotated X axis;
		// a negative speed moves the ship backwards.
		Vector3f distance = getLocalRotation().mult( new Vector3f(_speedMoveCurrent*tpf, 0, 0) );
		setLocalTranslation( getLocalTranslation().add(distance) );
	}

	/**
	 * Clamps the remaining angle to plus or minus the step limit: with a limit of 0.1, a restAngle
	 * of 0.3 gives 0.1, -0.3 gives -0.1, and -0.05 is returned unchanged.
	 */
	private float calcAngleChanging( final float restAngle, final float tpf ) {
		if( restAngle>0 ) {
			if(FastMath.abs(restAngle)>tpf) {
				return tpf;
			}
			return restAngle;
		}
		else {
			if(FastMath.abs(restAngle)>tpf) {
				return -tpf;
			}
			return restAngle;
		}
	}

	/**
	 * _currentHealth starts at -1 in HitableNode, so it must be set above 0 before the first check
	 * or the ship is removed at once.
	 */
	public boolean checkForDestruction() {
		if( _currentHealth<=0 ) {
			removeFromParent();
			return true;
		}
		return false;
	}
	
	/**
	 * Drops all queued commands, so the given one becomes the only command.
	 */
	public void setCommand( final Command c ) {
		_currentCommands.clear();
		_currentCommands.add(c);
	}
	
	public void addCommand( final Command c ) {
		_currentCommands.add(c);
	}
	
	/**
	 * Uses Command equals to find previous; if it is not found, c is added at the end instead.
	 */
	public void replaceCommand( final Command previous, final Command c ) {
		int index = _currentCommands.indexOf(previous);
		if( index==-1 ) {
			addCommand(c);
		}
		else {
			_currentCommands.set(index, c);
		}
	}

	/**
	 * Returns the live list, so changes made by callers change the ship's commands directly.
	 */
	public List<Command> getCommands() {
		return _currentCommands;
	}
	
	public Vector3f getPositionOfShot( final int index ) {
		return getPositionOfShot( _shotPositions[index], _side );
	}

	/**
	 * With side 1, (10, 2, 5) becomes (10, 2, -5), is scaled to (1, 0.2, -0.5), then rotated by
	 * the ship and moved to its position; any other side skips the mirror.
	 */
	public Vector3f getPositionOfShot( final Vector3f shotPos, final int side ) {
		Vector3f maPos = shotPos;
		//mirror and scale shot positions
		if( side==1 ) {
			maPos = new Vector3f( maPos.x,  maPos.y, -maPos.z);
		}
		maPos = maPos.mult(0.1f);

		//translate shot positions
		maPos = getLocalRotation().mult( maPos );
		maPos = getLocalTranslation().add( maPos );

		return maPos;
	}
}
