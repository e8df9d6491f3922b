/*
 * A pickable whose _amount starts at the coin value 1; treasure is 5 and diamond is 20.
 */
package de.talneBex.pirateHell.model.pickable;

public class Gold extends Pickable {
	
	public static final int AMOUNT_COIN = 1;
	public static final int AMOUNT_TREASURE = 5;
	public static final int AMOUNT_DIAMOND = 20;
	public int _amount = AMOUNT_COIN;
}
