/*
 * Harbour defence built on the ship spawner. Setup finds the terrain's "town" node and wraps each
 * building that is not already a HitableNode in one with hit points, putting the wrappers back in
 * the town. Each frame it spawns siege ships on a delay up to _amountSiegeShips at random spawn
 * points, runs the normal enemy refill, and marks buildings below zero health with fire and smoke.
 * It also drops dead siege ships and counts _timeLeft down, sending the time and the buildings
 * left to the service. The player wins when the time runs out and fails when no building is left.
 */
package de.talneBex.pirateHell.model.task;

import com.jme3.effect.ParticleEmitter;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.HitableNode;
import de.talneBex.pirateHell.service.TaskActionService;

import java.util.ArrayList;

public class TaskProtectHarbour extends TaskAbstractShipSpawn {
	
	public static final String NAME_TOWN_NODE = "town";
	
	/**
	 * Base hit points for a building that gets wrapped when the task's own town is not used.
	 */
	private static final float HITPOINTS = 23;
	private static final int MINBUILDINGSTOSURVIVE = 1;
	
	private ArrayList<HitableNode> _targetBuildings = new ArrayList<>();
	
	public ShipKey _siegeShipType = ShipKey.BRIGG;
	
	/**amount of simultaneous presence**/
	public int _amountSiegeShips = 2;
	/**
	 * Starts at 0, so the first siege ship is requested on the first execute call.
	 */
	private float _spawnSiegeShipDelayer = 0;
	
	/**a number of posible spawnpoints for siegeships**/
	public Vector3f[] _siegeShipSpawnPositions = null;
	
	/**how much buildings left**/
	private int _buildingsLeft = Integer.MAX_VALUE;
	
	/**how much time left to win**/
	public float _timeLeft = 0;
	
	/**use buildings in your model //Spatials=Buildings else HitableNodes**/
	public boolean _useOwnTown = false;
	
	/**delay between siegeShipSpawns**/
	public float _spawnSiegeShipDelay = 5;
	
	private ArrayList<AIShip> _siegeShips = new ArrayList<>();

	public TaskProtectHarbour(TaskActionService taskActionService) {
		super(taskActionService);
	}

	@Override
	public void setup() {
		
		_taskActionService._missionStateController.showInfoLayer();
		
		//test for custom node
		Spatial townNode = _taskActionService._missionData._terrain.getChild(NAME_TOWN_NODE);
		
		// Without a town node, no buildings are tracked and _buildingsLeft becomes 0 after setup.
		if(townNode != null && townNode instanceof Node){
			
			Node town = (Node)townNode;
			
			//remove unused buildings
			if(_useOwnTown){
				_taskActionService.removeUnusedBuildings(town);
			}
			
			// Counted after unused buildings are removed, so the hit-point scaling uses the
			// remaining count.
			int amountBuildings = town.getChildren().size();
			
			_targetBuildings.clear();
			for (Spatial building : town.getChildren()) {
				
				building.removeFromParent();
				
				if(building instanceof HitableNode){
					_targetBuildings.add((HitableNode) building);
					
				} else {
				
					HitableNode hitable = new HitableNode();
					
					//set hitpoints corresponding to count //own town hitpoints hold constant -> building count from 9to6 + 23hp = 9/6*23 -> 3building gives 34.5 insted of 23
					if(_useOwnTown){
						// This keeps the total town health at 9 × 23. For example, 6 buildings get
						// 9/6 × 23 = 34.5 each, and 9 buildings get 23.
						float hitpoints = ((float)9/amountBuildings) * HITPOINTS;
						hitable._currentHealth = hitpoints;
						hitable._maxHealth = hitpoints;
					} else {
						hitable._currentHealth = HITPOINTS;
						hitable._maxHealth = HITPOINTS;
					}
					
					//place
					hitable.setLocalTranslation(building.getLocalTranslation().clone());
					building.setLocalTranslation(Vector3f.ZERO.clone());
					
					//add
					hitable.attachChild(building);
					_targetBuildings.add(hitable);
				}
				
			}
			
			//replace in scene
			for (HitableNode conv : _targetBuildings) {
				town.attachChild(conv);
			}
			
		}
		
		// The spawner's setup runs after the town is rebuilt, and _buildingsLeft is read from the
		// final list.
		super.setup();
		
		_buildingsLeft = _targetBuildings.size();
	}

	@Override
	public void execute(float tpf) {
		//spawn siege ships
		if(_spawnSiegeShipDelayer > 0){
			_spawnSiegeShipDelayer -= tpf;
		} else {
			_spawnSiegeShipDelayer = _spawnSiegeShipDelay;
			spawnSiegeShip();
		}
		
		super.execute(tpf);
		
		//test buildings
		for (int i = 0; i < _targetBuildings.size(); i++) {
			HitableNode building = _targetBuildings.get(i);
			// The building is removed from the list right after its effects are attached, so fire
			// and smoke are added only once per building.
			if(building._currentHealth < 0){
				//add flames smoke
				ParticleEmitter fire = _taskActionService._partFact.createFire(20, 2, 15, 6);
				ParticleEmitter smoke = _taskActionService._partFact.createSmock();
				smoke.setHighLife(8);
				smoke.setLowLife(8);
				smoke.move(0, 5, 0);
				
				building.attachChild(fire);
				building.attachChild(smoke);
				
				//remove
				_targetBuildings.remove(i--);
				
				_buildingsLeft--;
			}
		}
		
		//test siegeships
		for (int i = 0; i < _siegeShips.size(); i++) {
			AIShip ship = _siegeShips.get(i);
			
			if(ship._currentHealth <= 0){
				
				_siegeShips.remove(i);
				i--;
				
				//TODO add explosion?
			}
			
		}
		
		//timer countdown
		_timeLeft -= tpf;
		
		//update display
		_taskActionService.writeSiegeInfos(_timeLeft, _buildingsLeft);
		
	}
	
	private void spawnSiegeShip(){
		//skip spawning if the amount is present
		if( _siegeShips.size()>=_amountSiegeShips ){
			return;
		}
		
		//spawn
		int index = FastMath.nextRandomInt(0, _siegeShipSpawnPositions.length-1);
		// The live list of standing buildings is passed in as the siege ship's targets.
		AIShip siegeShip = _taskActionService.spawnSiegeShip(_siegeShipType, _targetBuildings, _siegeShipSpawnPositions[index]);
		_taskActionService.createAndShowArrow(siegeShip);
		_siegeShips.add(siegeShip);
	}
	
	@Override
	public boolean hasPlayerFailed() {
		// With a minimum of 1, the task fails only once every building is destroyed.
		if(_buildingsLeft < MINBUILDINGSTOSURVIVE){
			return true;
		}
		return false;
	}

	@Override
	public boolean isFinished() {
		// Only the timer decides success. The failure check is a separate call.
		if(_timeLeft<=0){
			return true;
		}
		return false;
	}

}
