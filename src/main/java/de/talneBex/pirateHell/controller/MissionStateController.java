/*
 * Drives the mission HUD and its overlay layers: health and rage orbs, reload and boss bars, loot
 * text, and the pause, victory, loss, message, info and counter layers. bind caches the elements,
 * and onStartScreen, which relies on bind having run, builds the gamepad focus map and replays any
 * requests made too early. Showing a layer that needs a choice adds _uiGamepadWrapper as a raw
 * input listener, and the end and close actions remove it again. Mission outcomes are forwarded to
 * _missionState.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.scene.Spatial;

import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.state.MissionState;
import de.talneBex.toolBox.uiGamepadWrapper.ElementMap;
import de.talneBex.toolBox.uiGamepadWrapper.FocusMapItem;
import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.render.NiftyImage;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.tools.SizeValue;

public class MissionStateController extends NavigableScreenController
{
	public MissionState _missionState;
	public UIGamepadWrapController _uiGamepadWrapper;
	public PirateApp _pirateApp;
	private OrbController _healthOrbController;
	private OrbController _rageOrbController;

	private Element _goldAmountText;
	private Element _successLayer;
	private Element _looseLayer;
	private Element _infoLayer;
	private Element _infoText;
	private Element _messageLayer;
	private ProgressBarController _reloadBarController;
	private ProgressBarController _bossHealthBarController;
	private Element _pauseLayer;
	private Element _counterLayer;
	/**
	 * Set once bind has cached the elements; refresh and hideMessage do nothing before then.
	 */
	public boolean _isBinded = false;
	/**
	 * True only between onStartScreen and onEndScreen; showMessage uses it to decide whether to
	 * show now or defer.
	 */
	public boolean _isStarted = false;
	/**
	 * Holds a message and image path requested before the screen was ready. Only the most recent
	 * request is kept.
	 */
	private String _message;
	private String _path;

	/**
	 * Focus map that _uiGamepadWrapper uses to move focus between buttons.
	 */
	private ElementMap _map = new ElementMap(); 

	@Override
	public void onStartScreen()
	{
		super.onStartScreen();
		// Reads layers cached in bind, so bind must have run first.
		_pauseLayer.hide();
		_successLayer.setVisible(false);
		_looseLayer.setVisible(false);
		FocusMapItem buttonContinue = _map.createElementItem(screen.findElementByName("continueButton"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonCancel = _map.createElementItem(screen.findElementByName("cancelButton"), FocusMapItem.TYPE_BUTTON);
		_map.createElementItem(screen.findElementByName("messageOkButton"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonReturnToHarbour = _map.createElementItem(screen.findElementByName("returnToHarbourButton"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonNextMission = _map.createElementItem(screen.findElementByName("nextMissionButton"), FocusMapItem.TYPE_BUTTON);
		_map.createElementItem(screen.findElementByName("okLooseButton"), FocusMapItem.TYPE_BUTTON);
		
		//help to navigate in the layer
		buttonReturnToHarbour._left = buttonNextMission;
		// Links the victory pair and the pause pair so that left and right on the gamepad move
		// between them. The other buttons get no neighbours.
		buttonNextMission._right = buttonReturnToHarbour;
		buttonContinue._right = buttonCancel;
		buttonCancel._left = buttonContinue;
		_uiGamepadWrapper.init(_map, screen);
		
		
		//are we in boss mission?
		if(_missionState._missionData._currentMission._isBossMission)
		{
			String name = _missionState._missionData._currentMission._bossName;
			
			Element bossNameLabel = screen.findElementByName("bossNameLabel");
			bossNameLabel.getRenderer(TextRenderer.class).setText(name);
		}
		
		/////////////////////// handle start commands ////////////////////
		_isStarted = true;
		// Replays an info-layer request made before bind had found the layer.
		if(showInfoLayer)
		{
			showInfoLayer();
			showInfoLayer = false;
		}
		// Replays a deferred showMessage request, now that _isStarted is true, and then clears it.
		if(_message != null)
		{
			this.showMessage(_path, _message);
			_message = null;
		}
	}
	
	@Override
	public void onEndScreen() 
	{
		_isStarted = false;
		super.onEndScreen();
	}
	
	@Override
	public void bind(Nifty nifty, Screen screen)
	{
		super.bind(nifty, screen);
		_healthOrbController = screen.findControl("healthControl", OrbController.class);
		_rageOrbController = screen.findControl("rageControl", OrbController.class);

		_goldAmountText = screen.findElementByName("goldAmountText");
		_successLayer = screen.findElementByName("victoryLayer");
		_looseLayer = screen.findElementByName("looseLayer");
		_bossHealthBarController = screen.findElementByName("bossHealthBar").getControl(ProgressBarController.class);
		_messageLayer = screen.findElementByName("messageLayer");
		setInfoText("");
		_counterLayer = screen.findElementByName("counterLayer");
		_reloadBarController = screen.findElementByName("reloadBar").getControl(ProgressBarController.class);
		_pauseLayer = screen.findElementByName("pauseLayer");
		_isBinded = true;
		_infoText = screen.findElementByName("missionInfoText");
		_infoLayer = screen.findElementByName("infoLayer");
		
	}

	public void refresh(MissionData missionData)
	{
		if (_isBinded)
		{
			float currentHealth = missionData._playerShip._currentHealth;
			float maxHealth = missionData._playerShip._maxHealth;
			// Health is shown as a ratio; OrbController rejects values outside 0 to 1 and only
			// logs a warning.
			_healthOrbController.setValue(currentHealth / maxHealth);

			_rageOrbController.setValue(missionData._playerShip._rage);

			refreshLootCounter(missionData);
			
			// The bar fills as reloading finishes. For example, a reload time of 2 with 0.5
			// remaining shows 1 - 0.25 = 0.75.
			_reloadBarController.setProgress(1.0f - missionData._playerShip._currentReloadTime / missionData._playerShip._reloadTime);
			
			// Boss Health
			Spatial boss = missionData._ships.getChild("BOSS");
			// The boss is found by the child name "BOSS" and is assumed to be an AIShip; without
			// that child the boss bar is left as it was.
			if (boss != null)
			{
				currentHealth = ((AIShip) boss)._currentHealth;
				maxHealth = ((AIShip) boss)._maxHealth;
				_bossHealthBarController.setProgress(currentHealth / maxHealth);
			}
		}
	}

	private void refreshLootCounter(MissionData missionData)
	{
		_goldAmountText.getRenderer(TextRenderer.class).setText("gold: " + missionData._playerShip._currentLoot);
	}


	// ButtonEvents from UI
	public void continueCampaign()
	{
		endInSuccess(true);
	}

	public void stopCampaign()
	{
		// end mission with profit
		endInSuccess(false);
	}

	public void endInSuccess(boolean startNextMission)
	{
		// The gamepad UI listener is removed before control returns to the mission state, so it
		// stops receiving game input.
		_pirateApp.getInputManager().removeRawInputListener(_uiGamepadWrapper);
		
		_missionState.endInSuccess(startNextMission);
	}

	public void endInLoose()
	{
		_pirateApp.getInputManager().removeRawInputListener(_uiGamepadWrapper);
		_missionState.endInLoose();
	}

	public void endInCancel()
	{
		_pirateApp.getInputManager().removeRawInputListener(_uiGamepadWrapper);
		_missionState.endInCancel();
	}

	
	// Layer show/invisible
	public void showLooseScreen()
	{
		_looseLayer.show();
		//set focus now
		_looseLayer.findElementById("okLooseButton").setFocus();
		
		// start the UI in-listening
		_pirateApp.getInputManager().addRawInputListener(_uiGamepadWrapper);
	}

	public void showSuccessScreen()
	{
		if (!_successLayer.isVisible())
			_successLayer.setVisible(true);
		_successLayer.findElementById("returnToHarbourButton").setFocus();
		// start the UI in-listening
		_pirateApp.getInputManager().addRawInputListener(_uiGamepadWrapper);
	}

	public void showPauseLayer(boolean show)
	{
		if (show)
		{
			_pauseLayer.show();
			_pauseLayer.findElementById("continueButton").setFocus();
			// start the UI in-listening
			_pirateApp.getInputManager().addRawInputListener(_uiGamepadWrapper);

		}
		else
			_pauseLayer.hide();

	}

	/**
	 * If the screen is not both bound and started, the request is stored and shown later by
	 * onStartScreen.
	 */
	public void showMessage(String backgroundImagePath, String message)
	{
		if(_isBinded && _isStarted)
		{
			_messageLayer.show();
	
			// start the UI in-listening
			_pirateApp.getInputManager().addRawInputListener(_uiGamepadWrapper);
			
			_messageLayer.findElementById("messageOkButton").setFocus();
			NiftyImage image;
			if(backgroundImagePath != null)
			{
				image = nifty.getRenderEngine().createImage(screen, backgroundImagePath, false);
				Element messagePanel = _messageLayer.findElementById("messagePanel");
				ImageRenderer imageRenderer = messagePanel.getRenderer(ImageRenderer.class);
				imageRenderer.setImage(image);
		
				// When there is a background image, the panel is resized to the image's pixel
				// size, and the text is wrapped to the image width.
				messagePanel.setConstraintHeight(new SizeValue("" + image.getHeight() + "px"));
				messagePanel.setConstraintWidth(new SizeValue("" +image.getWidth() + "px"));
				_messageLayer.layoutElements();
			}
			else
				image = null;
	
			if(message != null)
			{
				Element messageText = _messageLayer.findElementById("messageText");
				TextRenderer renderer = messageText.getRenderer(TextRenderer.class);
				renderer.setText(message);
				//now set the size to image
				if(image != null)
					renderer.setWidthConstraint(messageText, new SizeValue("" +image.getWidth() + "px"), image.getWidth(), nifty.getRenderEngine());
				else
					renderer.setWidthConstraint(messageText, messageText.getConstraintWidth(), messageText.getWidth(), nifty.getRenderEngine());
			}
		}
		else
		{
			_message = message;
			_path = backgroundImagePath;
		}
	}

	public void hideMessage()
	{
		if(_isBinded)
		{
			_pirateApp.getInputManager().removeRawInputListener(_uiGamepadWrapper);
			_messageLayer.hide();
		}
	}

	public void continueGame()
	{
		// Unpauses first, then stops the gamepad UI from listening, because the pause menu is
		// closed.
		_missionState._pauseService.unpause();
		// stop the UI in-listening
		_pirateApp.getInputManager().removeRawInputListener(_uiGamepadWrapper);
	}

	public void setInfoText(String text)
	{
		if (_infoText != null)
		{
			TextRenderer r = _infoText.getRenderer(TextRenderer.class);
			r.setText(text);
			r.setWidthConstraint(_infoText, _infoText.getConstraintWidth(), _infoText.getWidth(), nifty.getRenderEngine());
		}
	}

	public void showCounter(String count)
	{
		 _counterLayer.show();
		 _counterLayer.hide();
		_counterLayer.findElementById("counterText").getRenderer(TextRenderer.class).setText(count);
	}

	public void hideCounter()
	{
		_counterLayer.hide();
	}

	public void hideInfoLayer()
	{
		if (_infoLayer != null)
			_infoLayer.hide();
	}

	private boolean showInfoLayer = false;
	
	/**
	 * Before bind the layer is null, so the request is remembered in showInfoLayer and carried out
	 * in onStartScreen.
	 */
	public void showInfoLayer()
	{
		if (_infoLayer != null)
			_infoLayer.show();
		else
			showInfoLayer = true;
	}
}
