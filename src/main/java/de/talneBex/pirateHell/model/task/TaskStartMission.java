/*
 * Moves the player ship from a spawn point toward a target with input disabled, then returns
 * control. setup places the ship at _spawnPoint; each execute call steps it toward _target until
 * it is within 5 units. This task never fails.
 */
package de.talneBex.pirateHell.model.task;

import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import de.talneBex.pirateHell.service.TaskActionService;

public class TaskStartMission extends Task {

	public Vector3f _target = null;
	public Vector3f _spawnPoint = null;
	private boolean _finished = false;

	public TaskStartMission(TaskActionService taskActionService) {
		super(taskActionService);
	}

	@Override
	public void setup() {
		super.setup();
		_taskActionService.disablePlayerInput();
		_taskActionService._missionData._playerShip
				.setLocalTranslation(_spawnPoint);
	}

	@Override
	public void execute(float tpf) {
		Node playerShip = _taskActionService._missionData._playerShip;

		// Reaching the target re-enables input in the same frame the task marks itself finished.
		if (playerShip.getLocalTranslation().distance(_target) < 5) {
			_finished = true;
			_taskActionService.enablePlayerInput();

		} else {
			_taskActionService.movePlayerShip(_target, tpf);
		}

	}

	@Override
	public boolean hasPlayerFailed() {
		return false;
	}

	@Override
	public boolean isFinished() {
		return _finished;
	}

}
