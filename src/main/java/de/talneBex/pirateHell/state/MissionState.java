/*
 * Sets up and runs one mission as a jME3 app state. setupMission builds the scene: the health and
 * optional thunder states, the lights, sky and textured terrain, the player ship from a profile,
 * two node groups of which only one feeds the scenery post processor, the enemy path graph, palms,
 * foam, optional rain, the task queue and an optional burning town. Each update works only on the
 * head of MissionData's task list: it sets the task up, pops it when finished, shows the loss
 * screen when failed, or executes it, and an empty list starts the victory flow. The end methods
 * credit gold to the harbour profile and let GameStateService move to the harbour or the next
 * mission.
 */
package de.talneBex.pirateHell.state;

import com.jme3.app.state.AbstractAppState;
import com.jme3.effect.ParticleEmitter;
import com.jme3.light.AmbientLight;
import com.jme3.light.DirectionalLight;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.post.FilterPostProcessor;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.controller.MissionStateController;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.MissionKeys;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.data.PirateTrack;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.pirateHell.model.Mission;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.pirateHell.model.SequenceManager;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.model.task.Task;
import de.talneBex.pirateHell.model.task.TaskAbstractShipSpawn;
import de.talneBex.pirateHell.model.task.TaskBossBattle;
import de.talneBex.pirateHell.model.task.TaskBringemHell;
import de.talneBex.pirateHell.model.task.TaskMessage;
import de.talneBex.pirateHell.model.task.TaskPlunder;
import de.talneBex.pirateHell.model.task.TaskProtect;
import de.talneBex.pirateHell.model.task.TaskProtectHarbour;
import de.talneBex.pirateHell.model.task.TaskRace;
import de.talneBex.pirateHell.model.task.TaskStartMission;
import de.talneBex.pirateHell.model.task.TaskSurvive;
import de.talneBex.pirateHell.model.task.TaskTreasureHunt;
import de.talneBex.pirateHell.model.task.TaskTutorialMessage;
import de.talneBex.pirateHell.model.task.TaskWait;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.pirateHell.service.GameStateService;
import de.talneBex.pirateHell.service.GraphService;
import de.talneBex.pirateHell.service.PauseService;
import de.talneBex.pirateHell.service.ProfileService;
import de.talneBex.pirateHell.service.TaskActionService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

@Component
public class MissionState extends AbstractAppState {

	private static Logger		log	= Logger.getLogger(MissionState.class.getName());
	
	@Needed
	public PirateApp			_pirateApp;
	@Needed
	public ModelFactory			_modFact;
	@Needed
	public ParticleFactory		_partFact;
	@Needed					   
	public MissionData			_missionData;
	@Needed
	public GraphService			_graphService;
	@Needed
	public FileService			_fileService;
	@Needed
	public TaskActionService	_actionService;
	@Needed
	public ProfileService		_profileService;
	@Needed
	public GameStateService		_gameStateService;
	@Needed
	public HarbourData			_harbourData;
	@Needed
	public ShipTypes			_shipTypes;
	@Needed
	public PauseService			_pauseService;
	public MissionStateController _missionStateController;
	@Needed
	public ThunderState			_thunderState;
	@Needed
	public CriticalHealthState	_criticalHealthState;
	@Needed
	public ProcessorFilterFactory _procFilterFactory;
	@Needed
	public AudioState			_audioState;
	@Needed
	public Missions				_missions;
	@Needed
	public PickableState		_pickableState;
	
	/**
	 * Delegates to the three-argument overload with a profile freshly made by ProfileService.
	 */
	public void setupMission(Mission currentMission,Node rootNode) {
		//if no profile was forwarded, use a default one for profiling purpose.
		PlayerProfile playerProfile = _profileService.createDefaultProfile();
		this.setupMission(currentMission, rootNode, playerProfile);
	}
	
