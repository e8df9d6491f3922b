/*
 * Turns raw gamepad, mouse and keyboard events into movement, aim, fire and rage values that other
 * code reads from the player ship and duck-hunt data. Each handler branches on
 * _app._current_state. Gamepad handlers act only when _configData._useGamepad is set, and mouse
 * and keyboard handlers only when it is clear; the gamepad pause button is the one exception.
 * Firing builds attack data through _commandFactory, duck-hunt shots go to _duckHuntService, and
 * pausing is toggled through _pauseService.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.input.MouseInput;
import com.jme3.input.RawInputListener;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.input.event.TouchEvent;
import com.jme3.math.Vector3f;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.data.DuckHuntData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.WorldMapData;
import de.talneBex.pirateHell.factory.CommandFactory;
import de.talneBex.pirateHell.model.AttackData;
import de.talneBex.pirateHell.model.scene.PlayerShip;
import de.talneBex.pirateHell.service.DuckHuntService;
import de.talneBex.pirateHell.service.PauseService;
import de.talneBex.pirateHell.state.ShipState;

@Component
public class MissionInputController implements RawInputListener
{
	@Needed
	public MissionData _missionData;
	@Needed
	public DuckHuntData _duckHuntData;
	@Needed
	public WorldMapData _worldData;
	@Needed
	public DuckHuntService _duckHuntService;
	@Needed
	public PirateApp _app;
	@Needed
	public ShipState _shipState;
	@Needed
	public CommandFactory _commandFactory;
	@Needed
	public ConfigData _configData;
	@Needed
	public PauseService _pauseService;

	
	@Override
	public void onJoyAxisEvent(JoyAxisEvent evt)
	{
		//if game is paused, ignore
		if(_app._paused)
			return;
		
		// Only mission, duck hunt and world map react to axes; any other state leaves all values
		// untouched.
		switch (_app._current_state)
		{
			case PirateApp.STATE_MISSION: // mission
				if(_configData._useGamepad)
				{
					int axisIndex = evt.getAxisIndex();
					float value = evt.getValue();
					
					if( _configData._xMoveIndex == axisIndex)
					{
						// The axis configured as _xMoveIndex drives _speedY, and _yMoveIndex
						// drives _speedX. Each value is multiplied by its configured direction
						// factor, so a factor of -1 inverts the stick: a reading of 0.5 becomes
						// -0.5.
						_missionData._playerShip._speedY = value*_configData._xMoveDirection;
					}
					else if( _configData._yMoveIndex == axisIndex)
					{
						_missionData._playerShip._speedX = value*_configData._yMoveDirection;
					}
					else if( _configData._xAimIndex == axisIndex)
					{
						_missionData._playerShip._aimX = value*_configData._xAimDirection;
					}
					else if( _configData._yAimIndex == axisIndex)
					{
						_missionData._playerShip._aimY = value*_configData._yAimDirection;
					}
				}
				break;
			case PirateApp.STATE_DUCKHUNT: // duck hunt
				if(_configData._useGamepad)
				{
					int axisIndex = evt.getAxisIndex();
					float value = evt.getValue();
					
					if( _configData._xMoveIndex == axisIndex)
					{
						// Duck-hunt cursor speeds take the raw axis value, with no direction
						// factor applied.
						_duckHuntData._cursorSpeedX = value;
					}
					else if( _configData._yMoveIndex == axisIndex)
					{
						_duckHuntData._cursorSpeedY = value;
					}
				}
				break;
			case PirateApp.STATE_WORLDMAP: // world map
				if(_configData._useGamepad)
				{
					int axisIndex = evt.getAxisIndex();
					float value = evt.getValue();
					
					if( _configData._xMoveIndex == axisIndex)
					{
						_worldData._playerShip._speedY = value*_configData._xMoveDirection;
					}
					else if( _configData._yMoveIndex == axisIndex)
					{
						_worldData._playerShip._speedX = value*_configData._yMoveDirection;
					}
				}
				break;
		}
	}

	@Override
	public void onJoyButtonEvent(JoyButtonEvent evt)
	{
		// The pause toggle is checked before the paused early return, which is what lets the same
		// button unpause. It fires on release, so one press-and-release toggles exactly once, and
		// it works even when _useGamepad is off.
		if(evt.getButtonIndex() == _configData._pauseButton && !evt.isPressed())
		{
			if(_app._paused)
				_pauseService.unpause();
			else
				_pauseService.pause(true);
		}
		if(_app._paused)
			return;
		
		if(_configData._useGamepad)
		{
			switch (_app._current_state)
			{
			
				case PirateApp.STATE_MISSION: // mission
				{
					
					int bIndex = evt.getButtonIndex();
					boolean isPressed = evt.isPressed();
					if( bIndex == _configData._fireButton)
					{
						handleFireInput();
					}
					else if(bIndex == _configData._rageButton)
					{
						handleRageInput();
					}
					break;
				}
				case PirateApp.STATE_DUCKHUNT: // duck hunt
				{
					int bIndex = evt.getButtonIndex();
					boolean isPressed = evt.isPressed();
					if( bIndex == _configData._fireButton)
					{
						handleDuckHuntFireInput(isPressed);
						
					}
					break;
				}
			}
		}
	}

	/**
	 * Rage can start only once the rage meter has reached 1.0; lower values ignore the input.
	 */
	private void handleRageInput()
	{
		if(_missionData._playerShip._rage >= 1.0f)
		{
			_missionData._playerShip.setupRage();
		}
	}
	/**
	 * A duck-hunt shot is fired when the button is released, not when it is pressed.
	 */
	private void handleDuckHuntFireInput(boolean isPressed)
	{
			if(!isPressed)
			_duckHuntService.fireShot();
	}
	/**
	 * Shared by gamepad and mouse fire. While _currentReloadTime is above zero the input is
	 * dropped. Otherwise new attack data is built against _missionData._ships, and one shot is
	 * queued for each entry in _shotPositions; with four positions, _shotsLeft becomes 4.
	 */
	private void handleFireInput()
	{
			PlayerShip player = _missionData._playerShip;
			if(player._currentReloadTime > 0.0f)
				return;
			AttackData data = _commandFactory.createAttackData(player, _missionData._ships);
			player._shotsLeft = player._shotPositions.length;
			player._attackData = data;
	}
	@Override
	public void onMouseMotionEvent(MouseMotionEvent evt)
	{
		// Unlike the button handlers, mouse motion does not check the pause flag.
		if(_configData._useGamepad == false)
		{
			switch (_app._current_state)
			{
				case PirateApp.STATE_MISSION: // mission
				{	
					//move the aim towards the cursor projected onto the water plane (y = 0)
					Vector3f wC1 =_app.getCamera().getWorldCoordinates(_app.getInputManager().getCursorPosition(), 0.0f).clone();
					// Unprojecting the cursor at depth 0 and at depth 1 gives two points on the
					// pick ray; their normalised difference is the ray direction.
					Vector3f wC2 =_app.getCamera().getWorldCoordinates(_app.getInputManager().getCursorPosition(), 1.0f).clone();
					wC2.subtractLocal(wC1).normalizeLocal();
					
					// Solves camY + t*dirY = 0 to find where the ray meets the water plane.
					// Example: a camera at y=10 and a direction y of -0.5 give t=20, so xPos =
					// 20*dirX + camX.
					float fYInterceptT = - _app.getCamera().getLocation().y / wC2.y;
					float xPos = fYInterceptT * wC2.x + _app.getCamera().getLocation().x;
					float zPos = fYInterceptT * wC2.z + _app.getCamera().getLocation().z;
					
					Vector3f dir = new Vector3f(xPos, 0f, zPos).subtract(_missionData._playerShip.getLocalTranslation());
					// Within 2 units of the ship the aim is zeroed, because normalising the zero
					// vector leaves it at zero.
					if(dir.length() < 2.0f)
						dir = Vector3f.ZERO;
					dir.normalizeLocal();
					// The ground-plane z component becomes the ship's aim Y, matching the axis
					// naming used by gamepad aiming.
					_missionData._playerShip._aimY = dir.z;
					_missionData._playerShip._aimX = dir.x;
					break;
				}
				case PirateApp.STATE_DUCKHUNT:
					break;
				case PirateApp.STATE_WORLDMAP:
					break;
			}
		}
	}

	@Override
	public void onMouseButtonEvent(MouseButtonEvent evt)
	{
		//if game is paused or the button was released, then ignore
		if(_app._paused || evt.isReleased())
			return;
			
		if(_configData._useGamepad == false)
		{
			switch (_app._current_state)
			{
				case PirateApp.STATE_MISSION: // mission
				{	
					switch (evt.getButtonIndex()) {
						case MouseInput.BUTTON_LEFT:
							handleFireInput();
							break;
						case MouseInput.BUTTON_RIGHT:
							handleRageInput();
							break;
					}
					break;
				}
				case PirateApp.STATE_DUCKHUNT: // duck hunt
				{
					break;
				}
			}
		}
	}

	@Override
	public void onKeyEvent(KeyInputEvent evt)
	{
		// if keyboard is not used, return
		if(_configData._useGamepad)
			return;
		// check current state and react
		switch (_app._current_state)
		{
			//in mission
			case PirateApp.STATE_MISSION:
				// Keys are handled only in the mission state. Pause is handled inside the mission
				// handler, and because this path never checks _app._paused, the pause key can also
				// unpause.
				handleKeyInputMission(evt);
				break;
			
		}
	}

	private void handleKeyInputMission(KeyInputEvent evt)
	{
		if (evt.getKeyCode() == _configData._input_turnRight)
		{
			// Rotation is -1 for right, +1 for left and 0 on release, so letting go of either turn
			// key stops the turn.
			if (evt.isPressed())
				_missionData._playerShip._rotation = -1;
			else if (evt.isReleased())
				_missionData._playerShip._rotation = 0.0f;
		}
		else if (evt.getKeyCode() == _configData._input_turnLeft)
		{
			if (evt.isPressed())
				_missionData._playerShip._rotation = 1;
			else if (evt.isReleased())
				_missionData._playerShip._rotation = 0.0f;
		}

		else if (evt.getKeyCode() == _configData._input_forward)
		{
			// Any event for the forward key that is not a press, such as a release, sets speed
			// back to 0.
			if (evt.isPressed())
				_missionData._playerShip._speed = 1;
			else
				_missionData._playerShip._speed = 0.0f;
		}
		else if (evt.getKeyCode() == _configData._input_pause && evt.isReleased())
		{
			if (_app._paused)
			{
				_pauseService.unpause();
			}
			else
			{
				_pauseService.pause(true);
			}
		}
	}

	/**
	 * Touch events and the begin/end input hooks are required by RawInputListener but do nothing
	 * here.
	 */
	@Override
	public void onTouchEvent(TouchEvent evt)
	{

	}

	@Override
	public void beginInput()
	{

	}

	@Override
	public void endInput()
	{

	}

}
