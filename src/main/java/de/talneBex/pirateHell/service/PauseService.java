/*
 * Freezes and resumes a running mission by detaching its gameplay app states and attaching them
 * again, while toggling the HUD pause layer and the music. Outside STATE_MISSION only the _paused
 * flag changes. Calls to pause and unpause go in pairs, because unpause relies on the thunder flag
 * that pause recorded.
 */
package de.talneBex.pirateHell.service;

import com.jme3.app.state.AppStateManager;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.controller.MissionStateController;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.pirateHell.state.MissionState;
import de.talneBex.pirateHell.state.ParticleState;
import de.talneBex.pirateHell.state.PickableState;
import de.talneBex.pirateHell.state.ShipState;
import de.talneBex.pirateHell.state.ShotState;
import de.talneBex.pirateHell.state.ThunderState;

@Component
public class PauseService {
	@Needed
	public PirateApp _pirateApp;
	@Needed
	public MissionState _missionState;
	@Needed
	public ParticleState _particleState;
	@Needed
	public PickableState _pickableState;
	@Needed
	public ShotState _shotState;
	@Needed
	public ShipState _shipState;
	@Needed
	public AudioState _audioState;
	@Needed
	public ThunderState _thunderState;
	@Needed
	public MissionInputController _gamepadController;
	/**
	 * Not injected; GuiCreationService.createMissionHud sets it, so a mission HUD must exist
	 * before pausing in a mission.
	 */
	public MissionStateController _missionStateController;

	private boolean _hasMissionThunderstate = false;

	public void pause(boolean showPauseImage){

		AppStateManager stateM = _pirateApp.getStateManager();
		switch(_pirateApp._current_state){
		case PirateApp.STATE_MISSION:
			stateM.detach(_missionState);
			stateM.detach(_particleState);
			stateM.detach(_shotState);
			stateM.detach(_shipState);
			stateM.detach(_pickableState);

			// The assignment inside the condition records whether thunder is attached. Thunder is
			// only disabled, not detached, and unpause re-enables it only in that case.
			if(_hasMissionThunderstate = stateM.hasState(_thunderState)){_thunderState.setEnabled(false);}

			if(showPauseImage){
				_missionStateController.showPauseLayer(true);
				_audioState.pauseMusic();
			}
			break;

		default:
			break;
		}

	
		_pirateApp._paused = true;
	}
	
	public void unpause(){
		AppStateManager stateM = _pirateApp.getStateManager();
		switch(_pirateApp._current_state){
		case PirateApp.STATE_MISSION:
			stateM.attach(_missionState);
			stateM.attach(_particleState);
			stateM.attach(_shotState);
			stateM.attach(_shipState);
			stateM.attach(_pickableState);

			if(_hasMissionThunderstate){_thunderState.setEnabled(true);}
			
			// Always hides the layer and resumes music, even if pause ran without the image.
			_missionStateController.showPauseLayer(false);
			_audioState.continueMusic();
			break;

		default:
			break;
		}
		_pirateApp._paused = false;
	}
}
