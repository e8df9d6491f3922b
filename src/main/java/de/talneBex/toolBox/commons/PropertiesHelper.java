/*
 * Splits property by regex and parses each piece as a float; "1,2.5" with "," gives [1.0, 2.5].
 */
package de.talneBex.toolBox.commons;

public class PropertiesHelper {

	public static float[] createFloatArray(String property, String regex) {
		String[] properties = property.split(regex);
		float[] results = new float[properties.length];
		for (int i = 0; i < properties.length; i++) {
			results[i] = new Float(properties[i]);
		}
		return results;
	}
}
