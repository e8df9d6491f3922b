/*
 * Starts a standalone jME application with joystick input that loads a four-islands mission and
 * puts one AI ship on a two-spot follow-path command to watch it run. The constructor registers
 * components in the shared context. The @Needed fields are read only in simpleInitApp, after the
 * base setup has run.
 */
package de.talneBex.pirateHell.model.command;

import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import com.jme3.math.Vector3f;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.CommandTestApp;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.MissionKeys;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.pirateHell.service.ProfileService;
import de.talneBex.pirateHell.state.MissionState;
import de.talneBex.pirateHell.state.ShipState;

public class FollowPathTest extends CommandTestApp{
	
	@Needed
	public MissionData _missionData;
	
	@Needed
	public MissionInputController _gamePadController;
	
	@Needed
	public ShipState _shipState;
	
	@Needed
	public MissionState _missionState;
	
	@Needed
	public Missions _missions;
	
	
	public FollowPathTest(){
		super();
		// Set in the constructor, before start, so the joystick setting is in place when the
		// application creates its input.
		settings.setUseJoysticks(true);
		
		_context._components.add(new MissionData());
		_context._components.add(new MissionInputController());
		_context._components.add(new ShipState());
		_context._components.add(new MissionState());
		_context._components.add(new ConfigData());
		_context._components.add(new Missions());
		_context._components.add(new ShipTypes());
		_context._components.add(new ProfileService());
		_context._components.add(new FileService());
		_context._components.add(new ProcessorFilterFactory());
	}
	
	@Override
    public void simpleInitApp(){
		super.simpleInitApp();
		
		// The controller receives every raw input event directly.
		inputManager.addRawInputListener(_gamePadController);
		_missionData._playerShip = _modFact.createPlayerShip();
		_missionState.setupMission(	_missions.get(MissionKeys.C1M2_FOURISLANDS), 
									rootNode);
		// The ship starts away from both path spots, at (50, 0, 50).
		_aiShip.setLocalTranslation(50, 0, 50);

		CommandFollowPath followCommand = _commandFactory.createFollowPathCommand(_aiShip);
		followCommand.addPatrolSpot(new Vector3f(10, 0, 10));
		followCommand.addPatrolSpot(new Vector3f(50, 0, 0));
		_aiShip.addCommand(followCommand);
		
		// Attached under the mission's ships node rather than rootNode.
		_missionData._ships.attachChild(_aiShip);
		// Attached last, after the ships and the mission are in place.
		stateManager.attach(_shipState);
	}

	
	public static void main(String[] args){
		new FollowPathTest().start();
	}

}
