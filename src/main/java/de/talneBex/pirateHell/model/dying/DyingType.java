package de.talneBex.pirateHell.model.dying;

/**
 * Selects how a destroyed ship dies; DYING_NORMAL is the only kind defined.
 */
public enum DyingType {
	
	/**
	 * A ship has typically a big shell explosion,
	 * a falling over movement and sinks
	 */
	DYING_NORMAL;

}
