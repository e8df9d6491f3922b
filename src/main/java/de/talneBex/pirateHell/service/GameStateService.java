/*
 * Switches the running game between its modes (main menu, harbour, mission, world map and duck
 * hunt) by tearing down whatever the previous mode set up and then building the next one. Each
 * mode method calls clearApplication, which detaches the app states, removes the raw input
 * listeners, removes the last viewport processor, clears the root lights and children, and resets
 * the pause flag. The method then sets _pirateApp._current_state, switches the Nifty screen,
 * builds scenery and attaches the app states that mode needs. gotoHarbour reads the previous state
 * before overwriting it, and uses it to pick the music and to decide whether the selected mission
 * is reset.
 */
package de.talneBex.pirateHell.service;

import com.jme3.app.state.AppStateManager;
import com.jme3.input.InputManager;
import com.jme3.light.DirectionalLight;
import com.jme3.light.LightList;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.post.FilterPostProcessor;
import com.jme3.post.SceneProcessor;
import com.jme3.scene.CameraNode;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.CameraControl;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.controller.GamepadMenuController;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.controller.SequenceController;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.DuckHuntData;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.data.PirateTrack;
import de.talneBex.pirateHell.data.WorldMapData;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.pirateHell.model.LookAtControl;
import de.talneBex.pirateHell.model.Mission;
import de.talneBex.pirateHell.model.SequenceManager;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.pirateHell.state.CriticalHealthState;
import de.talneBex.pirateHell.state.DuckHuntState;
import de.talneBex.pirateHell.state.MissionState;
import de.talneBex.pirateHell.state.ParticleState;
import de.talneBex.pirateHell.state.PickableState;
import de.talneBex.pirateHell.state.ShipState;
import de.talneBex.pirateHell.state.ShotState;
import de.talneBex.pirateHell.state.WorldMapState;
import de.talneBex.toolBox.generators.LightGenerator;
import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;

import java.util.List;

/**
 * Service for all game state changes.
 */
@Component
public class GameStateService
{

  @Needed
  public HarbourData             _harbourData;
  @Needed
  public MissionData             _missionData;
  @Needed
  public GuiCreationService      _guiCreationService;
  @Needed
  public PirateApp               _pirateApp;

  @Needed
  public MissionState            _missionState;
  @Needed
  public ParticleState           _particleState;
  @Needed
  public PickableState           _pickableState;
  @Needed
  public ShipState               _shipState;
  @Needed
  public ShotState               _shotState;

  @Needed
  public MissionInputController  _inputController;
  @Needed
  public GamepadMenuController   _menuController;

  @Needed
  public LightGenerator          _lightGen;
  @Needed
  public ModelFactory            _modFact;
  @Needed
  public ProfileService          _profileService;

  @Needed
  public DuckHuntData            _duckHuntData;
  @Needed
  public DuckHuntState           _duckHuntState;

  @Needed
  public PauseService            _pauseService;
  @Needed
  public AudioState              _audioState;
  @Needed
  public ProcessorFilterFactory  _procFiltFactory;

  @Needed
  public WorldMapState           _worldMapState;
  @Needed
  public WorldMapData            _worldMapData;
  @Needed
  public WorldShipState          _worldShipState;

  @Needed
  public CriticalHealthState     _critHealthState;
  @Needed
  public Missions                _missions;
  @Needed
  public UIGamepadWrapController _uiGamepadWrapper;

  /**
   * Enters the harbour with a freshly created default profile and skips the prologue and intro,
   * because the state is NONE.
   */
  public void gotoHarbour()
  {
    PlayerProfile profile = this._profileService.createDefaultProfile();
    this.gotoHarbour(profile, SequenceManager.State.NONE);
  }

  /**
   * With newProfile true, a new profile is created, added to the app's profile list and used with
   * the given state. With false, the no-argument overload is used, so the state argument is
   * ignored and no sequence plays.
   */
  public void gotoHarbour(boolean newProfile, SequenceManager.State state)
  {
    if (newProfile)
    {
      PlayerProfile profile = this._profileService.createNewProfile();
      this._pirateApp._profiles.add(profile);
      this.gotoHarbour(profile, state);
    }
    else
    {
      this.gotoHarbour();
    }
  }

  /**
   * Requests the intro sequence, but only when a new profile is created; with false the harbour
   * opens directly with a default profile.
   */
  public void gotoHarbour(boolean newProfile)
  {
    this.gotoHarbour(newProfile, SequenceManager.State.INTRO);
  }

