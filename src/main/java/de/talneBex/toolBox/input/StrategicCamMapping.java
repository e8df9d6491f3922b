/*
 * Lists the strategic camera input actions and turns them into their constant names as strings, in
 * declaration order.
 */
package de.talneBex.toolBox.input;

public enum StrategicCamMapping {
    RIGHTPRESSED, ROTATELEFT, ROTATERIGHT, ROTATEUP, ROTATEDOWN,
    LEFT, RIGHT, FORWARD, BACKWARD, UP, DOWN, ZOOMIN, ZOOMOUT;

    public static String[] toStringArray() {
        int length = StrategicCamMapping.values().length;
        String[] stringValues = new String[length];

        StrategicCamMapping[] enumValues = StrategicCamMapping.values();
        for (int i = 0; i < length; i++) {
            // Nothing here overrides toString, so each entry is the constant's name; for example,
            // index 0 holds "RIGHTPRESSED".
            stringValues[i] = enumValues[i].toString();
        }
        return stringValues;
    }
}
