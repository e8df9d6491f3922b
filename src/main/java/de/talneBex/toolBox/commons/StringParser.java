/*
 * Maps the exact lowercase names red, blue, green, white, black and violet to colors, darkening
 * the first three by multiplying with Gray. Any other string, including null or other casing,
 * yields null.
 */
package de.talneBex.toolBox.commons;

import com.jme3.math.ColorRGBA;

public class StringParser {

	public static ColorRGBA stringToColor(String color) {

		if ("red".equals(color)) {
			return (ColorRGBA.Red.mult(ColorRGBA.Gray));
		} else if ("blue".equals(color)) {

			return (ColorRGBA.Blue.mult(ColorRGBA.Gray));
		} else if ("green".equals(color)) {

			return (ColorRGBA.Green.mult(ColorRGBA.Gray));
		} else if ("white".equals(color)) {
			return (ColorRGBA.White);
		} else if ("black".equals(color)) {
			return (ColorRGBA.Black);
		} else if ("violet".equals(color)) {
			return new ColorRGBA(0.368f, 0f, 0.396f,1f);
		}
		return null;
	}
}
