/*
 * Builds the configuration maps that describe mission tasks. Each static method returns a new
 * HashMap whose "name" entry selects the task kind and whose other String keys carry that task's
 * parameters. Most also pass a spawn string to createShipSpawns, which adds one ShipKey-keyed
 * Float entry per ship type; this mix of key types is why the map is typed Object to Object.
 * Readers of these maps must cast each value back to the type stored here, such as Integer for
 * autoboxed int arguments.
 */
package de.talneBex.pirateHell.factory;

import com.jme3.math.Transform;
import com.jme3.math.Vector3f;

import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.model.task.TaskRace;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class TaskConfigFactory {

	/**
	 * startDelay is autoboxed, so it is stored as an Integer.
	 */
	public static HashMap<Object, Object> taskIntro(int startDelay, String introText) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "intro");
		taskConfig.put("startDelay", startDelay);
		taskConfig.put("introText", introText);
		return taskConfig;
	}

	/**
	 * pathSpots is wrapped with Arrays.asList, so readers get a fixed-size List backed by the
	 * passed array, unlike the plain arrays stored by taskProtectHarbour and taskTreasureHunt.
	 */
	public static HashMap<Object, Object> taskProtect(int numberOfShips, int minimumNumber, int maxAggressorCount, int amountGold, String shipSpawns, Vector3f... pathSpots) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "protect");
		taskConfig.put("numberOfShips", numberOfShips);
		taskConfig.put("minimumNumber", minimumNumber);
		taskConfig.put("maxAggressorCount", maxAggressorCount);
		taskConfig.put("pathSpots", Arrays.asList(pathSpots));
		taskConfig.put("amountGold", amountGold);
		createShipSpawns(taskConfig, shipSpawns);
		return taskConfig;
	}

	public static HashMap<Object, Object> taskProtectHarbour(ShipKey siegeShipType, boolean useOwnHarbour, int amountSiegeShips, float spawnDuration, String shipSpawns,
			int amountNormalShips, float timeInSeconds, Vector3f... siegeShipspawnPoints) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "protectHarbour");
		taskConfig.put("siegeShipType", siegeShipType);
		taskConfig.put("useOwnHarbour", useOwnHarbour);
		taskConfig.put("amountSiegeShips", amountSiegeShips);
		// The raw spawn string is kept under "shipSpawns" in addition to the parsed ShipKey
		// entries added below.
		taskConfig.put("shipSpawns", shipSpawns);
		taskConfig.put("amountNormalShips", amountNormalShips);
		// Stored as a Vector3f array, not as a List.
		taskConfig.put("siegeShipspawnPoints", siegeShipspawnPoints);
		taskConfig.put("timeInSeconds", timeInSeconds);
		taskConfig.put("spawnDuration", spawnDuration);

		createShipSpawns(taskConfig, shipSpawns);

		return taskConfig;
	}

	public static HashMap<Object, Object> taskBringemHell(int estimatedKills, int maxShipCount, String shipSpawns) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "bringemHell");
		taskConfig.put("estimatedKills", estimatedKills);
		taskConfig.put("maxShipCount", maxShipCount);

		createShipSpawns(taskConfig, shipSpawns);
		return taskConfig;
	}

	public static HashMap<Object, Object> taskPlunder(int estimatedGold, int maxShipCount, String shipSpawns) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "plunder");
		taskConfig.put("estimatedGold", estimatedGold);
		taskConfig.put("maxShipCount", maxShipCount);
		createShipSpawns(taskConfig, shipSpawns);
		return taskConfig;
	}

	public static HashMap<Object, Object> taskTreasureHunt(int amount, Vector3f treasureLocation, int maxShipCount, String shipSpawns, Vector3f... steps) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("treasureLocation", treasureLocation);
		taskConfig.put("maxShipCount", maxShipCount);
		taskConfig.put("name", "treasureHunt");
		// steps is stored as the Vector3f array itself.
		taskConfig.put("steps", steps);
		taskConfig.put("amount", amount);
		createShipSpawns(taskConfig, shipSpawns);
		return taskConfig;
	}

	public static HashMap<Object, Object> taskBossBattle(ShipKey bossName) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "bossBattle");
		taskConfig.put("bossName", bossName);
		return taskConfig;
	}

	public static HashMap<Object, Object> taskStartMission(Vector3f playerSpawnPosition, Vector3f playerShipTarget) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "startMission");
		taskConfig.put("playerSpawnPosition", playerSpawnPosition);
		taskConfig.put("playerShipTarget", playerShipTarget);
		return taskConfig;
	}

	public static HashMap<Object, Object> taskMessage(String backgroundImagePath, String message) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "message");
		taskConfig.put("message", message);
		taskConfig.put("backgroundImagePath", backgroundImagePath);
		return taskConfig;
	}

	public static HashMap<Object, Object> taskTutorialMessage(String backgroundImagePath, String alternateBackgroundPath, String message) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "messageTutorial");
		taskConfig.put("message", message);
		taskConfig.put("backgroundImagePath", backgroundImagePath);
		taskConfig.put("alternateBackgroundPath", alternateBackgroundPath);
		return taskConfig;
	}

	/**
	 * time is stored under "timeToSurvive" as a Float, and the spawn pattern uses the same
	 * KEY=value syntax as the other spawn strings.
	 */
	public static HashMap<Object, Object> taskSurvive(float time, String spawnPattern, int maxShipCount) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "survive");
		taskConfig.put("timeToSurvive", time);
		taskConfig.put("maxShipCount", maxShipCount);
		createShipSpawns(taskConfig, spawnPattern);
		return taskConfig;
	}

	/**
	 * No spawn string here: the race config holds only the passed collections and the prize
	 * amount, stored as the given references.
	 */
	public static HashMap<Object, Object> taskRace(int amountPrice, Collection<Vector3f> minePositions, Collection<Transform> boosterPositions, List<Vector3f> raceSpots, List<TaskRace.Rectangle2D> checkPoints) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "race");
		taskConfig.put("minePositions", minePositions);
		taskConfig.put("boosterPositions", boosterPositions);
		taskConfig.put("raceSpots", raceSpots);
		taskConfig.put("amountPrice", amountPrice);
		taskConfig.put("checkPoints", checkPoints);

		return taskConfig;
	}

	public static HashMap<Object, Object> taskWait(float time) {
		HashMap<Object, Object> taskConfig = new HashMap<Object, Object>();
		taskConfig.put("name", "wait");
		taskConfig.put("time", time);
		return taskConfig;
	}

	// parses entries of the form "SHIP_KEY=value,SHIP_KEY=value" into the config
	private static void createShipSpawns(HashMap<Object, Object> taskConfig, String shipSpawns) {
		// Example: "UNDEAD_MINION=3,BURNING_MINION=1.5" splits into two entries and stores
		// ShipKey.UNDEAD_MINION with 3.0f and ShipKey.BURNING_MINION with 1.5f. A null string
		// fails here with a NullPointerException.
		String[] split = shipSpawns.split(",");
		for (String s : split) {
			// An entry without '=' leaves keyAndValue with one element, so reading index 1 throws
			// ArrayIndexOutOfBoundsException; spaces around the ship name are kept as part of the
			// name.
			String[] keyAndValue = s.split("=");
			ShipKey type = ShipKey.valueOf(keyAndValue[0]);
			if (type != null) {
				// A later entry for the same ShipKey overwrites an earlier one, and a value that
				// is not a number throws NumberFormatException.
				taskConfig.put(type, Float.parseFloat(keyAndValue[1]));
			}
		}
	}
}
