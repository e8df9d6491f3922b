package de.talneBex.pirateHell.data;

import com.jme3.scene.Node;

import de.talneBex.context.Component;
import de.talneBex.pirateHell.controller.MissionStateController;
import de.talneBex.pirateHell.model.Mission;
import de.talneBex.pirateHell.model.Polygon;
import de.talneBex.pirateHell.model.scene.PlayerShip;
import de.talneBex.pirateHell.model.scene.Vertex;
import de.talneBex.pirateHell.model.task.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@Component
public class MissionData implements GameStateData {

	/**
	 * Keys for _generalValues. Values are stored as Object, so readers must cast to the type
	 * documented on the key.
	 */
	public enum GENERAL_VALUE_KEYS {
		/** A vector3f as x,y,z coordinate of the dying position of a boss */
		BOSS_DYINGPOSITION
	}

	public HashMap<GENERAL_VALUE_KEYS, Object> _generalValues = new HashMap<GENERAL_VALUE_KEYS, Object>();

	public Mission _currentMission = null;

	public MissionStateController _missionStateController;

	public PlayerShip _playerShip = null;

	/** Holds the AI ships (PlayerShip not included) */
	public Node _ships = new Node("aiShips");
	/** Holds ships that can be destroyed by mines etc but not by the player,
	 * but can be destroyed by the player via mission state wrong. */
	public Node _shipsToProtect = new Node("shipsToProtect");
	/** Holds the shot objects */
	public Node _shots = new Node("shots");
	/** Holds particles */
	public Node _particles = new Node("particles");
	/** Holds pickable objects */
	public Node _pickables = new Node("pickables");
	/** Holds palms */
	public Node _palms = new Node("palms");
	public Node _terrain = new Node();
	/** Misc nodes: seamines */
	public Node _misc = new Node("misc");
	/** Holds the polygon net used for pathfinding. */
	public LinkedList<Polygon> _polyNet = new LinkedList<Polygon>();
	/** Holds the graph net used for pathfinding. */
	public List<Vertex> _graphNet = new ArrayList<Vertex>();
	/** The complete task list */
	public LinkedList<Task> _taskList = new LinkedList<Task>();

	public boolean _playerHasFailed = false;

	/** True when the "mission failed" or "mission completed" message is
	 * shown and the next state needs to be setup. */
	public boolean _continueAfterShowingMessage = false;

	/**
	 * Empties the nodes and collections but keeps the same instances, so references held elsewhere
	 * stay valid and now see empty content. _currentMission, _playerShip, _missionStateController,
	 * _generalValues and both flags are left unchanged.
	 */
	@Override
	public void cleanup() {
		this._ships.detachAllChildren();
		this._shipsToProtect.detachAllChildren();
		this._shots.detachAllChildren();
		this._particles.detachAllChildren();
		this._pickables.detachAllChildren();
		this._palms.detachAllChildren();
		this._misc.detachAllChildren();
		this._terrain.detachAllChildren();
		this._polyNet.clear();
		this._graphNet.clear();
		this._taskList.clear();
	}

}
