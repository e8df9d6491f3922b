/*
 * Leads the player through the queued waypoints in path, one spot at a time, drawing a path to
 * each. setup places the spot at the first waypoint and draws from the player's position. Reaching
 * a spot removes it from the queue; after the last one, the hunt objects are cleared and the
 * treasure appears at _treasureLocation.
 */
package de.talneBex.pirateHell.model.task;

import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import de.talneBex.pirateHell.service.TaskActionService;

import java.util.LinkedList;

public class TaskTreasureHunt extends TaskAbstractShipSpawn{
	
	
	
	/**
	 * Waypoints in visiting order; the head is the current target.
	 */
	public LinkedList<Vector3f> path = new LinkedList<Vector3f>();
	
	public int _amount = 0; 
	Spatial _treasureObject; 
	public Vector3f _treasureLocation; 
	

	public TaskTreasureHunt(TaskActionService taskActionService) {
		super(taskActionService);
	}

	@Override
	public void setup() {
		super.setup();
		
		Vector3f currentSpot = path.peek();
		_taskActionService.removeAndCreateNewSpot(currentSpot);
		Vector3f start = _taskActionService._missionData._playerShip.getLocalTranslation();
		_taskActionService.createTreasurePath(start, path.peek());

	}
	
	@Override
	public void execute(float tpf) {
		super.execute(tpf);
	
		Vector3f currentSpot = path.peek(); 
		boolean isNear = _taskActionService.isPlayerNearSpot(currentSpot);

		if (isNear) {
			path.pop();
			if (path.size() > 0) {
				_taskActionService.setSpotsLocation(path.peek());
				// The next path starts at the spot just reached, not at the ship's position.
				_taskActionService.createTreasurePath(currentSpot, path.peek());
			} else {
				_taskActionService.removeTreasureHuntObjects();
				_taskActionService.spawnTreasure(_amount, _treasureLocation);
			}
		}
	}

	@Override
	public boolean hasPlayerFailed() {
		return _taskActionService.isPlayerKilled();
	}

	@Override
	public boolean isFinished() {
		// The task finishes as soon as the last waypoint is removed.
		if (path.size() == 0) {
			return true;
		} else {
			return false;
		}
	}
}
