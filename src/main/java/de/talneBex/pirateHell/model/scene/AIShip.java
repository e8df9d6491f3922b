/*
 * An enemy ship with an attack mode, a path target and recalculation counter, the gold and loot it
 * carries, and the ShipKey it was built from.
 */
package de.talneBex.pirateHell.model.scene;

import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.model.path.PathStep;

public class AIShip extends BasicShip {

	/**
	 * _attackType holds one of these two constants and starts as ATTACK_SUICIDE.
	 */
	public static final int ATTACK_SUICIDE = 0;
	public static final int ATTACK_LONG_RANGE = 1;
	
	public int _attackType = ATTACK_SUICIDE;
	public PathStep _target;
	public float _pathRecalcCounter = 0f;
	public int _containingGold = 5;
	public int _lootValue = 1;
	public ShipKey _keyName;
	
	public AIShip(final String name, final ShipKey keyName) {
		super( name );
		this._keyName = keyName;
	}

}
