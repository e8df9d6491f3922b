/*
 * An abstract pickable that carries the ItemObject describing what it is.
 */
package de.talneBex.pirateHell.model.pickable;

import de.talneBex.pirateHell.model.profile.ItemObject;

public abstract class Item extends Pickable {
	public ItemObject _type;
}
