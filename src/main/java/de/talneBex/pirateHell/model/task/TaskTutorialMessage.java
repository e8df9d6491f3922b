/*
 * Shows a tutorial message whose image depends on the input device in the configuration.
 */
package de.talneBex.pirateHell.model.task;

import de.talneBex.pirateHell.service.TaskActionService;

public class TaskTutorialMessage extends TaskMessage {

	public String _alternateImagePath;
	
	public TaskTutorialMessage(TaskActionService taskActionService) {
		super(taskActionService);
	}

	@Override
	public void setup() {
		super.setup();
		
		// With a gamepad the inherited _backgroundImagePath is used; otherwise
		// _alternateImagePath.
		if (_taskActionService._pirateApp._configData._useGamepad) {
			_taskActionService.showMessage(_backgroundImagePath, _message);	
		} else {
			_taskActionService.showMessage(_alternateImagePath, _message);
		}
	}
}
