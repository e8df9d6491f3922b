/*
 * Lists the rage attacks, each pairing a damage multiplier with a display description; STAR and
 * FOCUSED use 3 and HEAVY uses 1.
 */
package de.talneBex.pirateHell.model;

public enum RageAttack {

	
	STAR(3, "3 waves of shots firing in a star-like formation"), FOCUSED(3, "3 broadsides. All shots firing at the same time"), HEAVY(1, "A massive attack of cannon balls");
	
	private float _damageMultiplier = 0;
	private String _description = "";
	
	private RageAttack(float damageMultiplier, String description) {
		_damageMultiplier = damageMultiplier;
		
		_description = description;
	}
	
	public float getDamageMultiplier()
	{
		return _damageMultiplier;
	}

	public String getDescription() {
		return _description;
	}
}
