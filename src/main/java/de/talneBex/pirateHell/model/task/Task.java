/*
 * Base lifecycle for mission steps, each bound to a TaskActionService. setup() clears _isNew,
 * execute runs each frame, and the two checks report failure and completion.
 */
package de.talneBex.pirateHell.model.task;

import de.talneBex.pirateHell.service.TaskActionService;

public abstract class Task {
	
	public TaskActionService _taskActionService;
	
	/**
	 * Stays true until setup() runs, so subclasses that override setup must call super.setup().
	 */
	public boolean _isNew = true;
	
	public Task(TaskActionService taskActionService){
		_taskActionService = taskActionService;
	}
	
	public void setup(){
		_isNew = false;
	}
	
	public abstract void execute(float tpf);
	
	public abstract boolean hasPlayerFailed();
	
	public abstract boolean isFinished();

}