  public void gotoHarbour(PlayerProfile profile, SequenceManager.State state)
  {
    // Captured before the state is overwritten below; it picks the music here and decides at the
    // end whether the selected mission is cleared.
    final int previousAppState = this._pirateApp._current_state;
    if (previousAppState == PirateApp.STATE_MISSION)
    {
      // Returning from a mission plays the ambient track, while any other previous state,
      // including the menu, plays the main track.
      this._audioState.playMusic(PirateTrack.AMBIENT, 5f);
    }
    else
    {
      this._audioState.playMusic(PirateTrack.MAIN, 3f);
    }

    this._pirateApp._current_state = PirateApp.STATE_HARBOUR;
    this.clearApplication();
    // Must come after clearApplication, because clearApplication stops the harbour sound.
    this._audioState.playHarbourSound();

    this._harbourData._currentProfile = profile;
    this._guiCreationService.wireHarbourMenuComponents();
    // Creates _town and _currentShipModel on the harbour data before the building and ship
    // visibility checks below run.
    this.createHarbourScenery();
    this._profileService.checkBuildingVisibility();
    this._profileService.checkShipVisibility();
    this._pirateApp.getCamera().lookAt(Vector3f.ZERO, Vector3f.UNIT_Y);

    final Node rootNode = this._pirateApp.getRootNode();

    // With SpatialToCamera the node's transform is copied onto the app camera, so moving this node
    // moves the view. It starts at _posHarbour, faces _lookAtHarbour, and is attached to the root
    // so the next clearApplication detaches it.
    this._harbourData._camNode = new CameraNode("camera Node",
        this._pirateApp.getCamera());
    this._harbourData._camNode
        .setControlDir(CameraControl.ControlDirection.SpatialToCamera);
    this._harbourData._camNode
        .setLocalTranslation(HarbourData._posHarbour);
    this._harbourData._camNode.lookAt(HarbourData._lookAtHarbour,
        Vector3f.UNIT_Y);

    final LookAtControl lookAtControl = new LookAtControl();
    this._harbourData._camNode.addControl(lookAtControl);
    rootNode.attachChild(this._harbourData._camNode);

    final AppStateManager stateManager = this._pirateApp
        .getStateManager();
    // The particle state is attached on both paths, with or without the intro.
    stateManager.attach(this._particleState);
    // skip prologue and intro
    if (state == SequenceManager.State.NONE)
    {

      // State NONE skips any sequence and shows the harbour menu at once.
      this._guiCreationService._nifty.gotoScreen("screenHarbour");
    }
    else
    {

      // When the sequence finishes, it switches to the harbour screen and then runs the base end
      // handling.
      final SequenceManager introMan = new SequenceManager()
      {
        @Override
        public void onEnd()
        {
          GameStateService.this._guiCreationService._nifty
              .gotoScreen("screenHarbour");
          super.onEnd();
        }
      };
      // INTRO plays the intro; any other state except NONE runs the manager with _playIntro false.
      if (state == SequenceManager.State.INTRO)
      {
        introMan._playIntro = true;
      }
      else
      {
        introMan._playIntro = false;
      }
      // The intro screen is shown first so that its controller can be fetched and given the
      // manager. The manager draws into the screen's introCanvas element and is attached as an app
      // state so it updates every frame.
      this._guiCreationService._nifty.gotoScreen("screenIntro");
      final SequenceController sequenceController = (SequenceController) this._guiCreationService._nifty
          .getScreen("screenIntro").getScreenController();
      sequenceController._introManager = introMan;
      introMan.setNiftyImage(this._guiCreationService._nifty
          .getScreen("screenIntro").findElementByName(
              "introCanvas"));
      this._pirateApp.getStateManager().attach(introMan);

    }
    // reset mission
    if (previousAppState == PirateApp.STATE_MENU)
    {
      // Only a harbour entered from the main menu forgets the selected mission; returning from a
      // mission or other mode keeps it.
      this._harbourData._selectedMission = null;
    }

  }

  public void gotoMainMenu()
  {
    // Opens the main menu screen rather than the start screen.
    this.gotoMainMenu(false);
  }

  public void gotoMainMenu(boolean startIntro)
  {

    this.clearApplication();
    // Unlike gotoHarbour, the state is set after clearing.
    this._pirateApp._current_state = PirateApp.STATE_MENU;
    this._guiCreationService.wireMainMenuComponents();

    if (startIntro)
    {
      // startIntro chooses startScreen; otherwise mainScreen is shown.
      this._guiCreationService._nifty.gotoScreen("startScreen");
    }
    else
    {
      this._guiCreationService._nifty.gotoScreen("mainScreen");
    }

    final Spatial sky = this._modFact.createSky("brightBlueSky");
    // The scenery processor covers the whole root node and becomes the viewport's last processor,
    // which is the one the next clearApplication removes.
    final FilterPostProcessor fpp = this._procFiltFactory
        .createSceneryProcessor(this._pirateApp.getRootNode(), false,
            ProcessorFilterFactory.WATER_TYPE_NORMAL);
    this._pirateApp.getViewPort().addProcessor(fpp);
    this._pirateApp.getRootNode().attachChild(sky);
    // Fixed camera pose for the menu backdrop, since no camera node is used here.
    this._pirateApp.getCamera().setLocation(
        new Vector3f(40f, 15f, 120f));
    this._pirateApp.getCamera().setRotation(
        new Quaternion(-0.048f, 0.9517f, -0.215f, -0.2134f));
    this._audioState.playMusic(PirateTrack.MAIN, 3f);

  }

