/*
 * Defines each town building as an enum constant with a string name and an ordered list of upgrade
 * levels. Each level has a cost, a display name and a description. The constant bodies call put in
 * their instance initializers, and these run after the enum constructor and the _values field
 * initializer, so the list already exists when levels are added. Level numbers are 0-based indexes
 * into that list, in put order.
 */
package de.talneBex.pirateHell.model.profile;

import java.util.ArrayList;

public enum BuildingConfig {

	HARBOUR("harbour") {
		{
			put( 800, "Small harbour", "Gives access to a larger ship" );
			put( 1400, "Large harbour", "Gives access to the largest ship" );
		}
	},

	TAVERN("tavern") {
		{
			put( 400, "Tavern I", "The crew is more motivated and will loot 2X more" );
			put( 800, "Tavern II", "The crew is more motivated and will loot 3X more" );
		}
	},

	BROTHEL("brothel") {
		{
			put( 500, "Brothel", "While the pirates are plundering, the wenches earn money. So, regardless of whether you win or lose a mission, you get 100 extra gold. You have to complete the mission." );
			put( 700, "House of Pleasure", "While the pirates are plundering, the wenches will earn money. So, regardless of whether you win or lose a mission, you get 200 extra gold. You have to complete the mission." );
		}
	},

	BARRACKS("barracks") {
		{
			put( 400, "Barracks I", "Unlocks upgrades for faster reloading" );
			put( 600, "Barracks II", "Unlocks upgrades for faster healing" );
		}
	},

	ARMORY("armory") {
		{
			put( 600, "Knives and Guns", "Unlocks a rage-attack: spreadshot (select it from the ship menu)" );
			put( 1000, "Swords and Cannons", "Unlocks a rage-attack: heavy broadside (select it from the ship menu)" );
		}
	},

	/**
	 * TOWER1 and TOWER2 add no levels, so every getCost, getName or getDescription call on them
	 * throws IndexOutOfBoundsException.
	 */
	TOWER1("tower1"),
	TOWER2("tower2");
	public String _name;

	BuildingConfig(final String name) {
		_name = name;
	}

	ArrayList<BuildingDefinition> _values = new ArrayList<>();

	/**
	 * Appends one level at the end of the list, so the first put is level 0 and the second is
	 * level 1.
	 */
	public void put( final Integer cost, final String name, final String description ) {
		BuildingDefinition c = new BuildingDefinition();
		c._cost = cost;
		c._description = description;
		c._name = name;
		_values.add(c);
	}

	/**
	 * Looks up by list index: TAVERN.getCost(1) returns 800, and a level past the last put throws
	 * IndexOutOfBoundsException.
	 */
	public int getCost( final int level ) {
		return _values.get(level)._cost;
	}

	public String getDescription(final int level) {
		return _values.get(level)._description;
	}

	public String getName( final int level ) {
		return _values.get(level)._name;
	}

	/**
	 * A non-static inner class, so each definition keeps a reference to the enum constant that
	 * created it.
	 */
	class BuildingDefinition {

		public int _cost;
		public String _description;
		public String _name;
	}
}
