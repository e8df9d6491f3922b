/*
 * Runnable test scene with a player ship and one AI ship that carries a basic attack command,
 * wired to gamepad input so the AI attack can be watched in play.
 */
package de.talneBex.pirateHell.model.command;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.CommandTestApp;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.state.ShipState;
import de.talneBex.pirateHell.state.ShotState;

public class AttackTest extends CommandTestApp {

	@Needed public MissionData _missionData;
	@Needed public ShotState _shotState;
	@Needed public MissionInputController _gamePadController;
	@Needed public ShipState _shipState;

	CommandBasicAttack cAttack;

	public AttackTest() {
		settings.setUseJoysticks(true);
		_context._components.add(new MissionData());
		_context._components.add(new ShotState());
		_context._components.add(new MissionInputController());
		_context._components.add(new ShipState());
		_context._components.add(new ConfigData());
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		
		
		inputManager.addRawInputListener(_gamePadController);
		
		_missionData._playerShip = _modFact.createPlayerShip();
		rootNode.attachChild(_missionData._playerShip);

		rootNode.attachChild(_missionData._shots);

		rootNode.attachChild(_missionData._ships);

		stateManager.attach(_shotState);

		// The command is created for the inherited AI ship before the ship is placed at (50,0,50)
		// and put into the ships node.
		cAttack = _commandFactory.createAttackCommand(_aiShip);

		_aiShip.setLocalTranslation(50f, 0, 50f);

		_aiShip.addCommand(cAttack);

		_missionData._ships.attachChild(_aiShip);

		// Ship state is attached only after the AI ship is in the ships node.
		stateManager.attach(_shipState);
	}

	@Override
	public void simpleUpdate(float tpf) {
		super.simpleUpdate(tpf);
	}

	public static void main(String[] args) {
		new AttackTest().start();
	}
}
