/*
 * Step that shows a message with a background image at setup. It completes, hiding the message, on
 * the first check in which the service reports the game as not paused. It never fails and does
 * nothing per frame.
 */
package de.talneBex.pirateHell.model.task;

import de.talneBex.pirateHell.service.TaskActionService;

public class TaskMessage extends Task {
	
	public String _backgroundImagePath;
	public String _message;

	public TaskMessage(TaskActionService taskActionService) {
		super(taskActionService);
	}
	
	@Override
	public void setup() {
		super.setup();
		_taskActionService.showMessage(_backgroundImagePath, _message);
	}

	@Override
	public void execute(float tpf) {
	}

	@Override
	public boolean hasPlayerFailed() {
		return false;
	}

	@Override
	public boolean isFinished() {
		// Hiding happens inside the check, so the message is removed on the same call that reports
		// the task finished.
		if(!_taskActionService.isGamePaused()){
			_taskActionService.hideMessage();
			return true;
		}
		return false;
	}

}
