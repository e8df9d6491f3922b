/*
 * Holds state for a cursor-aiming mode: the aiming cursor and its speeds, a spawn timer, scene
 * nodes for ships, particles, shots and cannon, the wave lanes, and the remaining time, which
 * starts at 30.
 */
package de.talneBex.pirateHell.data;

import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.pirateHell.model.scene.Wave;

import java.util.ArrayList;

@Component
public class DuckHuntData {

	/** the players aiming cursor */
	public Spatial _aimingCursor = null;
	public float _cursorSpeed = 500;
	public float _cursorSpeedX = 0;
	public float _cursorSpeedY = 0;

	public static final float SPAWN_INTERVAL = 2;
	/**
	 * The counter starts at the full interval of 2, not at zero.
	 */
	public float _spawnCounter = SPAWN_INTERVAL;

	public Node _ships = null;
	public Node _particles = null;
	public Node _shots = null;
	public Node _cannon = null;

	public ArrayList<Wave> _waveLanes = new ArrayList<Wave>();
	public float _timeLeft = 30; //XXX hard coded


}
