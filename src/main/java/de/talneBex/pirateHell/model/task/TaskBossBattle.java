/*
 * Boss fight step: setup asks the service to spawn the ship for _bossKey. Once that ship's health
 * is at zero or below, a five-second delay runs down. After the delay, the task finishes and
 * stores the boss's final transform in the mission's general values. The player fails if the
 * service reports the player killed.
 */
package de.talneBex.pirateHell.model.task;

import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.TaskActionService;

public class TaskBossBattle extends Task {
	
	private AIShip _bossShip = null;
	public ShipKey _bossKey;
	/**
	 * Seconds to wait after the boss dies before the task counts as finished.
	 */
	private float _delayer = 5;

	public TaskBossBattle(TaskActionService taskActionService) {
		super(taskActionService);

	}
	
	@Override
	public void setup() {
		super.setup();
		
		_bossShip = _taskActionService.spawnBoss(_bossKey);
		
		
		
	}

	@Override
	public void execute(float tpf) {
		// _bossShip is set only in setup, so setup must run before execute and isFinished.
		if(_bossShip._currentHealth<=0){
			_delayer-=tpf;
		}
	}

	@Override
	public boolean hasPlayerFailed() {
		//TODO ability to spawn new ship
		return _taskActionService.isPlayerKilled();
	}

	@Override
	public boolean isFinished() {
		if(_bossShip._currentHealth<=0 && _delayer<0){
			
			// Records where the boss died. This is written again on every call that returns true.
			_taskActionService._missionData._generalValues.put(
					MissionData.GENERAL_VALUE_KEYS.BOSS_DYINGPOSITION,
					_bossShip.getLocalTransform());
			
			return true;
		}
		return false;
	}

}
