/*
 * Sets up a player ship at (0, 0, 30) and an AI ship patrolling three spots, and steps the AI
 * ship's command manually each frame through ShipState.
 */
package de.talneBex.pirateHell.model.command;

import de.talneBex.pirateHell.data.ConfigData;
import com.jme3.math.Vector3f;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.CommandTestApp;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.state.ShipState;

public class PatrolSuicideTest extends CommandTestApp{
	
	@Needed
	public MissionData _missionData;
	
	@Needed
	public ShipState _shipState;
	
	public PatrolSuicideTest(){
		super();
		_context._components.add(new ShipState());
		_context._components.add(new MissionData());
		_context._components.add(new ConfigData());
	}

	@Override
    public void simpleInitApp(){
		super.simpleInitApp();
		
		_missionData._playerShip = _modFact.createPlayerShip();
		_missionData._playerShip.setLocalTranslation(0, 0, 30);
		rootNode.attachChild(_missionData._playerShip);
		
		CommandPatrol patrolC = _commandFactory.createPatrolCommand(_aiShip);
		// Three spots forming a triangle: the origin, 50 along x, and 50 along z.
		patrolC.addPatrolSpot(new Vector3f(0,0,0));
		patrolC.addPatrolSpot(new Vector3f(50,0,0));
		patrolC.addPatrolSpot(new Vector3f(0,0,50));
		
		_aiShip.addCommand(patrolC);
		// Both ships hang directly under rootNode here.
		rootNode.attachChild(_aiShip);
		
		stateManager.attach(_shipState);
	}
	
	@Override
	public void simpleUpdate(float tpf){
		super.simpleUpdate(tpf);
		// Runs after the base update, once per frame with that frame's tpf.
		_shipState.updateCommand(_aiShip, tpf);
	}
	
	public static void main(String[] args){
		new PatrolSuicideTest().start();
	}

}
