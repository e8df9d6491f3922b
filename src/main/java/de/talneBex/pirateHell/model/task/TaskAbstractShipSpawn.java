/*
 * Task base that keeps enemy ships topped up to _maxShipCount. It also counts how many of its
 * ships have died. At setup it adopts every BasicShip already under the mission's ship node. Each
 * execute call then drops ships with no health left, adds them to _killedInThisTask and, on a
 * timer, asks the service for replacements. Subclasses can stop spawning through _spawnShips and
 * can supply attack targets by overriding getTargets.
 */
package de.talneBex.pirateHell.model.task;

import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.pirateHell.service.TaskActionService;

import java.util.ArrayList;
import java.util.List;

public abstract class TaskAbstractShipSpawn extends Task {
	
	public TaskAbstractShipSpawn(TaskActionService taskActionService) {
		super(taskActionService);
	}
	
	/**
	 * The countdown starts at 2, so the first refill comes after about two seconds and later ones
	 * every five seconds.
	 */
	private static final float SPAWN_INTERVAL = 5f;
	
	public int _maxShipCount = 0;
	private float _spawnInterval = 2;
	public int _killedInThisTask = 0;
	public boolean _spawnShips = true;
	
	public ArrayList<ShipKey> _typeNames = new ArrayList<>();
	/**upper bounds of different shipTypes**/
	public ArrayList<Float> _upperBound = new ArrayList<>();

	//all the current shipNodes
	ArrayList<BasicShip> _spawnedShips = new ArrayList<>();
	
	@Override
	public void setup() {
		super.setup();
		// Ships already in the mission are tracked too, so they count toward the cap and toward
		// kills.
		for (Spatial ship : _taskActionService._missionData._ships.getChildren()) {
			if(ship instanceof BasicShip){
				_spawnedShips.add((BasicShip) ship);
			}
		}
	}
	
	@Override
	public void execute(float tpf) {
		//check ships
		int deadOnes = checkAndRemoveCurrentShips();
		_killedInThisTask+=deadOnes;
		
		if(_spawnInterval < 0){
			
			if(_spawnShips){//else stop spawning
				
				//calc ammount to spawn
				int shipsToSpawn = _maxShipCount-_spawnedShips.size();
				
				//spawn them
				List<BasicShip> newShips = _taskActionService.spawnShips(this, getTargets(), shipsToSpawn);
				_spawnedShips.addAll(newShips);
				
			}
			
			// The timer resets even when spawning is off, so a refill check happens only once per
			// interval.
			_spawnInterval = SPAWN_INTERVAL;
		}
		_spawnInterval-=tpf;
	}
	
	private int checkAndRemoveCurrentShips() {
		int deadOnes = 0;
		// Moving the index back after a removal means the element that shifted into slot i is not
		// skipped.
		for (int i = 0; i < _spawnedShips.size(); i++) {
			BasicShip ship = _spawnedShips.get(i);
			if(ship._currentHealth<=0){
				_spawnedShips.remove(i);
				i--;
				deadOnes++;
			}
		}
		return deadOnes;
	}

	/**override it to inserted Targets of the type you need: instal ships/AIShip, or buildings/HitabelNode ***/
	protected List<Node> getTargets(){
		return null;
	}
}
