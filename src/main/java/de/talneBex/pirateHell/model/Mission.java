/*
 * Holds one mission's settings with defaults. Chainable setters each assign one field and return
 * this, so a mission can be built in one expression such as new
 * Mission(key).sky(value).raining(true).
 */
package de.talneBex.pirateHell.model;

import com.jme3.math.ColorRGBA;

import de.talneBex.pirateHell.data.MissionKeys;
import de.talneBex.pirateHell.data.PirateTrack;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class Mission {

	public MissionKeys _missionKey;
	public String _name;
	public String _description = "description missing";
	public String _sky = "brightBlueSky";
	/**
	 * null means no mission files have been set.
	 */
	public String _missionFiles = null;
	public boolean _raining = false;
	public boolean _thunder = false;
	public boolean _isBossMission = false;
	public ColorRGBA _lightColor = ColorRGBA.White;
	/**
	 * Tasks keep their insertion order; addTask appends without checking for duplicates.
	 */
	public ArrayList<HashMap<Object, Object>> _tasks = new ArrayList<>();
	public PirateTrack _pirateTrack = PirateTrack.FIGHT3;
	/**
	 * Empty until bossName is called.
	 */
	public String _bossName = "";
	public int _waterType = ProcessorFilterFactory.WATER_TYPE_NORMAL;
	public boolean _burnTheCity = false;

	/**
	 * The display name starts as the enum constant's name until name replaces it.
	 */
	public Mission(MissionKeys name) {
		_missionKey = name;
		_name = name.name();
	}

	public Mission name(String value) {
		_name = value;
		return this;
	}

	public Mission sky(String value) {
		_sky = value;
		return this;
	}

	public Mission light(ColorRGBA value) {
		_lightColor = value;
		return this;
	}

	public Mission missionFiles(String value) {
		_missionFiles = value;
		return this;
	}

	public Mission raining(boolean value) {
		_raining = value;
		return this;
	}

	public Mission addTask(HashMap<Object, Object> value) {
		_tasks.add(value);
		return this;
	}

	public Mission description(String value) {
		_description = value;
		return this;
	}

	public Mission isBossMission(boolean value) {
		_isBossMission = value;
		return this;
	}

	public Mission pirateTrack(PirateTrack value) {
		_pirateTrack = value;
		return this;
	}

	public Mission thunder(boolean value) {
		_thunder = value;
		return this;
	}

	public Mission bossName(String value) {
		_bossName = value;
		return this;
	}

	public Mission burnTheCity(boolean value) {
		_burnTheCity = value;
		return this;
	}

	public Mission waterType(int value) {
		_waterType = value;
		return this;
	}

}
