/*
 * Gold goal on top of the ship spawner. Setup stores the player's loot as a baseline. The task
 * finishes once the service's current gold minus that baseline reaches _estimatedGold, and it
 * fails if the player is killed.
 */
package de.talneBex.pirateHell.model.task;

import de.talneBex.pirateHell.service.TaskActionService;

public class TaskPlunder extends TaskAbstractShipSpawn  {

	public int _estimatedGold = 0;
	
	public int _playersGoldAtTaskStart; 
	
	public TaskPlunder(TaskActionService taskActionService) {
		super(taskActionService);
	}
	
	@Override
	public void setup() {
		super.setup();
		
		//store player money
		_playersGoldAtTaskStart = _taskActionService._missionData._playerShip._currentLoot;
		
	}
	
	@Override
	public void execute(float tpf) {
		super.execute(tpf);
	}

	@Override
	public boolean hasPlayerFailed() {
		//TODO add ability to spawn new player ship by fleetship death
		
		return _taskActionService.isPlayerKilled();
	}

	@Override
	public boolean isFinished() {
		
		// For example, starting at 100 with 250 now and a goal of 120 gives 150 ≥ 120, so the task
		// is finished.
		int gold = _taskActionService.getPlayersCurrentGold() - _playersGoldAtTaskStart;
		
		if(gold>=_estimatedGold){
			return true;
		}
		
		return false;
	}

}