	/** prepares the game for launch
	 * @throws NullPointerException if current mission is not set*/
	public void setupMission(Mission currentMission,Node rootNode,PlayerProfile playerProfile) {	
		// The mission is stored before its first dereference, so a null mission leaves
		// _currentMission null and then throws on the next line.
		_missionData._currentMission = currentMission;
		String files = currentMission._missionFiles;
		
		//create list of geometries that contribute to reflection-filter
		Node reflectables = new Node("reflectableNode");
		Node unreflectables = new Node("unreflectableNode");
		
		//load ui-components and add to hud
		_pirateApp.getStateManager().attach(_criticalHealthState);
		_criticalHealthState.initCritHealthState();
		_criticalHealthState.setIntensityImmediately(0f); //hide and reset health filter
		if (currentMission._thunder) {
			_pirateApp.getStateManager().attach(_thunderState);
			_thunderState.initThunder();
		}

		//some environment stuff: light, sky, terrain
		AmbientLight light = new AmbientLight();
		light.setColor(currentMission._lightColor);
		rootNode.addLight(light);
		DirectionalLight l = new DirectionalLight();
		// Each component is -1/sqrt(3), so the light has unit length and points down along the
		// negative diagonal.
		l.setDirection(new Vector3f(-0.57735026f, -0.57735026f, -0.57735026f));
		l.setColor(currentMission._lightColor);
		rootNode.addLight(l);
		Spatial sky = _modFact.createSky(currentMission._sky);
		Spatial terrain = _modFact.createTerrain(files);

		//load tex for terrain
		String tPath = new StringBuilder("missionFiles/").append(currentMission._missionFiles).append("/terrain.j3m").toString();
		Material mat = _pirateApp.getAssetManager().loadMaterial(tPath);

		// A Node model must hold a child named "terrain", or setMaterial throws; a bare geometry
		// is wrapped in a same-named Node so the cast to Node below and the later lookup of "town"
		// always work on a Node.
		if (terrain instanceof Node) {
			Spatial childTerrain = ((Node) terrain).getChild("terrain");
			childTerrain.setMaterial(mat);
		} else {
			terrain.setMaterial(mat);
			Node terrainNode = new Node(terrain.getName());
			terrainNode.attachChild(terrain);
			terrain = terrainNode;
		}
		
		_missionData._playerShip = _profileService.createPlayerShipFromProfile(playerProfile);
		_missionData._playerShip.setLocalTranslation(Vector3f.ZERO.clone());
		// FastMath.PI about the Y axis turns the ship half a turn from its model orientation.
		_missionData._playerShip.rotate(0f, FastMath.PI, 0f);
		_missionData._terrain = (Node)terrain;
		
		//attach nodes to reflection- and non-reflection-pools
		reflectables.attachChild(sky);
		reflectables.attachChild(terrain);
		
		unreflectables.attachChild(_missionData._particles);
		
		reflectables.attachChild(_missionData._ships);
		reflectables.attachChild(_missionData._shipsToProtect);
		reflectables.attachChild(_missionData._playerShip);
		reflectables.attachChild(_missionData._misc);
		reflectables.attachChild(_missionData._pickables);
		
		unreflectables.attachChild(_missionData._shots);
		unreflectables.attachChild(_missionData._palms);

		//create terrainborder model
		Spatial terrainBorder = _modFact.createTerrainBorder();
		// The border is drawn in the translucent pass, after the opaque geometry.
		terrainBorder.setQueueBucket(RenderQueue.Bucket.Translucent);
		unreflectables.attachChild(terrainBorder);
		
		//attach all to root
		rootNode.attachChild(unreflectables);
		rootNode.attachChild(reflectables);
		
		//add processors
		FilterPostProcessor proc = _procFilterFactory.createSceneryProcessor(reflectables,_pirateApp._configData._useBloom,currentMission._waterType);
		_pirateApp.getViewPort().addProcessor(proc);
		
		//load and init enemy-ways
		String path = new StringBuilder("assetsDir/missionFiles/").append(currentMission._missionFiles).append("/polylist.bin").toString();
		// If the graph file yields null, only a warning is logged and _graphNet keeps its previous
		// value.
		_missionData._polyNet = (LinkedList)_graphService.loadGraph(path);
		if(_missionData._polyNet != null){
			_missionData._graphNet = _graphService.createGraphNetwork(_missionData._polyNet);
		}else{
			log.warning("could not create graph-net 'cause poly-list is null!");
		}
		
		//create palmTrees
		createTrees(_missionData._palms,new StringBuilder("assetsDir/missionFiles/").append(currentMission._missionFiles).append("/treeList.bin").toString());
		
		//create magic foam around player
		_missionData._particles.attachChild(_partFact.createFoam(_missionData._playerShip));
		
		//create rain if needed
		if(currentMission._raining)
			createRain(rootNode,currentMission._lightColor);
		
		//create taskList
		createTaskList(_missionData, currentMission._tasks);
		
		// getChild returns null when the terrain has no "town" child; setCityOnFire returns at
		// once in that case.
		if(currentMission._burnTheCity){
			setCityOnFire((Node)_missionData._terrain.getChild("town"));
		}

		
	}
	
