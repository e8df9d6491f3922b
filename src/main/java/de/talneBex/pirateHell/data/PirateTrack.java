/*
 * Music tracks, each mapped to the audio asset name that getTrackName returns.
 */
package de.talneBex.pirateHell.data;

public enum PirateTrack {

	MAIN("mainTheme_orch"),
	FIGHT2("fight2"),
	FIGHT3("fight3"),
	FIGHT4("fight4"),
	AMBIENT("ambient"),
	VICTORY("VictoryJingle");


	String _name;

	private PirateTrack(String name) {
		this._name = name;
	}

	public String getTrackName() {
		return this._name;
	}

}
