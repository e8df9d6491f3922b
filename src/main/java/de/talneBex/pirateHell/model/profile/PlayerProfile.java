/*
 * Holds a player's whole serializable save state: gold, upgrade flags, building entries, owned
 * ships and the selected ship, loot multiplier, mission progress and inventory slots. toString
 * builds a one-line label from the last change time and the gold amount. The passedChapter checks
 * turn the mission index into chapter progress.
 */
package de.talneBex.pirateHell.model.profile;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

public class PlayerProfile implements Serializable {

	private static final long serialVersionUID = -3007527105093003049L;
	/**
	 * Static, so the format is not part of the serialized profile and is shared by every instance.
	 */
	private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat( "HH:mm / dd.MM.yyyy" );
	/**
	 * Set to the creation time here; toString shows whatever value it holds when called.
	 */
	public Date _lastChangeDate = new Date();

	public int _amountGold = 50;
	public int _additionalGold = 0;

	public boolean _hasReloadUpgrade = false;
	public boolean _hasRegenerationUpgrade = false;
	public boolean _hasRageFocusUpgrade = false;
	public boolean _hasRageHeavyUpgrade = false;


	/**
	 * Keys are BuildingConfig constants; the Integer value is read back by code elsewhere, so its
	 * meaning is set by that code.
	 */
	public HashMap<BuildingConfig, Integer> _buildings = new HashMap<>();

	public LinkedList<ShipProfile> _shipProfiles = new LinkedList<ShipProfile>();
	public ShipProfile _currentShip;
	
	public float _lootMultiplier = 1.0f;
	
	public int _currentMissionIndex = 0;
	
	public ArrayList<InventorySlot> _inventory = new ArrayList<InventorySlot>();

	@Override
	public String toString() {
		// With a 14:05 time on 3 March 2021 and 50 gold this gives "profile date:14:05 /
		// 03.03.2021   gold: 50".
		return new StringBuilder().append( "profile date:" ).append( DATEFORMAT.format(_lastChangeDate) ).append( "   gold: " ).append( _amountGold ).toString();
	}

	/**
	 * The four chapter checks use mission index thresholds 5, 9, 13 and 17, so an index of 9
	 * passes chapters 1 and 2 but not 3.
	 */
	public boolean passedChapter1() {
		if( _currentMissionIndex>=5 ) {
			return true;
		}
		return false;
	}

	public boolean passedChapter2() {
		if( _currentMissionIndex>=9 ) {
			return true;
		}
		return false;
	}

	public boolean passedChapter3() {
		if( _currentMissionIndex>=13 ) {
			return true;
		}
		return false;
	}

	public boolean passedChapter4() {
		if( _currentMissionIndex>=17 ) {
			return true;
		}
		return false;
	}
}