	/**
	 * Walks only the direct children of the town node and gives each a fire and a smoke emitter at
	 * that child's local translation, with the smoke raised 5 units and its life fixed at 8; both
	 * go into MissionData._misc, which lies in the reflected group.
	 */
	private void setCityOnFire(Node townNode){
		if(townNode == null)
			return;
		
		for (int i = 0; i < townNode.getChildren().size(); i++) {
			Spatial building = townNode.getChildren().get(i);
			ParticleEmitter fire = _partFact.createFire(20, 2, 15, 6);
			ParticleEmitter smoke = _partFact.createSmock();
			smoke.setHighLife(8);
			smoke.setLowLife(8);
			fire.setLocalTranslation(building.getLocalTranslation());
			smoke.setLocalTranslation(building.getLocalTranslation());
			smoke.move(0, 5, 0);
			_missionData._misc.attachChild(fire);
			_missionData._misc.attachChild(smoke);
		}
	}
	
	/** create a rainy-weather-model for this island.
	 * */
	public void createRain(Node target,ColorRGBA lightColor){
		// The rain follows the player ship and is attached to the given target rather than to
		// MissionData._particles, so ParticleState's per-frame loop never touches it.
		ParticleComplex rain = _partFact.createRain(_missionData._playerShip,lightColor);
		target.attachChild(rain);
	}
	
	/** loads a treeList* from {@link FileService}; 
	 * trees will be added to {@link MissionData#_palms} */
	public void createTrees(Node target,String path){
		// A null result means the island has no tree file; an empty list simply adds nothing.
		List<Vector3f> palmPositions = _fileService.loadTrees(path);
		if(palmPositions != null){
			for (Vector3f palmPosition : palmPositions) {
				Spatial tree = _modFact.createPalmTree(palmPosition);
				// Each palm gets a random yaw between 0 and a full turn.
				tree.rotate(0, FastMath.TWO_PI*FastMath.nextRandomFloat(), 0);
				// nextRandomFloat lies in [0,1), so the modulo keeps the extra below 0.6 and the
				// scale in [0.85,1.45); for example 0.75 % 0.6 = 0.15 gives a scale of 1.0.
				tree.scale(0.85f+FastMath.nextRandomFloat()%0.6f);
				target.attachChild(tree);
			}
		}else{
			log.info("The island has no trees. Tree-creation is stopped.");
		}
	}
	
