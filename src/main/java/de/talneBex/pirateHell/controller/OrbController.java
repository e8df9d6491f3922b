/*
 * Nifty control that fills an orb image to a fraction between 0 and 1 and, when the useGlow
 * attribute is "true", starts a custom effect while the orb is full. bind must run first; it sets
 * up the partial-image mode, and setValue drives that mode.
 */
package de.talneBex.pirateHell.controller;

import de.talneBex.pirateHell.model.ImageRenderPartMode;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.controls.Controller;
import de.lessvoid.nifty.effects.EffectEventId;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.input.NiftyInputEvent;
import de.lessvoid.nifty.render.image.areaprovider.SubImageAreaProvider;
import de.lessvoid.nifty.render.image.renderstrategy.ResizeStrategy;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.controls.Parameters;

import java.util.logging.Logger;

public class OrbController implements Controller
{

	private static Logger log = Logger.getLogger(OrbController.class.getName());
	ImageRenderPartMode _orbStatus;
	private boolean _useGlow = false;
	private boolean _effectIsRunning = false;
	@Override
	public void bind(Nifty nifty, Screen screen, Element parent, Parameters attributes)
	{
		image = parent.findElementById("orbImage");

		SubImageAreaProvider areaProvider = new SubImageAreaProvider();
		// Renders a sub-area from 0,0 to 120,120 of the orb image.
		areaProvider.setParameters("0,0,120,120");
		ResizeStrategy resizeStrategy = new ResizeStrategy();
		_orbStatus = new ImageRenderPartMode(areaProvider, resizeStrategy);

		ImageRenderer renderer = image.getRenderer(ImageRenderer.class);
		renderer.getImage().setImageMode(_orbStatus);
		
		String useGlow = attributes.get("useGlow");
		// The useGlow attribute is read without a null check, so the control must always be given
		// that attribute.
		if(useGlow.equals("true"))
			_useGlow = true;
		
	}

	@Override
	public void init(Parameters parameter)
	{
	}

	public void setValue(float value)
	{
		// Out-of-range values are logged and ignored, so the orb keeps its previous fill.
		if (value < 0.0f || value > 1.0f)
		{
			log.warning("the value is out of bound 0 -> 1. Current value is: " + value);
			return;
		}
		
		_orbStatus.setValue(value);
		
		// The glow starts only at exactly 1.0. _effectIsRunning stops it from restarting on every
		// refresh while the orb stays full, and any lower value stops it.
		if(value == 1.0f && _useGlow)
		{
			if(_effectIsRunning == false)
			{
				image.startEffect(EffectEventId.onCustom);
				_effectIsRunning = true;
			}
		}
		else
		{
			image.stopEffect(EffectEventId.onCustom);
			_effectIsRunning =  false;
		}
	}
	
	Element image;
	@Override
	public void onStartScreen()
	{
	}

	@Override
	public void onFocus(boolean getFocus)
	{
	}

	@Override
	public boolean inputEvent(NiftyInputEvent inputEvent)
	{
		return false;
	}

	@Override
	public void onEndScreen()
	{
	}
}
