/*
 * Escort task built on the ship spawner. Setup spawns _numberOfShips charges along _pathSpots,
 * each with an arrow and a health display. Every frame, an escort whose health is below zero
 * counts as dead, and one with no commands left counts as arrived. Arrived escorts are removed
 * from the scene, and both kinds leave the tracked list. The task fails if too many die or the
 * player is killed. It finishes once enough escorts arrive, and then pays _amountGold into the
 * player's loot. Spawned enemies target the escorts and the player ship.
 */
package de.talneBex.pirateHell.model.task;

import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.TaskActionService;

import java.util.ArrayList;
import java.util.List;

public class TaskProtect extends TaskAbstractShipSpawn {
	
	
	public int _minimumToSurvive;
	
	public int _survived = 0;
	public int _dead = 0;
	
	//gold reward on success
	public int _amountGold = 0;
	
	public int _numberOfShips = 0;
	
	public List<Vector3f> _pathSpots;
	
	public ArrayList<AIShip> _shipsToProtect = new ArrayList<>();

	public TaskProtect(TaskActionService taskActionService) {
		super(taskActionService);
	}
	
	@Override
	public void setup() {
		super.setup();
		
		//spawnships
		for (int i = 0; i < _numberOfShips; i++) {
			// Every escort starts at the first path spot, so _pathSpots needs at least one entry.
			// The x offset spreads them out: 0 gives -15, 1 gives 0, and 2 gives 15.
			AIShip ship = _taskActionService.spawnCharge(_pathSpots.get(0), _pathSpots);
			ship.move(-15+15*i, 0, 0);
			_shipsToProtect.add(ship);
			
			//add stuff needed
			_taskActionService.createAndShowArrow(ship);
			_taskActionService.createHealthInfo(ship);
			
			_taskActionService._missionStateController.showInfoLayer();
			
		}
		
	}
	
	@Override
	public void execute(float tpf) {
		super.execute(tpf);
		
		for (int i = 0; i < _shipsToProtect.size(); i++) {
			AIShip ship = _shipsToProtect.get(i);
			
			//dead
			if(ship._currentHealth< 0){
				
				//remove AIShip
				_shipsToProtect.remove(i--);
				
				_dead++;
				
			}else
			
			//path finished
			if(ship.getCommands().size() == 0){
				
				ship.removeFromParent();
				_shipsToProtect.remove(i--);
				_survived++;
				
			}
			
			
		}
		
		_taskActionService._missionStateController.setInfoText("Ships left: "+_shipsToProtect.size());
		
		
	}

	@Override
	public boolean hasPlayerFailed() {
		if(_taskActionService.isPlayerKilled()){
			return true;
		}
		//check sunk 
		if(_dead > _numberOfShips-_minimumToSurvive){
			return true;
		}
		
		return false;
	}

	@Override
	public boolean isFinished() {
		
		//all ships done
		int count = _taskActionService._missionData._shipsToProtect.getChildren().size();
		// Needs the survivors to reach both the child count of the mission's protect node and the
		// minimum, with no escorts still tracked. Gold is added each time this returns true.
		if(_survived >= count && _survived >= _minimumToSurvive && _shipsToProtect.size() == 0){
			
			//give plunder
			_taskActionService._missionData._playerShip._currentLoot += _amountGold;
			
			return true;
		}
		
		return false;
	}
	
	@Override
	protected List<Node> getTargets() {
		// The escorts come first, then the player ship, as targets for spawned enemies.
		List<Node> targets = new ArrayList<>();
		targets.addAll(_shipsToProtect);
		targets.add(_taskActionService._missionData._playerShip);
		return targets;
	}

}
