/*
 * A Nifty control for an upgrade bar made of levelCount slot images, grey when not reached and
 * green when reached, plus a cost label. bind loads both images, builds slots with ids level1 to
 * levelN inside the "#levelPanel" child, and resolves the onPlus and onMinus properties to methods
 * of the screen controller. plus and minus move _currentLevel within 0 to _maxLevel, invoke those
 * callbacks by reflection and show the Integer they return as the next cost. reloadUpgradeBar sets
 * the bar directly from a stored level.
 */
package de.talneBex.pirateHell.controller;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.builder.ElementBuilder;
import de.lessvoid.nifty.builder.ImageBuilder;
import de.lessvoid.nifty.controls.Controller;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.input.NiftyInputEvent;
import de.lessvoid.nifty.render.NiftyImage;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.screen.ScreenController;
import de.lessvoid.nifty.controls.Parameters;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UpgradePanelController implements Controller {
	private int _maxLevel = 1;
	private int _currentLevel = 0;
	private Element _levelPanel = null;
	private NiftyImage _grey;
	private NiftyImage _green;
	private Element _costText;
	private ScreenController _screenController;
	private Method _onPlus;
	private Method _onMinus;

	@Override
	public void bind(Nifty nifty, Screen screen, Element upgradePanel, Parameters properties) {
		_green = nifty.getRenderEngine().createImage(screen, "gui/screensHarbour/levelPanelGreen.png", false);
		_grey = nifty.getRenderEngine().createImage(screen, "gui/screensHarbour/levelPanel.png", false);

		_costText = upgradePanel.findElementById("#cost");
		// If a callback cannot be resolved, the exception is printed, that callback stays null and
		// bind carries on.
		try {
			_screenController = screen.getScreenController();
			String onPlusMethodName = properties.getProperty("onPlus");
			if (onPlusMethodName != null) {
				_onPlus = defineScreenControllerMethod(onPlusMethodName, _screenController);
			}
			String onMinusMethodName = properties.getProperty("onMinus");
			if (onMinusMethodName != null) {
				_onMinus = defineScreenControllerMethod(onMinusMethodName, _screenController);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String levelCountValue = properties.getProperty("levelCount");
		// Integer.parseInt throws if levelCount is absent or not a decimal integer.
		_maxLevel = Integer.parseInt(levelCountValue);
		ImageBuilder b = new ImageBuilder();
		b.width("23");
		b.height("41");
		b.valign(ElementBuilder.VAlign.Center);
		b.visibleToMouse(false);

		_levelPanel = upgradePanel.findElementById(upgradePanel.getId() + "#levelPanel");
		// Slots are numbered from 1, so "level" + n is the n-th slot and a _currentLevel of 0
		// means no slot is green.
		for (int i = 1; i <= _maxLevel; i++) {
			Element entry = b.build(nifty, screen, _levelPanel);
			entry.getRenderer(ImageRenderer.class).setImage(_grey);
			entry.setId("level" + i);
		}

	}

	private Method defineScreenControllerMethod(String methodName, ScreenController screenController)
	throws SecurityException, NoSuchMethodException {
		// getMethod finds only public methods, including inherited ones, whose parameters are
		// exactly Integer and Boolean; the int and boolean passed to invoke are boxed to match.
		return _screenController.getClass().getMethod(methodName, Integer.class, Boolean.class);
	}

	@Override
	public void init(Parameters parameter) {

	}

	/**
	 * The level rises first and the callback gets the new level with false; a null result rolls
	 * the level back and its slot stays grey. Example: at level 2 of 5, a callback for (3, false)
	 * returning 120 shows "next lvl: 120" and turns level3 green, while -1 shows "max." instead.
	 */
	public void plus() throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		if (_currentLevel < _maxLevel) {
			_currentLevel++;
			if (_onPlus != null) {
				Object o = _onPlus.invoke(_screenController, _currentLevel, false);
				if (o != null) {
					if (o instanceof Integer) {
						int cost = ((Integer) o).intValue();
						if (cost == -1)
							_costText.getRenderer(TextRenderer.class).setText("max.");
						else
							setCostText(((Integer) o).intValue());
					}
					Element level = _levelPanel.findElementById("level" + _currentLevel);
					level.getRenderer(ImageRenderer.class).setImage(_green);
				} else
					_currentLevel--;
			}
		}
	}

	/**
	 * The current slot is greyed before the decrement and the callback receives the lower level
	 * with true; its result cannot undo the step. Example: from level 3, level3 turns grey and the
	 * callback gets (2, true).
	 */
	public void minus() throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		if (_currentLevel > 0) {
			Element level = _levelPanel.findElementById("level" + _currentLevel);
			level.getRenderer(ImageRenderer.class).setImage(_grey);
			_currentLevel--;
			if (_onMinus != null) {
				Object o = _onMinus.invoke(_screenController, _currentLevel, true);
				if (o != null && o instanceof Integer)
					setCostText(((Integer) o).intValue());
			}
		}
	}

	// called to reload a default level from e.g. profile
	public void reloadUpgradeBar(int upTo, int cost) {
		// upTo is stored without clamping. Example: upTo 2 of 5 with cost 300 turns slots 1 and 2
		// green and shows "next lvl: 300", while upTo of 5 or more shows "max.".
		_currentLevel = upTo;
		for (int i = 1; i <= _maxLevel; i++) {
			Element level = _levelPanel.findElementById("level" + i);
			if (i <= upTo) {
				level.getRenderer(ImageRenderer.class).setImage(_green);
			} else {
				level.getRenderer(ImageRenderer.class).setImage(_grey);
			}

		}
		if (upTo >= _maxLevel)
			_costText.getRenderer(TextRenderer.class).setText("max.");
		else
			setCostText(cost);
	}

	private void setCostText(int cost) {
		String text = "next lvl: " + cost;
		_costText.getRenderer(TextRenderer.class).setText(text);
	}

	@Override
	public boolean inputEvent(NiftyInputEvent inputEvent) {
		// Reports every input event as not handled.
		return false;
	}

	@Override
	public void onFocus(boolean getFocus) {

	}

	@Override
	public void onStartScreen() {
	}

	@Override
	public void onEndScreen() {
	}
}
