/*
 * Standalone gameplay test. The constructor registers a fixed list of components by hand and wires
 * them, with no classpath scan. simpleInitApp loads one mission, adds two AI ships with attack
 * commands and four treasures, hooks the mission input controller to raw input, and attaches the
 * ship, shot, particle and pickable states. A GUI text line is rebuilt every frame with the
 * player's loot, health and position. Each @Needed field is set only by the wiring call, so the
 * list must hold a matching instance for each of them before simpleInitApp runs.
 */
package de.talneBex.pirateHell.core;

import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.pirateHell.service.PauseService;
import de.talneBex.pirateHell.service.TaskActionService;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.pirateHell.state.CriticalHealthState;
import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.math.Vector3f;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.MissionKeys;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.factory.CommandFactory;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.command.Command;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.pirateHell.service.GraphService;
import de.talneBex.pirateHell.service.ProfileService;
import de.talneBex.pirateHell.service.ShipActionService;
import de.talneBex.pirateHell.state.MissionState;
import de.talneBex.pirateHell.state.ParticleState;
import de.talneBex.pirateHell.state.PickableState;
import de.talneBex.pirateHell.state.ShipState;
import de.talneBex.pirateHell.state.ShotState;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class GameplayTest extends DebugPirateApplication
{

	@Needed
	public MissionState _missionState;
	@Needed
	public ModelFactory _modFact;
	@Needed
	public MissionData _missionData;
	@Needed
	public ShipActionService _actionService;
	@Needed
	public ShipState _shipState;
	@Needed
	public MissionInputController _controller;
	@Needed
	public ShotState _shotState;
	@Needed
	public ShipTypes _ships;
	@Needed
	public ParticleFactory _partFact;
	@Needed
	public ParticleState _particleState;
	@Needed
	public CommandFactory _commandFactory;
	@Needed
	public PickableState _pickableState;
	@Needed
	public DummyGeomGenerator _dumGen;

	/**
	 * Created in createDebugText during init and rewritten every frame by updateText, so it must
	 * exist before the first simpleUpdate.
	 */
	BitmapText _debugText;
	AIShip _aiShip;

	public GameplayTest()
	{
		_context._components.add(new MissionState());
		_context._components.add(new ModelFactory());
		_context._components.add(new MissionData());
		_context._components.add(new GraphService());
		_context._components.add(new ShipActionService());
		_context._components.add(new ShipState());
		_context._components.add(new MissionInputController());
		_context._components.add(new CommandFactory());
		_context._components.add(new ConfigData());
		_context._components.add(new FileService());
		_context._components.add(new ShotState());
		_context._components.add(new ParticleFactory());
		_context._components.add(new ShipTypes());
		_context._components.add(new CommandFactory());
		_context._components.add(new ParticleState());
		_context._components.add(new PickableState());
		_context._components.add(new ProfileService());
		_context._components.add(new CriticalHealthState());
		_context._components.add(new ProcessorFilterFactory());
		_context._components.add(new TaskActionService());
		_context._components.add(new PauseService());
		_context._components.add(new AudioState());
		_context._components.add(new HarbourData());
		_context.wireComponents();
	}

	@Override
	public void simpleInitApp()
	{
		super.simpleInitApp();

		Missions missions = new Missions();

		// The mission is built under rootNode first; the ships below are attached into
		// _missionData._ships, which needs that node to exist by then.
		_missionState.setupMission(missions.get(MissionKeys.C1M4_THREEISLANDS), rootNode);


		// Each AI ship gets its attack command from the factory before it is attached; the field
		// is reused for the second ship, so afterwards it refers only to the battle ship.
		this._aiShip = _modFact.createAIShip(_ships.get(ShipKey.BOSS_GHOST));
		Command cAttack = _commandFactory.createAttackCommand(_aiShip);
		_aiShip.setLocalTranslation(new Vector3f(-60f, 0f, -60f));
		_aiShip.setLocalTranslation(100, 0, 100);
		_aiShip.addCommand(cAttack);
		_missionData._ships.attachChild(this._aiShip);

		_aiShip = _modFact.createAIShip(_ships.get(ShipKey.BATTLE_SHIP));
		cAttack = _commandFactory.createAttackCommand(_aiShip);
		_aiShip.setLocalTranslation(new Vector3f(20f, 0f, 10f));
		_aiShip.addCommand(cAttack);

		_missionData._ships.attachChild(this._aiShip);

		// Four treasure pickups are placed through the pickable state before that state is
		// attached.
		for (int i = 0; i < 4; i++)
		{
			_pickableState.putTreasure();
		}

		// As a raw listener, the controller receives every key, mouse and joystick event directly.
		inputManager.addRawInputListener(_controller);

		// The states are attached only after the mission, the ships and the treasures are in
		// place.
		stateManager.attach(_shipState);
		stateManager.attach(_shotState);
		stateManager.attach(_particleState);
		stateManager.attach(_pickableState);

		createDebugText();
	}

	private void createDebugText()
	{
		BitmapFont font = this.getAssetManager().loadFont("Interface/Fonts/Default.fnt");
		this._debugText = new BitmapText(font, false);
		// Placeholder text; updateText replaces it on the first frame.
		this._debugText.setText("rolf");
		// GUI coordinates are pixels from the bottom-left corner, so this line sits 400 pixels up
		// the left edge.
		this._debugText.setLocalTranslation(0, 400, 0);

		this.guiNode.attachChild(this._debugText);
	}

	private void updateText()
	{
		// Reads the player ship from _missionData every frame, so that ship must be set from the
		// first update on; each value goes on its own line.
		StringBuilder str = new StringBuilder().append("player gold: ").append(this._missionData._playerShip._currentLoot).append("\n")
				.append("player health: ").append(this._missionData._playerShip._currentHealth).append("\n").append("position: ").append(this._missionData._playerShip.getLocalTranslation());

		this._debugText.setText(str.toString());
	}

	@Override
	public void simpleUpdate(float tpf)
	{
		super.simpleUpdate(tpf);

		updateText();
	}

	public static void main(String[] args)
	{
		GameplayTest app = new GameplayTest();
		app.settings.setUseJoysticks(true);
		app.settings.setVSync(true);
		// Opens a 1280 by 1024 window with vsync and joystick input enabled.
		app.settings.setResolution(1280, 1024);
		app.start();
	}

}
