/*
 * Starts a debug game window that loads one fixed mission, places three boss ships in it and lets
 * the ship state drive them. The constructor registers every component in the context and wires
 * them, so the @Needed fields, which no line here assigns, are ready once the engine calls
 * simpleInitApp. simpleInitApp then creates the player ship, sets up the mission under the root
 * node, adds the bosses to the mission's ship node, removes the town from the terrain and attaches
 * the input controller and the ship state.
 */
package de.talneBex.pirateHell.state;

import de.talneBex.pirateHell.state.CriticalHealthState;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.system.AppSettings;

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
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.pirateHell.model.Polygon;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.pirateHell.service.GraphService;
import de.talneBex.pirateHell.service.ProfileService;
import de.talneBex.pirateHell.service.ShipActionService;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class TestMissionLoading extends DebugPirateApplication {

	@Needed public MissionState _missionState;
	@Needed public ModelFactory _modFact;
	@Needed public MissionData _missionData;
	@Needed public GraphService _graphService;
	@Needed public ShipActionService _actionService;
	@Needed public ShipState _shipState;
	@Needed public DummyGeomGenerator _dumGen;
	@Needed public MissionInputController _controller;
	@Needed public Missions _missions;
	@Needed public ShipTypes _shipTypes;
	
	/**
	 * Every component is added to the context before the single wireComponents call below,
	 * including ones this class never references directly, such as CriticalHealthState and
	 * FileService.
	 */
	public TestMissionLoading() {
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
		_context._components.add(new ParticleFactory());
		_context._components.add(new Missions());
		_context._components.add(new ProfileService());
		_context._components.add(new ShipTypes());
		_context._components.add(new ProcessorFilterFactory());
		_context._components.add(new CriticalHealthState());
		
		_context.wireComponents();
	}
	
	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		_missionData._playerShip = _modFact.createPlayerShip();
		
		_missionState.setupMission(_missions.get(MissionKeys.C4M3_PROTECTOWNHARBOUR), rootNode);
		
		// Create some ships
		Spatial blackBossShip = _modFact.createAIShip(_shipTypes.get(ShipKey.BOSS_BLACK));
		// move offsets from the spatial's current translation, so the three bosses end up at
		// (10,0,120), (-20,0,140) and (0,0,100) if the factory returns them at the origin.
		blackBossShip.move(10, 0, 120);
		
		Spatial priestBossShip = _modFact.createAIShip(_shipTypes.get(ShipKey.BOSS_PRIEST));
		priestBossShip.move(-20, 0, 140);
		
		Spatial ghostBossShip = _modFact.createAIShip(_shipTypes.get(ShipKey.BOSS_GHOST));
		ghostBossShip.move(0, 0, 100);
		
		_missionData._ships.attachChild(blackBossShip);
		_missionData._ships.attachChild(priestBossShip);
		_missionData._ships.attachChild(ghostBossShip);
		
		
		// Let the town node disappear
		Node terrain = _missionData._terrain;
		// detachChildNamed only looks at direct children of the terrain node and detaches the
		// first one named town; if none matches, the terrain is left unchanged.
		terrain.detachChildNamed("town");
		
		_manualCamEnabled = true;
		
		
		inputManager.addRawInputListener(_controller);
		
		// Test movement
		stateManager.attach(_shipState);
		// Attaching the ship state to the state manager makes the engine call its update every
		// frame; the statistics overlay is then turned off.
		setDisplayStatView(false);
	}

	/**
	 * Places one box at each of the two given points and draws every polygon of the mission's
	 * polygon net through the graph service, all onto the root node.
	 */
	private void drawDebugStuff(Vector3f point2, Vector3f point3) {
		
		// Draw two debug boxes and the polygons
		
		Geometry b1 = _dumGen.createBox();
		b1.setLocalTranslation(point2);
		
		Geometry b2 = _dumGen.createBox();
		b2.setLocalTranslation(point3);	
		
		rootNode.attachChild(b1);
		rootNode.attachChild(b2);
		
		for (Polygon polygon : _missionData._polyNet) {
			_graphService.drawPolygon(polygon, rootNode);
		}
		
	}

	@Override
	public void simpleUpdate(float tpf) {
		super.simpleUpdate(tpf);
	}
	
	public static void main(String[] args) {
		TestMissionLoading app = new TestMissionLoading();
		// AppSettings(true) starts from the engine defaults; the settings are assigned before
		// start so they apply when the window is created.
		app.settings = new AppSettings(true);
		app.settings.setUseJoysticks(true);
		app.settings.setVSync(true);
		app.start();
	}
	
}