	/**
	 * Appends tasks to the list already held in missionData, in config order, choosing the type by
	 * the "name" entry; a config without "name" throws, and an unknown name is skipped with no
	 * message.
	 */
	public void createTaskList(MissionData missionData,ArrayList<HashMap<Object, Object>> taskConfigs)
	{
		LinkedList<Task> tasks = missionData._taskList;
		
		for (HashMap<Object,Object> taskConfig : taskConfigs) {
			String typeName = (String)taskConfig.get("name");
			
			if(typeName.equals("bringemHell"))
			{
				TaskBringemHell task = new TaskBringemHell(_actionService);
				task._estimatedKills = (Integer) taskConfig.get("estimatedKills");
				task._maxShipCount = (Integer) taskConfig.get("maxShipCount");
				loadSpawnConfig(taskConfig, task);
				tasks.add(task);
			
			}else if(typeName.equals("treasureHunt"))
			{
				TaskTreasureHunt task = new TaskTreasureHunt(_actionService);
				task._amount = (Integer) taskConfig.get("amount");
				task._treasureLocation = (Vector3f) taskConfig.get("treasureLocation");
				task._maxShipCount = (Integer)taskConfig.get("maxShipCount");
				// The steps are copied into task.path in array order; a missing "steps" entry
				// throws here.
				Vector3f[] steps = (Vector3f[])taskConfig.get("steps");
				for (Vector3f ps : steps) {
					task.path.add(ps);
				}
				loadSpawnConfig(taskConfig, task);
				tasks.add(task);
				
			}else if(typeName.equals("bossBattle")){
				TaskBossBattle task = new TaskBossBattle(_actionService);
				// The "bossName" entry must hold a ShipKey, not a String.
				task._bossKey = (ShipKey) taskConfig.get("bossName");
				tasks.add(task);

			}else if(typeName.equals("startMission")){
				TaskStartMission task = new TaskStartMission(_actionService);
				task._spawnPoint = (Vector3f)taskConfig.get("playerSpawnPosition");
				task._target = (Vector3f) taskConfig.get("playerShipTarget");
				tasks.add(task);
				
			}else if(typeName.equals("protect")){
				TaskProtect task = new TaskProtect(_actionService);
				task._maxShipCount = (Integer)taskConfig.get("maxAggressorCount");
				task._pathSpots = (List)taskConfig.get("pathSpots");
				task._minimumToSurvive = (Integer)taskConfig.get("minimumNumber");
				task._numberOfShips = (Integer)taskConfig.get("numberOfShips");
				task._amountGold = (Integer)taskConfig.get("amountGold");
				loadSpawnConfig(taskConfig, task);
				tasks.add(task);
				
			}else if(typeName.equals("message")){
				TaskMessage task = new TaskMessage(_actionService);
				task._message = (String)taskConfig.get("message");
				task._backgroundImagePath = (String)taskConfig.get("backgroundImagePath");
				
				tasks.add(task);
			}else if(typeName.equals("messageTutorial")){
				TaskTutorialMessage task = new TaskTutorialMessage(_actionService);
				task._message = (String)taskConfig.get("message");
				task._backgroundImagePath = (String)taskConfig.get("backgroundImagePath");
				task._alternateImagePath = (String)taskConfig.get("alternateBackgroundPath");
				
				tasks.add(task);
				
			}else if(typeName.equals("plunder")){
				TaskPlunder task = new TaskPlunder(_actionService);
				task._estimatedGold = (Integer) taskConfig.get("estimatedGold");
				task._maxShipCount = (Integer)taskConfig.get("maxShipCount");
				loadSpawnConfig(taskConfig, task);
				tasks.add(task);
				
			}else if(typeName.equals("protectHarbour")){
				TaskProtectHarbour task = new TaskProtectHarbour(_actionService);
				// The count of ordinary attackers is read from "amountNormalShips" into the same
				// field that other spawn tasks fill from "maxShipCount".
				task._maxShipCount = (Integer)taskConfig.get("amountNormalShips");
				task._siegeShipType = (ShipKey) taskConfig.get("siegeShipType");
				task._amountSiegeShips = (Integer) taskConfig.get("amountSiegeShips");
				task._siegeShipSpawnPositions = (Vector3f[]) taskConfig.get("siegeShipspawnPoints");
				task._timeLeft = (Float) taskConfig.get("timeInSeconds");
				task._useOwnTown = (Boolean) taskConfig.get("useOwnHarbour");
				task._spawnSiegeShipDelay = (Float) taskConfig.get("spawnDuration");
				loadSpawnConfig(taskConfig, task);
				tasks.add(task);
				
			}else if(typeName.equals("survive")){
				TaskSurvive task = new TaskSurvive(_actionService);
				task._timeLeft = (Float) taskConfig.get("timeToSurvive");
				task._maxShipCount = (Integer) taskConfig.get("maxShipCount");
				loadSpawnConfig(taskConfig, task);
				tasks.add(task);
				
			}else if(typeName.equals("race")){
				TaskRace task = new TaskRace(_actionService);
				task._minePositions = (Collection)taskConfig.get("minePositions");
				task._boosterSpotPositions = (Collection)taskConfig.get("boosterPositions");
				task._pathspots = (List)taskConfig.get("raceSpots");
				task._checkpoints = (List)taskConfig.get("checkPoints");
				task._amountPrice = (Integer)taskConfig.get("amountPrice");
				
				tasks.add(task);
				
			}else if(typeName.equals("wait"))
			{
				// Unboxing to float throws if "time" is missing or not a Float.
				float time = (Float)taskConfig.get("time");
				TaskWait task = new TaskWait(_actionService, time);
				tasks.add(task);
			}
		}
		missionData._taskList = tasks;
	}
	
	/*
	 * this method loads the default spawn-properties of a task, which will specify
	 * what spawnable units are available and with which probability one will
	 * be created.	 */
	private void loadSpawnConfig(HashMap<Object,Object> config,TaskAbstractShipSpawn task) {
		float maxSpawnValue = 0;
		int counter = 0;
		for(ShipKey name : ShipKey.values())	{
			Object value = config.get(name);
			if(value != null) {
				if((Float) value <= 0){
					System.err.println("the spawning value cannot be lower or equal 0!");
					System.exit(counter);
				}
				task._typeNames.add(name);
				maxSpawnValue += (Float)value;
				counter ++;
				task._upperBound.add(maxSpawnValue);
			}
		}
		// Dividing by the total makes the last bound exactly 1.0; the loop runs only over entries
		// added here, so it relies on _upperBound starting empty.
		for(int i = 0; i < counter; i++) {
			float upperBound = task._upperBound.get(i);
			upperBound /= maxSpawnValue;
			task._upperBound.set(i, upperBound);
		}
	}

