/*
 * Serializable base for item kinds with a name, stacking and passive flags, and a price that
 * defaults to 1.
 */
package de.talneBex.pirateHell.model.profile;

import java.io.Serializable;

public abstract class ItemObject implements Serializable{
	
	private static final long serialVersionUID = 953638443723662913L;
	public String _name;
	public boolean _isStackable = false;
	public boolean _isPassive = false;
	public int _price = 1;
}
