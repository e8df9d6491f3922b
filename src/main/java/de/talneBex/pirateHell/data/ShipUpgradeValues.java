package de.talneBex.pirateHell.data;

public enum ShipUpgradeValues {
	SAILS(1,2,3,4,5), DAMAGEPERCANNON(0.3f,0.6f,1.2f,1.5f,1.8f), RELOAD(0.3f,0.6f,0.9f,1.2f,1.5f),
	HEALTH(5,10,15,20,25), HEAL(0.2f,0.4f,0.6f,0.8f,1f);
	
	/*
	 * amount of gold player has to pay for each level respectively 
	 */
	public final static int[] COST_VALUES = new int[]{50,100,300,700,1000,-1};
	
	/*
	 * bonus for each level 
	 */
	public float[] _levelBonus;
	
	/**
	 * Keeps the given varargs array as is; every constant passes five values.
	 */
	ShipUpgradeValues(float... levelBonus){
		_levelBonus = levelBonus;
	}
}
