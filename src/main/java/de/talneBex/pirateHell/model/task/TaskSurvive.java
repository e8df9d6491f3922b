/*
 * Counts _timeLeft down by frame time while ships spawn, showing the remaining whole seconds, and
 * finishes at zero unless the player dies first.
 */
package de.talneBex.pirateHell.model.task;

import de.talneBex.pirateHell.service.TaskActionService;

public class TaskSurvive extends TaskAbstractShipSpawn{
	
	public float _timeLeft = 0; 
	
	public TaskSurvive(TaskActionService taskActionService) {
		super(taskActionService);
		
	}
	
	@Override
	public void execute(float tpf) {
		super.execute(tpf);
		// The cast truncates, so 9.7 seconds shows as 9; the text shows the value before this
		// frame's decrease.
		_taskActionService._missionStateController.setInfoText("time left:"  + (int) _timeLeft);
		_timeLeft -= tpf;
	}

	@Override
	public boolean hasPlayerFailed() {
		return _taskActionService.isPlayerKilled();
	}

	@Override
	public boolean isFinished() {
		if (_timeLeft <= 0) {
			return true;
		} else {
			return false;
		}
	}
}
