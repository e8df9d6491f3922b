package de.talneBex.pirateHell.model.scene;

import com.jme3.scene.Node;

public class HitableNode extends Node {

	/**
	 * Both values start at -1 until a caller assigns health.
	 */
	public float _maxHealth = -1;
	public float _currentHealth = -1;

}
