/*
 * Runs a race of three computer-controlled opponents and the player through three passes of the
 * checkpoint list. setup spawns the opponents, places mines and booster spots, and gives every
 * racer an observer with its own ordered checkpoints. execute runs a countdown from elapsed time,
 * then starts the opponents on the path and restores player input. From then on each frame applies
 * boosters, respawns destroyed mines and advances the observers, whose win flags are read by
 * isFinished and hasPlayerFailed.
 */
package de.talneBex.pirateHell.model.task;

import com.jme3.math.Transform;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.pirateHell.service.TaskActionService;
import de.talneBex.toolBox.calc.MathHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class TaskRace extends Task {

	/**
	 * Four-cornered area on the ground plane, tested against a ship's x and z coordinates.
	 */
	public static class Rectangle2D {
		Vector2f _v0, _v1, _v2, _v3;

		public Rectangle2D(Vector2f v0, Vector2f v1, Vector2f v2, Vector2f v3) {
			this._v0 = v0;
			this._v1 = v1;
			this._v2 = v2;
			this._v3 = v3;
		}

		public boolean isPointInRectangle(Vector2f point) {
			float result = MathHelper
					.isPointInQuad(_v0, _v1, _v2, _v3, point);

			// A result of 1 or -1 counts as inside; any other value counts as outside.
			if (result == 1 || result == -1) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Copies each corner, so the clone shares no vectors with this rectangle.
		 */
		@Override
		protected Rectangle2D clone() {
			Rectangle2D clone = new Rectangle2D(_v0.clone(), _v1.clone(),
					_v2.clone(), _v3.clone());
			return clone;
		}

	}

	public Collection<Vector3f> _minePositions = null;
	public Collection<Transform> _boosterSpotPositions = null;
	public List<Vector3f> _pathspots = null;
	public List<Rectangle2D> _checkpoints;
	private List<CombatantObserver> _combatantObservers = new ArrayList<CombatantObserver>();
	public int _amountPrice = 0;

	private ArrayList<AIShip> _opponents = new ArrayList<AIShip>();
	/**
	 * Boosted ships mapped to the seconds of boost they have left.
	 */
	private HashMap<BasicShip, Float> _currentBoostedShips = new HashMap<BasicShip, Float>();
	private float _timeLeft = 0;

	/**
	 * Mine ships mapped to a respawn timer that only counts down once the mine's health reaches
	 * zero.
	 */
	private HashMap<AIShip, Float> _mines = new HashMap<AIShip, Float>();
	
	/**
	 * Countdown states advance in this order, one per shown number, then WAIT and RUN.
	 */
	private static final int STATE_COUNTONE = 1;
	private static final int STATE_COUNTTWO = 2;
	private static final int STATE_COUNTTHREE = 3;
	private static final int STATE_WAIT = 4;
	private static final int STATE_RUN = 5;

	private int _taskState = STATE_COUNTONE;
	private boolean _playerHasWon = false;
	private boolean _enemyHasWon = false; 
	

	public TaskRace(TaskActionService taskActionService) {
		super(taskActionService);
	}

	@Override
	public void setup() {
		super.setup();

		if (_minePositions != null) {
			_mines = _taskActionService.createMines(_minePositions);
		}

		if (_boosterSpotPositions != null) {
			_taskActionService.createBoosterSpots(_boosterSpotPositions);
		}

		// Opponents sit along x around the first path spot: i=0 at x+12, i=1 at x, i=2 at x-12.
		for (int i = 0; i < 3; i++) {
			AIShip ship = _taskActionService.spawnRacingOpponent(_pathspots
					.get(0).subtract(12 * (i - 1), 0, 0));
			// Lowers the top speed by 2, 1 and 0 for i=0, 1, 2 and starts each ship at that
			// reduced speed.
			ship._speedMoveCurrent = ship._speedMoveMax -= (float) (2 - i);
			ship.rotate(0, (float) (-Math.PI / 2), 0);
			_opponents.add(ship);
			_combatantObservers.add(new CombatantObserver(ship));
		}
		
		// The player is added last, after the opponents.
		_combatantObservers.add(new CombatantObserver(_taskActionService._missionData._playerShip));
		_taskActionService._missionData._playerShip.rotate(0, (float) (Math.PI / 2), 0);
		_taskActionService.disablePlayerInput();

		// Each observer gets the checkpoint list three times over, so a racer finishes only after
		// three passes in order.
		for (CombatantObserver co : _combatantObservers) {
			co._checkpoints = new ArrayList<Rectangle2D>();
			for (int i = 0 ; i < 3 ; i++ ) {
				for (Rectangle2D r : _checkpoints) {
					co._checkpoints.add(r.clone());
				}
			}
		}

	}

	@Override
	public void execute(float tpf) {
		
		// Checks run before _timeLeft is increased, so the first call shows nothing; "3", "2", "1"
		// and "GO!" appear once elapsed time passes 0, 1, 2 and 3 seconds.
		if (_timeLeft > 3 && _taskState == STATE_WAIT) {
			for (AIShip opponent : _opponents) {
				_taskActionService.addRacingCommandToShip(opponent,
						_pathspots);
			}
			_taskActionService.enablePlayerInput();
			_taskActionService.showCounterLayer("GO!");
			_taskState = STATE_RUN;
		} else if (_timeLeft > 3 && _taskState == STATE_RUN) {
			checkBoosters(tpf);
			checkMines(tpf);
			checkObserver();
		} else if (_timeLeft > 0 && _taskState == STATE_COUNTONE) {
			_taskActionService.showCounterLayer("3");
			_taskState = STATE_COUNTTWO;
		} else if (_timeLeft > 1 && _taskState == STATE_COUNTTWO) {
			_taskActionService.showCounterLayer("2");
			_taskState = STATE_COUNTTHREE;
		} else if (_timeLeft > 2 && _taskState == STATE_COUNTTHREE) {
			_taskActionService.showCounterLayer("1");
			_taskState = STATE_WAIT;
		}
		_timeLeft += tpf;

	}

	/**
	 * Any racer that passes its last checkpoint sets a flag; the player also receives _amountPrice
	 * as loot.
	 */
	private void checkObserver() {
		for (CombatantObserver co : _combatantObservers) {
			if (co.checkRace()) {
				if (co._ship == _taskActionService._missionData._playerShip) {
					_taskActionService._missionData._playerShip._currentLoot += _amountPrice;
					_playerHasWon = true;
					continue;
				} else {
					_enemyHasWon = true; 
				} 
			}
		}

	}

	private void checkMines(float tpf) {
		// Iterates over a copied key array because the loop adds and removes map entries.
		for (Object o : _mines.keySet().toArray()) {
			AIShip mine = (AIShip) o;
			if (mine._currentHealth <= 0) {
				Float respawnTime = _mines.get(mine);
				// Once the timer drops below zero, a new mine is created at the old position with
				// a five-second timer and replaces the old entry.
				if (respawnTime < 0f) {
					AIShip newMine = _taskActionService.createMine(mine.getLocalTranslation());
					_mines.put(newMine, 5f);
					_mines.remove(mine);
				} else {
					_mines.put(mine, respawnTime - tpf);
				}
			} 
		}
	}

	private void checkBoosters(float tpf) {
		BasicShip player = _taskActionService._missionData._playerShip;
		checkBooster(player);
		for (BasicShip ship : _opponents) {
			checkBooster(ship);
		}

		// Copies the keys because expired ships are removed during the loop.
		for (Object o : _currentBoostedShips.keySet().toArray()) {
			BasicShip ship = (BasicShip) o;
			float timeLeft = _currentBoostedShips.get(ship);
			timeLeft -= tpf;
			if (timeLeft < 0) {
				_currentBoostedShips.remove(ship);
				ship._speedMoveCurrent = ship._speedMoveMax;
			} else {
				_currentBoostedShips.put(ship, timeLeft);
				// Boosted speed decays by half the top speed per second; with max 10, doubled to
				// 20, the ship loses 5 per second, and expiry resets it to max.
				if (ship._speedMoveCurrent > ship._speedMoveMax) {
					ship._speedMoveCurrent -= ((ship._speedMoveMax * tpf) / 2);
				} else {
					ship._speedMoveCurrent = ship._speedMoveMax;
				}

			}
		}
	}

	private void checkBooster(BasicShip ship) {
		if (_boosterSpotPositions == null) {
			return;
		}
		for (Transform t : _boosterSpotPositions) {
			Vector3f pl = ship.getLocalTranslation();

			// Within 20 units of a booster, a ship that is not already boosted doubles its current
			// speed for two seconds.
			if (t.getTranslation().distance(pl) < 20
					&& !_currentBoostedShips.containsKey(ship)) {
				ship._speedMoveCurrent *= 2f;
				_currentBoostedShips.put(ship, 2f);
			}
		}
	}

	@Override
	public boolean hasPlayerFailed() {
		if (_taskActionService.isPlayerKilled()) {
			return true;
		} else if (_taskState == STATE_RUN) {
			return _enemyHasWon;
		}  else {
			return false;
		}
	}

	@Override
	public boolean isFinished() {
		return _playerHasWon;

	}

	/**
	 * Watches a ship and tells whether it has passed all of its checkpoints.
	 */
	class CombatantObserver {
		BasicShip _ship;
		List<Rectangle2D> _checkpoints = new ArrayList<Rectangle2D>();

		public CombatantObserver(BasicShip ship) {
			_ship = ship;
		}

		/**
		 * Only the first remaining checkpoint is tested, so checkpoints must be passed in list
		 * order; each hit removes it.
		 */
		public boolean checkRace() {

			Vector3f v3 = _ship.getLocalTranslation();
			Vector2f v = new Vector2f(v3.x, v3.z);
			boolean result = _checkpoints.get(0).isPointInRectangle(v);
			if (result) {
				_checkpoints.remove(0);
				if (_checkpoints.size() == 0) {
					return true;
				}
			}
			return false;
		}

	}
}
