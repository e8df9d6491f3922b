/*
 * Nifty controller that draws a progress bar by resizing its child element with the id "progress".
 * bind reads the "width" and "barBorder" parameters, derives the usable width and fills the bar.
 * setProgress then scales that width by a fraction, caps it at the maximum, applies it as a pixel
 * width constraint and re-lays out the parent element.
 */
package de.talneBex.pirateHell.controller;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.controls.Controller;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.input.NiftyInputEvent;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.tools.SizeValue;
import de.lessvoid.nifty.controls.Parameters;

import java.util.logging.Logger;

public class ProgressBarController
implements Controller
{
	private static Logger log = Logger.getLogger(ProgressBarController.class.getName());
	
	private Element _progressBarElement;
	
	int _minWidth = 0;
	float _maxValue = 300 - _minWidth;

	@Override
	public void bind(
			Nifty nifty,
			Screen screen,
			Element element,
			Parameters parameter
	)
	{
		_progressBarElement = element.findElementById("progress");
		
		int border = Integer.parseInt(parameter.getProperty("barBorder"));
		String givenWidth = parameter.getProperty("width").replace("px", "");
		
		// For example, a width of "300px" with barBorder 2 gives 300 - 2 * 2 = 296 usable pixels.
		_maxValue = Float.parseFloat(givenWidth) - border * 2;
		
		setProgress(1);
	}

	@Override
	public void init(Parameters parameter)
	{
		
	}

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
	
	public void setProgress(float value){
		
		if(_progressBarElement == null){
			
			log.warning("Konnte die progressbar nicht setzen, da das Element null ist");
			return;
		}
		
		// With a maximum of 296, a value of 0.5 gives 148 pixels; the cast truncates, and values
		// above 1 are capped just below.
		int width = (int) (_maxValue * value);
		
		if(width > _maxValue)
			width = (int) _maxValue;
		
		width += _minWidth;
		
		_progressBarElement.setConstraintWidth(new SizeValue(width+"px"));
		_progressBarElement.getParent().layoutElements();
	}

	@Override
	public void onEndScreen()
	{
	}
}
