package de.talneBex.pirateHell.data;

/**
 * Data holding objects are GameStateData objects.
 * These hold all relevant data of loaded game parts
 * and clear all of them again on cleanup.
 */
public interface GameStateData {

	/** Removes all references to nodes, models, controller etc. */
	void cleanup();

}
