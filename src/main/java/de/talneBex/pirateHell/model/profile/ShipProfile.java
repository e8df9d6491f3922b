/*
 * A ship's upgrade values, stored as a map from each ShipUpgradeValues key to a float, together
 * with the ship type and the chosen rage attack.
 */
package de.talneBex.pirateHell.model.profile;

import de.talneBex.pirateHell.data.ShipConfig;
import de.talneBex.pirateHell.data.ShipUpgradeValues;
import de.talneBex.pirateHell.model.RageAttack;

import java.util.HashMap;

public class ShipProfile extends HashMap<ShipUpgradeValues, Float> {

	private static final long serialVersionUID = 3211340780238156560L;
	public ShipConfig _type = null;
	public RageAttack _rageAttack = RageAttack.STAR;

	/**
	 * Puts 0f under every ShipUpgradeValues constant, so get returns a value and not null for any
	 * of them unless an entry is removed.
	 */
	public ShipProfile() {
		super();
		for( ShipUpgradeValues value : ShipUpgradeValues.values() ) {
			put(value, 0f);
		}
	}

	/**
	 * Equality depends only on the _type name of both profiles, not on upgrade values or rage
	 * attack, and it reads _type on both sides, so _type must be set first.
	 */
	@Override
	public boolean equals(final Object o) {
		if( o instanceof ShipProfile ) {
			ShipProfile toCompare = (ShipProfile) o;
			if( this._type._typeName == toCompare._type._typeName ) {
				return true;
			}
		}
		return false;
	}
}
