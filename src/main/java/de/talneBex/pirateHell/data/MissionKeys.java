/*
 * Lists the mission keys by chapter and mission. These names are used as string keys elsewhere.
 */
package de.talneBex.pirateHell.data;

public enum MissionKeys {
	C1M1_TUTORIAL,
	C1M2_FOURISLANDS,
	C1M3_TRADE_ESCORT,
	C1M4_THREEISLANDS,
	C1M5BOSS_KNIGHT,
	C2M1_TREASURE,
	C2M2_KILLENEMIES,
	C2M3_RACE,
	C2M4BOSS_ALCHEMIST,
	C3M1_PROTECTHARBOUR,
	C3M2_PROTECTREFUGEES,
	C3M3_SURVIVE,
	C3M4BOSS_GHOST,
	C4M1_TREASURE,
	C4M2_KILLENEMIES,
	C4M3_PROTECTOWNHARBOUR,
	C4M4BOSS_PRIEST,
	C5M1_BRINGEMHELL,
	C5M2BOSS_BLACK;

	/**
	 * Returns the declaration index, which equals ordinal(). For example, "C1M3_TRADE_ESCORT"
	 * gives 2. An unknown key or null gives -1.
	 */
	public static int indexOf(String key) {

		int result = -1;
		for (MissionKeys missionKeys : MissionKeys.values()) {
			result++;
			if (missionKeys.toString().equals(key)) {
				return result;
			}
		}
		return -1;
	}
}