  public void gotoMission(Mission selectedMission)
  {
    this.clearApplication();
    this._pirateApp._current_state = PirateApp.STATE_MISSION;
    // The HUD variant depends on whether the mission is a boss mission.
    this._guiCreationService
        .createMissionHud(selectedMission._isBossMission);
    this._guiCreationService._nifty.gotoScreen("placeHolderScreen");

    final AppStateManager stateManager = this._pirateApp
        .getStateManager();
    final InputManager inputManager = this._pirateApp.getInputManager();
    final Node rootNode = this._pirateApp.getRootNode();
    this._pirateApp.getGuiNode().updateGeometricState();

    PlayerProfile profile = null;
    // Falls back to a new default profile when the harbour has no current profile; that fallback
    // profile is not stored back into the harbour data.
    if (this._harbourData != null
        && this._harbourData._currentProfile != null)
    {
      profile = this._harbourData._currentProfile;
    }
    else
    {
      profile = this._profileService.createDefaultProfile();
    }

    // The mission is set up on the root node before the states that run it are attached.
    this._missionState.setupMission(selectedMission, rootNode, profile);
    // Removed again by clearApplication, so it is registered only once per mode change.
    inputManager.addRawInputListener(this._inputController);

    // add appstates for mission
    stateManager.attach(this._shipState);
    stateManager.attach(this._shotState);
    stateManager.attach(this._missionState);
    stateManager.attach(this._particleState);
    stateManager.attach(this._pickableState);
    this._audioState.playMusic(selectedMission._pirateTrack, 3f);
  }

  public void gotoWorldMap(PlayerProfile profile)
  {
    this.clearApplication();
    final AppStateManager stateManager = this._pirateApp
        .getStateManager();
    final InputManager inputManager = this._pirateApp.getInputManager();
    this._pirateApp._current_state = PirateApp.STATE_WORLDMAP;
    // World data is prepared from the profile before the two world map states are attached. No
    // screen switch or music change happens here.
    this._worldMapState.setupWorldData(profile);
    inputManager.addRawInputListener(this._inputController);
    stateManager.attach(this._worldMapState);
    stateManager.attach(this._worldShipState);
  }

  public void gotoDuckHunt()
  {
    this.clearApplication();
    this._pirateApp._current_state = PirateApp.STATE_DUCKHUNT;
    final InputManager inputManager = this._pirateApp
        .getInputManager();
    final AppStateManager stateManager = this._pirateApp
        .getStateManager();
    final Node rootNode = this._pirateApp.getRootNode();
    // The HUD is created and the duck hunt is set up on the root node before the cursor and light
    // are added.
    this._guiCreationService.createDuckHuntHud();
    this._duckHuntState.setupDuckHunt(rootNode);

    final Node guiNode = this._pirateApp.getGuiNode();
    // The aiming cross goes on the GUI node, not the root, and starts at screen position (300,
    // 300).
    this._duckHuntData._aimingCursor = this._modFact
        .createAimingCross();
    this._duckHuntData._aimingCursor.setLocalTranslation(300, 300, 0);
    guiNode.attachChild(this._duckHuntData._aimingCursor);

    // This light is on the root node, so the next clearApplication clears it.
    rootNode.addLight(this._lightGen.createAmbientLight(ColorRGBA.White));

    inputManager.addRawInputListener(this._inputController);
    stateManager.attach(this._duckHuntState);
    stateManager.attach(this._shotState);
  }

