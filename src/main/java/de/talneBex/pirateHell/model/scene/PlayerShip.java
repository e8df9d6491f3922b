/*
 * The player's ship, with movement and aiming values, aiming visuals, loot tracking and rage state
 * on top of BasicShip.
 */
package de.talneBex.pirateHell.model.scene;

import com.jme3.material.Material;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;

import de.talneBex.pirateHell.model.AttackData;
import de.talneBex.pirateHell.model.RageAttack;

public class PlayerShip extends BasicShip {

	/**
	 * Rage amount, timer and shots are counted on _rage, _rageTimer and _rageShotsLeft; setupRage
	 * starts a phase.
	 */
	public static final float RAGE_RAISE_VALUE = 0.03f;
	public static final float RAGE_DURATION = 3f;
	
	public float _speedX = 20;
	public float _speedY = 20;
	public float _aimX = 0;
	public float _aimY = 0;
	public float _speed = 0;
	public float _rotation = 0f;
	public AttackData _attackData = null;
	public Node _aimingLine;
	public Geometry _aimingArea;
	public Material _materialEnabledAiming;
	public Material _materialDisabledAiming;
	public float _lootMultiplier = 1.0f;
	public int _currentLoot;
	
	public float _rage = 0f;
	public float _rageTimer = 0;
	public float _rageShotsLeft = 0f;
	public RageAttack _selectedRageAttack = RageAttack.FOCUSED;
	
	public void setupRage() {
		// Both the timer and the shot counter start from RAGE_DURATION, which is 3.
		_rageTimer = RAGE_DURATION;
		_rageShotsLeft = RAGE_DURATION;
	}
}
