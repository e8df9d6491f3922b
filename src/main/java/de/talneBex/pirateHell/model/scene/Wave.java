/*
 * Scene node holding a wave's direction and its current phase values.
 */
package de.talneBex.pirateHell.model.scene;

import com.jme3.scene.Node;

public class Wave extends Node{

	public int _direction = 1;
	public float _currentHorizontalPiValue = -1;
	public float _currentPiValue;

}
