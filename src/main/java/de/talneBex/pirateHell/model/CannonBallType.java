/*
 * Lists the seven kinds of cannon ball as enum constants.
 */
package de.talneBex.pirateHell.model;

public enum CannonBallType {
	NORMAL, BIG, FIRE, MORTAR, METEOR, EXPLOSION, POWDERKEG
}
