/*
 * Kill-count task built on the ship spawner. It shows the info layer, stops spawning once the
 * kills plus the ships still alive would go past _estimatedKills, shows the progress as "kills:
 * x/y", and finishes when the kills reach the estimate.
 */
package de.talneBex.pirateHell.model.task;

import de.talneBex.pirateHell.service.TaskActionService;

public class TaskBringemHell extends TaskAbstractShipSpawn {

	public int _estimatedKills = 0;

	public TaskBringemHell(TaskActionService taskActionService) {
		super(taskActionService);
	}

	@Override
	public void setup() {
		super.setup();

		_taskActionService._missionStateController.showInfoLayer();

	}

	@Override
	public void execute(float tpf) {
		//no more spawns if done
		if(_killedInThisTask+_spawnedShips.size()>_estimatedKills){
			_spawnShips = false;
		}
		
		super.execute(tpf);
		
		String text = "kills: "+_killedInThisTask+"/"+_estimatedKills;
		_taskActionService._missionStateController.setInfoText(text);
	}

	@Override
	public boolean hasPlayerFailed() {
		return _taskActionService.isPlayerKilled();
	}

	@Override
	public boolean isFinished() {
		if(_estimatedKills<=_killedInThisTask){
			return true;
		}
		return false;
	}

}
