package de.talneBex.pirateHell.model.scene;

/**
 * Scene node with health, a height, a movement direction and a dying flag.
 */
public class DuckShip extends HitableNode
{
	public float _height = 0;
	public int _moveDirection = 1;
	
	public boolean _dying = false;
}
