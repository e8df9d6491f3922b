/*
 * Prints every display mode of the default screen device as width:height:bitDepth:refreshRate, one
 * per line, followed by the number of modes found.
 */
package de.talneBex.pirateHell.researchStuff;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public class ResolutionTest
{
	public static void main(String[] args) throws Exception
	{
		GraphicsDevice d = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		DisplayMode[] modes = d.getDisplayModes();
		for (DisplayMode mode : modes)
		{
			System.out.println(mode.getWidth() + ":" + mode.getHeight() + ":" + mode.getBitDepth() + ":" + mode.getRefreshRate());
		}
		System.out.println(modes.length);
	}
}