  /**
   * Undoes what any mode method built, so it must run before a new mode is set up. Each data
   * holder and state is null-checked before its cleanup or detach.
   */
  private void clearApplication()
  {
    if (this._missionData != null)
    {
      this._missionData.cleanup();
    }
    if (this._harbourData != null)
    {
      this._harbourData.cleanup();
    }
    if (this._worldMapData != null)
    {
      this._worldMapData.cleanup();
    }

    this._audioState.stopPlayHarbourSound();
    // remove the last added processor
    final List<SceneProcessor> processors = this._pirateApp
        .getViewPort().getProcessors();
    // Only the most recently added processor is removed, for example the scenery processor from
    // gotoMainMenu or the ocean processor from createHarbourScenery. An empty list is skipped.
    if (processors.size() > 0)
    {
      this._pirateApp.getViewPort().removeProcessor(
          processors.get(processors.size() - 1));
    }
    if (this._missionState != null)
    {
      this._pirateApp.getStateManager().detach(this._missionState);
      // The thunder state and the critical health state are detached only when a mission state
      // exists.
      if (this._missionState._thunderState != null)
      {
        this._pirateApp.getStateManager().detach(
            this._missionState._thunderState);
      }
      if (this._critHealthState != null)
      {
        this._pirateApp.getStateManager()
            .detach(this._critHealthState);
      }
    }
    if (this._worldMapState != null)
    {
      this._pirateApp.getStateManager().detach(this._worldMapState);
    }
    if (this._worldShipState != null)
    {
      this._pirateApp.getStateManager()
          .detach(this._worldShipState);
    }
    if (this._particleState != null)
    {
      this._pirateApp.getStateManager().detach(this._particleState);
    }
    if (this._pickableState != null)
    {
      this._pirateApp.getStateManager().detach(this._pickableState);
    }
    if (this._shipState != null)
    {
      this._pirateApp.getStateManager().detach(this._shipState);
    }
    if (this._shotState != null)
    {
      this._pirateApp.getStateManager().detach(this._shotState);
    }
    if (this._duckHuntState != null)
    {
      this._pirateApp.getStateManager()
          .detach(this._duckHuntState);
    }
    // The three raw input listeners that the modes register are removed here.
    this._pirateApp.getInputManager().removeRawInputListener(
        this._inputController);
    this._pirateApp.getInputManager().removeRawInputListener(
        this._menuController);
    this._pirateApp.getInputManager().removeRawInputListener(
        this._uiGamepadWrapper);

    final Node rootNode = this._pirateApp.getRootNode();
    // Root lights are cleared before the children are detached, so each mode adds its lights from
    // scratch.
    final LightList list = rootNode.getLocalLightList();
    list.clear();
    rootNode.detachAllChildren();
    this._pirateApp._paused = false;

  }

  /**
   * Builds the harbour scene under two child nodes of the root. The reflectable node, holding the
   * terrain, sky and ship slot, is the node handed to the scenery processor; the unreflectable
   * node holds only the particles.
   */
  private void createHarbourScenery()
  {
    final Node rootNode = this._pirateApp.getRootNode();
    this._harbourData._reflectableNode = new Node(
        "reflectableHarbourNode");
    this._harbourData._unreflectableNode = new Node(
        "unreflectablHarboureNode");
    this._harbourData._particles = new Node("particles");

    final Node terrain = (Node) this._modFact
        .createTerrain("homeIsland");
    // The terrain's "town" child is kept in the harbour data.
    this._harbourData._town = (Node) terrain.getChild("town");
    // load material for terrain
    final String tPath = "missionFiles/homeIsland/terrain.j3m";
    // The loaded material is applied to the terrain's first child only.
    final Material mat = this._pirateApp.getAssetManager()
        .loadMaterial(tPath);
    terrain.getChild(0).setMaterial(mat);
    // create the trees
    this._missionState.createTrees(rootNode, "assetsDir/"
        + "missionFiles/homeIsland/treeList.bin");

    this._harbourData._reflectableNode.attachChild(terrain);

    this._harbourData._unreflectableNode
        .attachChild(this._harbourData._particles);
    final FilterPostProcessor oceanProc = this._procFiltFactory
        .createSceneryProcessor(
            this._harbourData._reflectableNode, false,
            ProcessorFilterFactory.WATER_TYPE_NORMAL);
    // This becomes the viewport's last processor, which the next clearApplication removes.
    this._pirateApp.getViewPort().addProcessor(oceanProc);

    // harbour lights
    rootNode.addLight(this._lightGen.createAmbientLight(ColorRGBA.White));
    rootNode.addLight(this._lightGen.createAmbientLight(ColorRGBA.White));
    final DirectionalLight dLight = this._lightGen.createDirectLight();
    // Light shines downward along (14, -15, -23); all lights are on the root, so clearApplication
    // clears them.
    dLight.setDirection(new Vector3f(14, -15, -23));
    rootNode.addLight(dLight);
    this._harbourData._reflectableNode.attachChild(this._modFact
        .createSky("brightBlueSky"));

    // An empty placeholder node at (8, 0, 22) that receives the current ship model.
    this._harbourData._currentShipModel = new Node();
    // position of the ship model in the harbour
    this._harbourData._currentShipModel.setLocalTranslation(8, 0, 22);
    this._harbourData._reflectableNode
        .attachChild(this._harbourData._currentShipModel);

    rootNode.attachChild(this._harbourData._unreflectableNode);
    rootNode.attachChild(this._harbourData._reflectableNode);
  }
}
