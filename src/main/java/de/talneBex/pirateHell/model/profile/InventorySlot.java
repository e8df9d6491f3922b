/*
 * One serializable inventory cell that places an item and its stack count at a grid position.
 */
package de.talneBex.pirateHell.model.profile;

import java.io.Serializable;

public class InventorySlot implements Serializable{
	
	private static final long serialVersionUID = -6591533644973275244L;
	public int _positionX;
	public int _positionY;
	public int _amount;
	public ItemObject _itemObj;
	
}
