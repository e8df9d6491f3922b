package de.talneBex.pirateHell.factory;

/**
 * Hands out distinct names such as shot0, shot1, each from one of three separate static counters
 * that are incremented after use and shared by all callers.
 */
public class NameFactory {

    private static int shotCounter = 0;
    private static int shipCounter = 0;
    private static int arrowCounter = 0;

	public static String getShotName() {
		return "shot" + (shotCounter++);
	}

	public static String createShipName() {
		return "ship" + (shipCounter++);
	}

	public static String getPointingArrowName() {
		return "pointingArrow" + (arrowCounter++);
	}

}
