/*
 * A debug launcher that boots straight into the harbour with a default profile, skipping the menu
 * and intro. main hands this class to ApplicationContext.start. simpleInitApp then sets up the
 * Nifty display on the GUI viewport, registers the screens, mutes the music, preloads sounds,
 * creates the profile, reads the video recording settings and adds the record controller. After
 * that it calls gotoHarbour with state NONE and finally attaches the audio state.
 */
package de.talneBex.pirateHell.service;

import com.jme3.niftygui.NiftyJmeDisplay;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.controller.RecordController;
import de.talneBex.pirateHell.core.ApplicationContext;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.factory.CommandFactory;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.SequenceManager;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.pirateHell.state.MissionState;
import de.talneBex.pirateHell.state.PirateVideoRecordState;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

import java.util.logging.Level;
import java.util.logging.Logger;

public class GameStateServiceTest extends DebugPirateApplication
{

  @Needed
  public GuiCreationService _guiCreationService;
  @Needed
  public GameStateService   _gameStateService;
  @Needed
  public ModelFactory       _modFact;
  @Needed
  public HarbourData        _harbourData;
  @Needed
  public DummyGeomGenerator _dumGen;
  @Needed
  public ParticleFactory    _partFact;
  @Needed
  public Missions           _missions;
  @Needed
  public ShipTypes          _shipTypes;
  @Needed
  public CommandFactory     _commandFactory;
  @Needed
  public MissionData        _missionData;

  @Needed
  public MissionState       _missionState;
  @Needed
  public AudioState         _audioState;
  @Needed
  public RecordController   _recordController;
  @Needed
  public PirateVideoRecordState _recordState;
  @Needed
  public ProfileService     _profileService;

  public GameStateServiceTest()
  {
    // Settings are changed in the constructor, before the application starts and applies them.
    settings.setUseJoysticks(true);
    settings.setVSync(true);
  }

  @Override
  public void simpleInitApp()
  {
    // Raises the root logger threshold to SEVERE, so only severe messages are logged from here on.
    Logger.getLogger("").setLevel(Level.SEVERE);
    super.simpleInitApp();

    this.disableStrategicCam();

    // initialize Nifty class
    final NiftyJmeDisplay display = new NiftyJmeDisplay(this.assetManager,
        this.inputManager, this.audioRenderer, this.viewPort);
    this.guiViewPort.addProcessor(display);
    // Both the Nifty instance and the display must be stored before registerScreens and
    // gotoHarbour, which switch screens through _nifty.
    this._guiCreationService._nifty = display.getNifty();
    this._guiCreationService._display = display;
    this._guiCreationService.registerScreens();
   
    // Music volume is zero, so the track started by gotoHarbour is silent.
    this._audioState.setVolumeMusic(0f);
    //preload all audio
    this._audioState.preloadSounds();
    
    
    // gotoHarbour stores this same profile into the harbour data again.
    this._harbourData._currentProfile = this._profileService.createDefaultProfile();
    
    // read video recording settings
    this._recordState.readSettings();
    // clearApplication removes only the mission input, menu and gamepad wrapper listeners, so the
    // record controller stays registered across mode changes.
    this.getInputManager().addRawInputListener(this._recordController);
    
    this._gameStateService.gotoHarbour(this._harbourData._currentProfile,
         SequenceManager.State.NONE);
     // view debug statistics or not?
    this.setDisplayStatView(false);
    this.setDisplayFps(false);
    // The audio state is attached only after gotoHarbour has already called its music and harbour
    // sound methods.
    this.stateManager.attach(this._audioState);
  }


  @Override
  public void simpleUpdate(float tpf)
  {
    // Adds no per-frame logic beyond the base application's update.
    super.simpleUpdate(tpf);
  }

  public static void main(String[] args)
  {
    ApplicationContext.start(GameStateServiceTest.class);

  }

}
