/*
 * Builds, once in its constructor, a map from each ShipKey to a ShipConfig holding that ship
 * kind's fixed base values: model, texture, alpha and optional glow asset names, health, move and
 * turn speed, strength, carried gold, and for some kinds heal, reload, cannon positions from
 * ShotPositions and flag positions. Every entry goes through shipType, which stores a new config
 * under its key and returns it so the rest of the chain sets its values. Values a chain does not
 * set keep whatever ShipConfig starts with.
 */
package de.talneBex.pirateHell.data;

import com.jme3.math.Vector4f;

import de.talneBex.context.Component;

import java.util.HashMap;

/**
 * stores base static values for each ship type.
 */
@Component
public class ShipTypes extends HashMap<ShipKey, ShipConfig> {

	/**
	 * HashMap is Serializable, so the subclass pins its own serialization ID.
	 */
	private static final long serialVersionUID = -6838240157228586801L;

	/**
	 * Registers 22 distinct keys; because shipType uses put, repeating a key would replace the
	 * earlier entry without any error.
	 */
	public ShipTypes() {
		shipType(ShipKey.BATTLE_SHIP).modelName("battle")
		.textureName("battle").alphaName("shipAlpha")
		.health(8f).speedTurn(1f).containingGold(10);
		
		// The second battle ship reuses the first one's assets but has more health (13 vs 8),
		// faster turning (1.4 vs 1) and more gold (15 vs 10), and it sets move speed 20 and
		// strength 2, which the first leaves at their defaults.
		shipType(ShipKey.BATTLE_SHIP2).modelName("battle")
		.textureName("battle").alphaName("shipAlpha")
		.health(13f).speedTurn(1.4f).speedMove(20).containingGold(15).strength(2f);
		

		shipType(ShipKey.SMALL_SHIP).modelName("smallShip")
		.textureName("smallShip_texture").alphaName("bossAlchemist_alpha")
		.health(50).strength(10).containingGold(0).heal(0.1f).speedTurn(1.1f).speedMove(9);
		
		shipType(ShipKey.BOSS_KNIGHT).modelName("bossRobberKnight")
		.textureName("shipRobberKnight_texture").alphaName("shipRobberKnight_alpha")
		.shotPositions(ShotPositions.BOSS_KNIGHT).health(200).speedTurn(1.5f)
		.speedMove(18).containingGold(300);
		
		// The leftover reuses the knight boss model and cannon positions with worn textures,
		// dropping health from 200 to 30 and gold from 300 to 100.
		shipType(ShipKey.BOSS_KNIGHT_LEFTOVER)
		.modelName("bossRobberKnight").textureName("shipRobberKnight_crappy")
		.alphaName("shipRobberKnight_crappy_alpha").shotPositions(
				ShotPositions.BOSS_KNIGHT).health(30).speedTurn(1.5f)
				.speedMove(18).containingGold(100);
		
		// The alchemist fires from the BOSS_GHOST positions, as do the ghost, priest, black and
		// hell bosses.
		shipType(ShipKey.BOSS_ALCHEMIST).modelName("bossAlchemist")
		.textureName("bossAlchemist_texture").alphaName("bossAlchemist_alpha")
		.shotPositions(ShotPositions.BOSS_GHOST)
		.health(300).speedTurn(1f).speedMove(12).strength(2f).containingGold(200);
		
		shipType(ShipKey.BOSS_GHOST).modelName("boss")
		.textureName("boss").alphaName("bossAlpha").shotPositions(ShotPositions.BOSS_GHOST)
		.health(350f).speedTurn(0.8f).speedMove(12).containingGold(250);
		
		shipType(ShipKey.BOSS_PRIEST).modelName("bossPriest")
		.textureName("priestShip_texture").alphaName("priestShip_alpha").shotPositions(ShotPositions.BOSS_GHOST)
		.health(400f).speedTurn(0.8f).speedMove(12).containingGold(500);

		// Only these two bosses set a glow map; the hell boss shares the black pirate model and
		// alpha but has its own texture and glow, with more health, speed, strength and gold.
		shipType(ShipKey.BOSS_BLACK).modelName("blackPirate")
		.textureName("blackPirateShip_texture").alphaName("blackPirateShip_alpha").glowMapName("blackPirateShip_glow")
		.shotPositions(ShotPositions.BOSS_GHOST)
		.health(500f).speedTurn(0.8f).speedMove(12).strength(3f).containingGold(10);
		
		shipType(ShipKey.BOSS_HELL).modelName("blackPirate")
		.textureName("hellPirateShip").alphaName("blackPirateShip_alpha").glowMapName("hellPirateShip_glow")
		.shotPositions(ShotPositions.BOSS_GHOST)
		.health(600f).speedTurn(1f).speedMove(14).strength(5f).containingGold(1000);

		shipType(ShipKey.BRIGG).modelName("brigg").textureName("brigg").alphaName("shipAlpha").health(3)
				.strength(2).speedMove(18).speedTurn(12)
				.shotPositions(ShotPositions.BRIG).speedTurn(1.2f).containingGold(3);

		shipType(ShipKey.BRIGG2).modelName("brigg").textureName("brigg").alphaName("shipAlpha").health(2)
		.strength(3).speedMove(22).speedTurn(14)
		.shotPositions(ShotPositions.BRIG).speedTurn(1.2f).containingGold(2);
		
		shipType(ShipKey.FREGATE).modelName("fregate").textureName("freg").alphaName("shipAlpha").health(6)
				.strength(3).speedMove(18).shotPositions(ShotPositions.FREG)
				.speedTurn(1.2f).containingGold(4);
		
		shipType(ShipKey.FREGATE2).modelName("fregate").textureName("freg").alphaName("shipAlpha").health(9)
		.strength(4).speedMove(20).shotPositions(ShotPositions.FREG)
		.speedTurn(1.4f).containingGold(5);
		
		// The siege ship and both minion kinds reuse the brigg model and BRIG cannon positions and
		// differ by texture and numbers.
		shipType(ShipKey.SIEGE_SMALL).modelName("brigg").textureName("brigg").alphaName("shipAlpha").health(7)
				.strength(4).speedMove(18).shotPositions(ShotPositions.BRIG)
				.speedTurn(1.2f).containingGold(3);

		shipType(ShipKey.UNDEAD_MINION).modelName("brigg").textureName("minion").alphaName("minionAlpha").health(3)
				.speedTurn(12).shotPositions(ShotPositions.BRIG)
				.speedTurn(1.2f).strength(2).containingGold(1);

		shipType(ShipKey.BURNING_MINION).modelName("brigg").textureName("minionBurning_texture").alphaName("minionAlpha").health(1)
				.speedMove(12).shotPositions(ShotPositions.BRIG)
				.speedTurn(1.2f).containingGold(1);

		// Only the three player ships set reload and flag positions, and none sets gold; bigger
		// player ships get more health (80, 60, 40), slower movement (22, 25, 30), longer reload
		// (5, 4, 3) and more flags (three, two, one).
		shipType(ShipKey.PLAYERSHIP_BIG).modelName("playerShipBig").textureName("playserShipBig").alphaName("playerShipBig_alpha")
				.shotPositions(ShotPositions.PLAYER_BIG).health(80).heal(0.7f).speedTurn(2.5f)
				.speedMove(22).reload(5).flagPositions(
						new Vector4f(-11.549f, 210f, 0f, 0.1f), 
						new Vector4f(-64.405f, 180, 0f, 0.08f),
						new Vector4f(54.105f, 182, 0f, 0.08f));
		
		shipType(ShipKey.PLAYERSHIP_MEDIUM).modelName("playerShipMedium").textureName("playerShipMedium").alphaName("playerShipBig_alpha")
				.shotPositions(ShotPositions.PLAYER_MEDIUM).health(60).heal(0.7f).speedTurn(2.5f)
				.speedMove(25).reload(4).flagPositions(
				new Vector4f(-12f, 170f, 0f, 0.09f), 
				new Vector4f(40f, 140f, 0f, 0.08f));
		
		shipType(ShipKey.PLAYERSHIP_SMALL).modelName("playerShipSmall").textureName("playerShipSmall").alphaName("playerShipBig_alpha")
				.shotPositions(ShotPositions.PLAYER_SMALL).health(40).heal(0.5f).speedTurn(3)
				.speedMove(30).reload(3).
				flagPositions(new Vector4f(-18.43f, 130f, 0f, 0.08f));
		
		shipType(ShipKey.RACING_SHIP).modelName("fregate").textureName("freg").alphaName("shipAlpha").health(30)
		.strength(2).speedMove(31).shotPositions(ShotPositions.FREG)
		.speedTurn(3).containingGold(3);
		
		// The sea mine passes a null alpha name, zero move and turn speed, very high health
		// (10000) and no cannon positions.
		shipType(ShipKey.SEAMINE).modelName("mine").textureName("mine_texture")
		.alphaName(null).health(10000f).strength(10f).speedMove(0)
		.speedTurn(0);

		
	}

	/**
	 * Stores the new config in this map before returning it, so the values the caller chains onto
	 * it belong to the entry that the map already holds.
	 */
	private ShipConfig shipType(ShipKey name) {
		ShipConfig conf = new ShipConfig(name);
		put(name, conf);
		return conf;
	}

}
