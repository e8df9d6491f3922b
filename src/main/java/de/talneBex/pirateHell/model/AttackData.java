package de.talneBex.pirateHell.model;

import com.jme3.scene.Node;

/**
 * Mutable per-attack record; every field is public and written directly.
 */
public class AttackData {
	public Node _target; // entitys and whole component struct
	public float _lifeTimeLeft = 0.0F; // how long will this component stick
										// around
	public float _timeDuringShot; // how long will the DOT last? 0 for bolas
								// etc
	public float _delayer = 0.0F; // how long will the cooldown last?
	public boolean _attackFinished = false;
}
