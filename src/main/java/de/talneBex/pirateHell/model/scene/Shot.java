/*
 * A cannonball node that records its lifetime, damage, velocity, target, owner and ball type. Its
 * name comes from NameFactory both when it is built and when it is cloned.
 */
package de.talneBex.pirateHell.model.scene;

import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import de.talneBex.pirateHell.factory.NameFactory;
import de.talneBex.pirateHell.model.CannonBallType;

public class Shot extends Node {

	/**
	 * Lifetime is counted up in _lifetimeElapsed toward this maximum of 4.5.
	 */
	public float _lifetimeMax = 4.5f;
	public float _yMultiplier = 10;
	public float _lifetimeElapsed = 0;
	public float _damage = 1;
	public Vector3f _velocity = new Vector3f();
	public Node _targetNode;
	public Node _owner;
	public CannonBallType _type = CannonBallType.NORMAL;

	public Shot( final Node owner ) {
		super();
		setName( NameFactory.getShotName() );
		_owner = owner;
	}

	@Override
	public Shot clone() {
		Shot s = (Shot) super.clone();
		// The clone gets a new name, so the copy does not share the original's name.
		s.setName( NameFactory.getShotName() );
		return s;
	}
}
