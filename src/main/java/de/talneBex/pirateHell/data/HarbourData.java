package de.talneBex.pirateHell.data;

import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.CameraNode;
import com.jme3.scene.Node;

import de.talneBex.context.Component;
import de.talneBex.pirateHell.model.Mission;
import de.talneBex.pirateHell.model.profile.BuildingConfig;
import de.talneBex.pirateHell.model.profile.PlayerProfile;

import java.util.LinkedHashMap;

@Component
public class HarbourData implements GameStateData {

	/**
	 * Per-chapter 2D positions keyed by mission. LinkedHashMap keeps insertion order, so iteration
	 * runs mission 1 to N of the chapter.
	 */
	public static final LinkedHashMap<String, Vector2f> SABERPOSITIONS_CHAPT1 = new LinkedHashMap<String, Vector2f>();

	public static final LinkedHashMap<String, Vector2f> SABERPOSITIONS_CHAPT2 = new LinkedHashMap<String, Vector2f>();

	public static final LinkedHashMap<String, Vector2f> SABERPOSITIONS_CHAPT3 = new LinkedHashMap<String, Vector2f>();

	public static final LinkedHashMap<String, Vector2f> SABERPOSITIONS_CHAPT4 = new LinkedHashMap<String, Vector2f>();

	public static final LinkedHashMap<String, Vector2f> SABERPOSITIONS_CHAPT5 = new LinkedHashMap<String, Vector2f>();

	static {
		// Appending "" turns the enum into its name string, e.g. "C1M1_TUTORIAL". Lookups must use
		// that string, not the MissionKeys value.
		SABERPOSITIONS_CHAPT1.put(MissionKeys.C1M1_TUTORIAL + "",	   	 	   new Vector2f(231, 379)); // on boat, tutorial

		SABERPOSITIONS_CHAPT1.put(MissionKeys.C1M2_FOURISLANDS + "", 	   	   new Vector2f(150, 240)); // on Peg island

		SABERPOSITIONS_CHAPT1.put(MissionKeys.C1M3_TRADE_ESCORT + "", 		   new Vector2f(299, 135)); // on Tortuga

		SABERPOSITIONS_CHAPT1.put(MissionKeys.C1M4_THREEISLANDS + "", 		   new Vector2f(480, 200)); // near custom house

		SABERPOSITIONS_CHAPT1.put(MissionKeys.C1M5BOSS_KNIGHT + "", 		   new Vector2f(469, 353)); // on the ice island


		SABERPOSITIONS_CHAPT2.put(MissionKeys.C2M1_TREASURE + "",		   	   new Vector2f(80, 195)); // on a boat, Pegs Isl

		SABERPOSITIONS_CHAPT2.put(MissionKeys.C2M2_KILLENEMIES + "",	   	   new Vector2f(255, 200)); // next to 4 isl

		SABERPOSITIONS_CHAPT2.put(MissionKeys.C2M3_RACE + "", 				   new Vector2f(361, 282)); // near Great Duck

		SABERPOSITIONS_CHAPT2.put(MissionKeys.C2M4BOSS_ALCHEMIST + "",		   new Vector2f(390, 430)); // SW the ice island



		SABERPOSITIONS_CHAPT3.put(MissionKeys.C3M1_PROTECTHARBOUR + "",	   	   new Vector2f(85, 275)); // north of Pegs island

		SABERPOSITIONS_CHAPT3.put(MissionKeys.C3M2_PROTECTREFUGEES + "",  	   new Vector2f(112, 274)); // Southwest near Tortuga

		SABERPOSITIONS_CHAPT3.put(MissionKeys.C3M3_SURVIVE + "",  			   new Vector2f(284, 153)); // North Tortuga, Custom house

		SABERPOSITIONS_CHAPT3.put(MissionKeys.C3M4BOSS_GHOST + "",  	   	   new Vector2f(395, 235)); // near custom house

		SABERPOSITIONS_CHAPT4.put(MissionKeys.C4M1_TREASURE + "",  			   new Vector2f(180, 80)); // freeport

		SABERPOSITIONS_CHAPT4.put(MissionKeys.C4M2_KILLENEMIES + "",  		   new Vector2f(285, 195)); // near 4 island

		SABERPOSITIONS_CHAPT4.put(MissionKeys.C4M3_PROTECTOWNHARBOUR + "",    new Vector2f(320, 280)); // near great duck

		SABERPOSITIONS_CHAPT4.put(MissionKeys.C4M4BOSS_PRIEST + "",  		   new Vector2f(110, 390)); // sw near peg isl



		SABERPOSITIONS_CHAPT5.put(MissionKeys.C5M1_BRINGEMHELL + "",  		   new Vector2f(290, 150)); // near custom house

		SABERPOSITIONS_CHAPT5.put(MissionKeys.C5M2BOSS_BLACK + "",  		   new Vector2f(250, 310)); // between peg isl and great duck
	}


	/** the counter to display the correct message for each failed mission */
	public int _funnyMissionTextIndex = 0;

	public PlayerProfile _currentProfile;

	public Node _unreflectableNode;
	public Node _reflectableNode;
	public Node _town;
	public Node _particles;
	public Node _currentShipModel;
	public BuildingConfig _currentSelectedBuilding;
	/** the currently displayed level of the building */
	public int _currentSelectedBuildingLevel;
	public CameraNode _camNode;
	public Mission _selectedMission;

	/**
	 * Camera position and look-at pairs for the harbour, town, ship and mission views. Vector3f is
	 * mutable, so changing one of these in place alters it for every later use; copy before
	 * modifying.
	 */
	public static final Vector3f _posHarbour = new Vector3f(-94.67384f, 172.87640f, 229.52496f);

	public static final Vector3f _lookAtHarbour = new Vector3f(0.212000f, 0, 21.780001f);

	public static final Vector3f _posTown = new Vector3f(93f, 82.9f, 66.7f);
	public static final Vector3f _lookAtTown = new Vector3f(7, 0, -14f);

	public static final Vector3f _posShip = new Vector3f(42.2f, 26.9f, -9.5f);
	public static final Vector3f _lookAtShip = new Vector3f(-6, 0, 37.0f);

	/**
	 * The mission view looks almost straight down: 556 up, 50 along z from the origin.
	 */
	public static final Vector3f _posMission = new Vector3f(0, 556f, 50f);
	public static final Vector3f _lookAtMission = new Vector3f(0, 0, 0f);

	/**
	 * Only detaches children of the four scene nodes. The node references, _camNode,
	 * _currentShipModel, the profile, the selection and the text index all keep their values. Each
	 * null check lets this run before the nodes are assigned.
	 */
	@Override
	public void cleanup() { //TODO where to cleanup? Nodes or GameStateService?

		if (this._unreflectableNode != null) {
			this._unreflectableNode.detachAllChildren();
		}

		if (this._reflectableNode != null) {
			this._reflectableNode.detachAllChildren();
		}

		if (this._town != null) {
			this._town.detachAllChildren();
		}

		if (this._particles != null) {
			this._particles.detachAllChildren();
		}
	}

}
