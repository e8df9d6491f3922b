/*
 * Holds the three lifetimes, in seconds, that pickables use as countdown starting points, plus
 * each pickable's remaining time and whether it may disappear.
 */
package de.talneBex.pirateHell.model.pickable;

import com.jme3.scene.Node;

public class Pickable extends Node {

	public static float PICKABLE_STANDARD_LIFETIME = 5f;
	public static float PICKABLE_GOLD_LIFETIME = 7f;
	public static float PICKABLE_DIAMOND_LIFETIME = 20f;

	public boolean _canDissable = true;
	/**
	 * Starts at the standard 5 seconds; gold and diamond pickables need this set to 7 or 20 by
	 * whoever creates them.
	 */
	public float _lifeTimeLeft = PICKABLE_STANDARD_LIFETIME;
}
