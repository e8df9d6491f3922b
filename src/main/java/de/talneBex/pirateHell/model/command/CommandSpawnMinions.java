package de.talneBex.pirateHell.model.command;

import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommandSpawnMinions extends Command {
	
	
	
	/**
	 * at which time intervalls the ship summons minions and checks if not enough are there
	 */
	float counter = 5;
	
	/**
	 * a list of all currently living minions that spawned from this ship
	 */
	List<AIShip> _currentMinions = new ArrayList<AIShip>();
	
	/**
	 * the type of minions that will spawn
	 */
	public ShipKey _minionType = ShipKey.UNDEAD_MINION;
	
	/**
	 * the positions where the minions are spawned
	 */
	private static final List<Vector3f> spawnPositions = Arrays.asList(
			new Vector3f(30, 0, -30), 
			new Vector3f(30, 0, 30), 
			new Vector3f(-30, 0, 30),
			new Vector3f(-30, 0, -30));
	
	Node _victim = null;

	/**
	 * how many minions will be on the field at once
	 */
	int _minionCount = 4;
	
	/**
	 * logic command for spawning minions (regular ships) around the victim at regular intervalls.
	 * @param owner the parent boss
	 * @param victim who this command is used to attack
	 * @param shipActionService
	 * @param minionType the type of minions to spawn
	 * @param count how many minions will be on the field at once
	 */
	public CommandSpawnMinions(AIShip owner, Node victim, ShipActionService shipActionService, ShipKey minionType, int count) {
		super(owner, shipActionService);
		_victim = victim;
		_minionType = minionType;
		_minionCount = count;
	}

	@Override
	public void prepare() {
	}

	@Override
	public void execute(float tpf) {

		// Dead minions are checked and replaced every 5 seconds.
		counter -= tpf;
		if (counter < 0) {

			Vector3f spawnPosition;
			
			int minionCount = 0;
			
			//check the minions we already summoned for death
			while (minionCount < _currentMinions.size()){
				AIShip minion = _currentMinions.get(minionCount);
				if (minion.getParent() == null) {
					//remove minion from list if it is dead
					_currentMinions.remove(minionCount--);
				}
				minionCount++;
			}
			
			//create enough minions to match the _minionCount value
			//spawn minions around the victim's location
			for (; minionCount < _minionCount; minionCount++) {
				spawnPosition = _victim.getLocalTranslation().add(spawnPositions.get(minionCount));

				switch (_minionType) {
				case UNDEAD_MINION:
					_currentMinions.add(_shipActionService.spawnUndeadMinions(spawnPosition));
					break;
				case BURNING_MINION:
					// Only undead minions use the computed position. The other types are placed by
					// the service.
					_currentMinions.add(_shipActionService.spawnBurningMinions());
					break;
				default:
					_currentMinions.add(_shipActionService.spawnStandardMinion(_minionType));
					break;
				}
			}
			counter = 5;
		}
		
		// While the owner's health is below zero, every tracked minion is set to -1 health on each
		// frame.
		if(_commandOwner._currentHealth < 0 ){
			for(AIShip minion : _currentMinions){
				minion._currentHealth = -1;
			}
		}
		
	}

	@Override
	public void stop() {
	}

}