	@Override
	public void update (float tpf){
		// The HUD is refreshed before any task logic, and again in the victory branch after the
		// gold is picked up so the final amount shows.
		refreshUI();
		
		// Nothing in this branch changes the list, so the victory steps repeat on each update this
		// state receives while the list is empty.
		if(_missionData._taskList.isEmpty()) {
			_pauseService.pause(false);
			_audioState.playMusic(PirateTrack.VICTORY, 0.5f);
			_pickableState.pickAllGold();
			refreshUI();
			_missionStateController.showSuccessScreen();
		}else {
			// Only the head task runs; the finished check comes before the failure check, so a
			// task that is both is popped, and the next task starts on the following frame.
			Task task = _missionData._taskList.peek();
			if(task._isNew)
				task.setup();
			if(task.isFinished()) {
				_missionData._taskList.pop();
				_missionStateController.hideInfoLayer();
				_missionStateController.setInfoText("");
			}else if(task.hasPlayerFailed()){
				_missionStateController.showLooseScreen();
				_missionStateController.hideInfoLayer();
				_missionStateController.setInfoText("");
				_missionData._playerHasFailed = true;
				_pauseService.pause(false);
			}else{
				task.execute(tpf);
			}
		}
	}
	
	/**
	 * Adds the ship's loot to the profile's gold, then unlocks the next mission only if the
	 * profile has not already passed this one. A profile at index 3 that finishes mission 3 moves
	 * to 4, while finishing mission 1 leaves it at 3. In the demo build only missions 0 and 1
	 * unlock a successor.
	 */
	public void endInSuccess(boolean startNextMission) {
		// TODO make animation or something
		//update profile
		_harbourData._currentProfile._amountGold += _missionData._playerShip._currentLoot;
		int currentMissionIndex = MissionKeys.indexOf(_missionData._currentMission._missionKey.name());
		if(_harbourData._currentProfile._currentMissionIndex <= currentMissionIndex && (!PirateApp.ISDEMO || currentMissionIndex < 2)){
			_harbourData._currentProfile._currentMissionIndex = currentMissionIndex+1;
		}
		//then goto the next phase
		this.end(startNextMission,false);
	}
	
	/**
	 * Losing adds no loot and unlocks nothing; end still credits the profile's additional gold.
	 */
	public void endInLoose() {
		//TODO make an animation or something
		this.end(false,true);
	}
	
	/**
	 * Credits the profile's additional gold whether the mission was won or lost. A won final boss
	 * mission leads to the harbour with the outro sequence. Otherwise, when a next mission is
	 * requested and this key is not the last, the next key in MissionKeys order is launched: with
	 * ten keys, index 4 leads to key 5 and index 9 to the harbour.
	 */
	private void end(boolean startNextMissions,boolean hasLost) {
		//add the profile's additional gold
		_harbourData._currentProfile._amountGold += _harbourData._currentProfile._additionalGold;
	
		MissionKeys missionKey = _missionData._currentMission._missionKey;
		if(missionKey == MissionKeys.C5M2BOSS_BLACK && !hasLost){
			_gameStateService.gotoHarbour(_harbourData._currentProfile,SequenceManager.State.OUTRO);
		
		} else if (startNextMissions) {
			int index = MissionKeys.indexOf(missionKey.toString());
			if (index < MissionKeys.values().length -1) {
				_gameStateService.gotoMission(_missions.get(MissionKeys.values()[index + 1]));
			}else {
				_gameStateService.gotoHarbour(_harbourData._currentProfile, SequenceManager.State.NONE);
			}
		}else{
			_gameStateService.gotoHarbour(_harbourData._currentProfile, SequenceManager.State.NONE);
		}
	}

	/**
	 * Cancelling changes no gold and no mission index before returning to the harbour.
	 */
	public void endInCancel() {
		_pauseService.pause(false);
		_gameStateService.gotoHarbour(_harbourData._currentProfile, SequenceManager.State.NONE);
	}
	
	/**
	 * Skips the refresh until the controller reports it is bound.
	 */
	private void refreshUI() {
		if(_missionData._missionStateController._isBinded)
			_missionData._missionStateController.refresh(_missionData);
	}
}
