package de.talneBex.pirateHell.data;

import com.jme3.math.Vector3f;
import com.jme3.math.Vector4f;

import de.talneBex.pirateHell.model.scene.BasicShip;

import java.io.Serializable;

/**
 * Fluent builder: each setter returns this, so calls chain, e.g. new
 * ShipConfig(key).modelName("m").health(20). The constructor sets only _typeName, so every unset
 * field keeps the battle-ship defaults below.
 */
public class ShipConfig implements Serializable {

	/**
	 * A fixed UID keeps previously serialized configs readable after compatible field changes;
	 * changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 2550453078762701276L;

	/** the key and name (!) of the config */
	public ShipKey _typeName = ShipKey.BATTLE_SHIP;

	/** the path the model is located */
	public String _modelName = "battle";

	/** the path the texture is located */
	public String _textureName = "battle";
	/**
	 * Null unless glowMapName() is called.
	 */
	public String _glowMapName = null;

	/** An alpha map, if zero null */
	public String _alphaName = "shipAlpha";

	public float _health = 10;

	/** max velocity, default is 15 */
	public float _speedMove = 15;

	public float _speedTurn = 10;

	public float _strength = 1;

	public float _heal = 0;

	/** in seconds */
	public float _reloadTime = BasicShip.DEFAULT_RELOAD_TIME;

	/** in gold */
	public int _containingGold = 5;

	/**
	 * The default shares the ShotPositions.BATTLE array itself, so writing into its elements
	 * changes every config still using it. shotPositions() stores the given array the same way.
	 */
	public Vector3f[] _shotPositions = ShotPositions.BATTLE;

	/** the positions of the flags<br>
	 * A flag consists of: x,y,z and an angle in quaternion |e|<br>
	 * (one flag is a Vector4f)
	 */
	public Vector4f[] _flagpositions = null;


	public ShipConfig(ShipKey typeName) {
		this._typeName = typeName;
	}

	/**
	 * The name of the model file.
	 * @param modelName the modelName to set
	 */
	public ShipConfig modelName(String modelName) {
		this._modelName = modelName;
		return this;
	}


	/**
	 * The name of the texture file.
	 * @param textureName the textureName to set
	 */
	public ShipConfig textureName(String textureName) {
		this._textureName = textureName;
		return this;
	}

	/**
	 * The name of the alpha texture file.
	 * @param alphaName the alphaName to set
	 */
	public ShipConfig alphaName(String alphaName) {
		this._alphaName = alphaName;
		return this;
	}

	/**
	 * The health of the ship.
	 * @param health the health to set
	 */
	public ShipConfig health(float health) {
		this._health = health;
		return this;
	}

	/**
	 * The movement speed.
	 * @param speedMove the speedMove to set
	 */
	public ShipConfig speedMove(float speedMove) {
		this._speedMove = speedMove;
		return this;
	}

	/**
	 * @param speedTurn the speedTurn to set
	 */
	public ShipConfig speedTurn(float speedTurn) {
		this._speedTurn = speedTurn;
		return this;
	}

	/**
	 * @param position the shotPositions to set
	 */
	public ShipConfig shotPositions(Vector3f[] position) {
		this._shotPositions = position;
		return this;
	}

	/**
	 * @param strength the strength to set
	 */
	public ShipConfig strength(float strength) {
		this._strength = strength;
		return this;
	}

	/**
	 * @param reloadTime the reloadTime to set
	 */
	public ShipConfig reload(float reloadTime) {
		this._reloadTime = reloadTime;
		return this;
	}

	/**
	 * The power of healing this ship in seconds. (Default is 0)
	 * @param heal the heal to set
	 */
	public ShipConfig heal(float heal) {
		this._heal = heal;
		return this;
	}

	/**
	 * @param gold the containingGold to set
	 */
	public ShipConfig containingGold(int gold) {
		this._containingGold = gold;
		return this;
	}

	/**
	 * @param name the glowMapName to set
	 */
	public ShipConfig glowMapName(String name) {
		this._glowMapName = name;
		return this;
	}

	/**
	 * The varargs array is stored as passed. A call with no arguments gives an empty array rather
	 * than null; _flagpositions is null only if this is never called.
	 */
	public ShipConfig flagPositions(Vector4f... positions) {
		this._flagpositions = positions;
		return this;
	}

}
