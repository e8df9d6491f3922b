/*
 * Waits the given number of seconds, counting down by frame time, and fails only if the player
 * dies.
 */
package de.talneBex.pirateHell.model.task;

import de.talneBex.pirateHell.service.TaskActionService;

public class TaskWait extends Task {

	private float _time = 0;

	public TaskWait(TaskActionService taskActionService, float time) {
		super(taskActionService);
		this._time = time;
	}

	@Override
	public void execute(float tpf) {
		_time -= tpf;
	}

	@Override
	public boolean isFinished() {
		// A start time of zero or less finishes on the first check.
		if (_time <= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean hasPlayerFailed() {
		return _taskActionService.isPlayerKilled();
	}

}
