/*
 * Builds the game's scene objects (ships, cannon shots, pickups, terrain, sky and HUD markers) by
 * loading .j3o models through the application's asset manager and giving them materials from the
 * material generator. The palm, treasure, coin and diamond models are each loaded once into a
 * template field on first request, and every later call returns a clone of that template. Ship
 * templates are cached per ship type in a map; createAIShip clones the template produced by
 * createBasicShip. The four @Needed collaborators must be set before any create method runs,
 * because every method reaches at least one of them.
 */
package de.talneBex.pirateHell.factory;

import com.jme3.asset.AssetManager;
import com.jme3.bounding.BoundingBox;
import com.jme3.effect.ParticleEmitter;
import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.math.Vector4f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.Spatial.CullHint;
import com.jme3.scene.shape.Quad;
import com.jme3.scene.shape.Sphere;
import com.jme3.ui.Picture;
import com.jme3.util.SkyFactory;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.controller.WheelControl;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.ShipConfig;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShotPositions;
import de.talneBex.pirateHell.model.CannonBallType;
import de.talneBex.pirateHell.model.pickable.Gold;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.DuckShip;
import de.talneBex.pirateHell.model.scene.FlagControl;
import de.talneBex.pirateHell.model.scene.MeshFlag;
import de.talneBex.pirateHell.model.scene.PlayerShip;
import de.talneBex.pirateHell.model.scene.Shot;
import de.talneBex.pirateHell.model.scene.Wave;
import de.talneBex.toolBox.app.CustomApplication;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;

import java.util.HashMap;

@Component
public class ModelFactory {

	/**
	 * Appended to every model path, so callers pass names without extension; "model/palm" loads
	 * "model/palm.j3o".
	 */
	private static final String FILETYPE = ".j3o";
	@Needed
	public CustomApplication 	 _pirateApp;
	@Needed
	public MaterialGenerator 	 _matGen;
	@Needed
	public DummyGeomGenerator 	 _dumGen;
	@Needed
	public ParticleFactory 		 _particleFactory;

	/**
	 * Null until the matching create method first runs; afterwards it holds the configured
	 * template, whose scale and material every clone inherits.
	 */
	Spatial _palmTemplate = null;
	Spatial _treasureTemplate = null;
	Spatial _coinTemplate = null;
	Spatial _diamondTemplate = null;
	/**
	 * Keyed by ship type, so the first config seen for a type decides the material, glow map and
	 * extras that every later ship of that type gets, even if a later config names other textures.
	 */
	HashMap<ShipKey, Spatial> _shipTemplateList = new HashMap<>();

	/**
	 * @return Cannon ball geometry
	 */
	public Shot createShot(Node owner) {
		// Delegates with NORMAL, so the result is a small black sphere with no extra effect.
		return createShot(CannonBallType.NORMAL, owner);
	}

	public Shot createShot(CannonBallType cannonBallType, Node owner) {

		// The 0.1 scale sits on the Shot node and shrinks whatever mesh is attached below; a
		// NORMAL sphere of radius 5 ends up 0.5 units across in radius.
		Shot clone = new Shot(owner);
		clone.scale(0.1f);
		clone.setName(NameFactory.getShotName());
		clone._type = cannonBallType;

		switch (cannonBallType) {
		// A powder keg uses the barrel model from createTon instead of a sphere and returns early,
		// so it gets no black material or custom bound.
		case POWDERKEG:

			Spatial shotMesh = createTon();
			clone.attachChild(shotMesh);

			return clone;

		default:
		}

		Sphere shotMesh = null;

		// Radius grows with the ball type: 5 for the small types, 10 for BIG, 20 for METEOR, each
		// with 6 zone and radial samples for a cheap low-poly mesh.
		switch (cannonBallType) {
		case NORMAL:
		case FIRE:
		case MORTAR:
		case EXPLOSION:
			shotMesh = new Sphere(6, 6, 5f);
			break;
		case BIG:
			shotMesh = new Sphere(6, 6, 10f);
			break;
		case METEOR:
			shotMesh = new Sphere(6, 6, 20f);

		default:
			break;

		}

		Material shotMat = _matGen.createColor(ColorRGBA.Black);

		Geometry g = new Geometry("shot");
		g.setMesh(shotMesh);
		g.setMaterial(shotMat);
		// The bound is a fixed box with half-extents of 3 around the geometry's origin, whatever
		// the sphere's radius.
		BoundingBox box = new BoundingBox(g.getLocalTranslation(), 3f, 3f, 3f);
		g.setModelBound(box);

		clone.attachChild(g);

		return clone;

	}

	/**
	 * Effects are attached to nodeToAdd rather than to the shot, so the particle node lives beside
	 * the shot in the scene; NORMAL, EXPLOSION and any unlisted type add nothing.
	 */
	public void createAdditionalShotEffects(Shot shot, CannonBallType cannonBallType, Node nodeToAdd) {
		switch (cannonBallType) {
		case NORMAL:
			return;
		case BIG:
		case FIRE:
			Spatial c = _particleFactory.createFire(shot);
			nodeToAdd.attachChild(c);
			break;
		case MORTAR:
			c = _particleFactory.createSmoke(shot);
			nodeToAdd.attachChild(c);
			break;
		case METEOR:
			// Meteor reuses the fire effect with larger parameters than the plain BIG/FIRE call.
			c = _particleFactory.createFire(shot, 20, 2.0f, 8.0f);
			nodeToAdd.attachChild(c);
			break;
		default:
			break;
		}
	}

	public PlayerShip createPlayerShip() {
		// Hard-coded stats for the default player ship; the returned ship comes only from the
		// createPlayerShip(config) call at the end, which also adds the aiming arrow.
		ShipConfig config = new ShipConfig(ShipKey.SMALL_SHIP);
		config._alphaName = "smallShip_alpha";
		config._health = 50;
		config._speedMove = 10;
		config._speedTurn = 1;
		config._strength = 2;
		config._textureName = "smallShip_texture";
		config._alphaName = "smallShip_alpha";
		PlayerShip ship = new PlayerShip();
		ship._shotsLeft = ship._shotPositions.length;
		ship._strength=10;
		return createPlayerShip(config);
	}

	public PlayerShip createPlayerShip(ShipConfig shipConfig) {
		return createPlayerShip(shipConfig, true);
	}

	/**
	 * Loads the ship model fresh on each call without using the template cache, so every player
	 * ship owns its own asset and material. Speeds and health start at their maxima and the shot
	 * counter starts full, one per shot position.
	 */
	public PlayerShip createPlayerShip(ShipConfig shipConfig, boolean withAimingArrow) {
		Material mat = _matGen.createLightMaterial("texture/" + shipConfig._textureName + ".png", ColorRGBA.White,
				"texture/" + shipConfig._alphaName + ".png");

		Spatial shipAsset = loadShipAsset("model/" + shipConfig._modelName, mat, shipConfig._flagpositions);

		PlayerShip pl = new PlayerShip();

		pl._materialDisabledAiming = createAimingMaterialDisabled();
		pl._materialEnabledAiming = createAimingMaterialEnabled();

		pl._shotPositions = shipConfig._shotPositions;

		pl._speedMoveCurrent = pl._speedMoveMax = shipConfig._speedMove;
		pl._speedTurnMax = shipConfig._speedTurn;
		pl._currentHealth = pl._maxHealth = shipConfig._health;
		pl._strength = shipConfig._strength;
		pl._shotsLeft = pl._shotPositions.length;
		pl._reloadTime = shipConfig._reloadTime;
		pl._heal = shipConfig._heal;
		pl.attachChild(shipAsset);

		// Aiming area: a 15-unit quad scaled by 2 to 30 units, lifted 1 unit above the deck and
		// drawn in the translucent bucket so its alpha texture blends over the water.
		Geometry aimGeom = _dumGen.createQuad(15);
		aimGeom.setLocalTranslation(15, 1, -15);
		aimGeom.rotate(0, 0, FastMath.PI);
		aimGeom.scale(2);
		aimGeom.setQueueBucket(RenderQueue.Bucket.Translucent);

		Material enabledMat = _matGen.createLightMaterial("texture/aimingAreas.png", ColorRGBA.White,
				"texture/aimingAreas_alpha.png");

		aimGeom.setMaterial(enabledMat);

		// Without the arrow the area quad is built but never attached, and _aimingLine and
		// _aimingArea are left as they were on the new ship.
		if (withAimingArrow) {
			pl._aimingLine = createAimingObjectEnabled();
			pl._aimingLine.setMaterial(pl._materialEnabledAiming);

			pl._aimingArea = aimGeom;
			pl.attachChild(aimGeom);

			pl.attachChild(pl._aimingLine);

		}

		return pl;
	}

	private Node createAimingObjectEnabled() {

		Geometry aimGeom = _dumGen.createQuad(15);
		// Offsets the 15-unit quad by half its width in x so the line sits centred on the ship's
		// axis and reaches forward.
		aimGeom.setLocalTranslation(7.5f, 1.5f, 5);
		aimGeom.rotate(0, 0, FastMath.PI);
		aimGeom.setQueueBucket(RenderQueue.Bucket.Translucent);

		Node aimObject = new Node();
		aimObject.attachChild(aimGeom);

		return aimObject;
	}

	private Material createAimingMaterialEnabled() {

		Material enabledMat = _matGen.createLightMaterial("texture/aimingField.png");
		enabledMat.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
		// A threshold of 0.01 drops only fully or almost fully transparent pixels, keeping soft
		// edges while alpha blending handles the rest.
		enabledMat.setFloat("AlphaDiscardThreshold", 0.01f);

		return enabledMat;

	}

	private Material createAimingMaterialDisabled() {

		Material disabledMat = _matGen.createLightMaterial("texture/aimingFieldDisabled.png");
		disabledMat.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
		disabledMat.setFloat("AlphaDiscardThreshold", 0.01f);

		return disabledMat;

	}

	/**
	 * Fixed debug stats; max speed and max health are not set here.
	 */
	public AIShip createDebugAIShip() {
		Material mat = _matGen.createLightMaterial("texture/battle.png");
		Node shipAsset = loadShipAsset("model/battle", mat);

		AIShip ship = new AIShip(NameFactory.createShipName(), ShipKey.BATTLE_SHIP);
		ship._speedMoveCurrent = 20;
		ship._speedTurnMax = 2;
		ship._shotPositions = ShotPositions.BATTLE;
		ship._shotsLeft = ship._shotPositions.length;
		ship._currentHealth = 5;
		ship._heal = 0;
		// attachChild removes a spatial from its old parent, so each call takes whatever is
		// currently first in the loaded scene; the two calls move its first two children onto the
		// ship.
		ship.attachChild(shipAsset.getChild(0));
		ship.attachChild(shipAsset.getChild(0));

		return ship;
	}

	/**
	 * Returns the cached template itself, not a copy; attaching it directly would move the shared
	 * template, which is why createAIShip clones it.
	 */
	public Spatial createBasicShip(ShipConfig config) {
		Spatial shipAsset = _shipTemplateList.get(config._typeName);
		if (shipAsset == null) {
			String diffusePath = "texture/" + config._textureName + ".png";
			Material mat;
			// A null alpha name selects the two-argument material without an alpha map.
			if (config._alphaName == null) {
				mat = _matGen.createLightMaterial(diffusePath, ColorRGBA.White);
			} else {
				String alphaPath = "texture/" + config._alphaName + ".png";
				mat = _matGen.createLightMaterial(diffusePath, ColorRGBA.White, alphaPath);
			}
			shipAsset = loadShipAsset("model/" + config._modelName, mat, config._flagpositions);

			// add glow
			if (config._glowMapName != null) {
				String glowMap = "texture/" + config._glowMapName + ".png";
				// The glow map is set on the same material the whole model already uses, so every
				// geometry of the ship glows, including a wheel added later by createExceptions.
				mat.setTexture("GlowMap", _pirateApp.getAssetManager().loadTexture(glowMap));
			}

			// Extras are added before the template is cached, so every clone of a boss type
			// carries its lanterns, wheel or mast fire.
			createExceptions((Node) shipAsset, config, mat);

			_shipTemplateList.put(config._typeName, shipAsset);
		}

		return shipAsset;
	}

	public AIShip createAIShip(ShipConfig config) {

		Spatial shipAsset = createBasicShip(config);

		AIShip ship = new AIShip(NameFactory.createShipName(), config._typeName);
		// Misc
		ship._speedMoveCurrent = ship._speedMoveMax = config._speedMove;
		ship._speedTurnMax = config._speedTurn;
		ship._currentHealth = ship._maxHealth = config._health;
		ship._strength = config._strength;
		ship._reloadTime = config._reloadTime;
		ship._heal = config._heal;
		ship._containingGold = config._containingGold;

		ship._shotPositions = config._shotPositions;
		ship._shotsLeft = ship._shotPositions.length;

		// asset
		ship.attachChild(shipAsset.clone());

		return ship;
	}

	private void createExceptions(Node ship, ShipConfig config, Material mat) {
		switch (config._typeName) {
		case BOSS_BLACK:
			// Positions are given in model units and multiplied by 0.1 below; the first becomes
			// (-16.09, 11.39, 1.22). The list is mirrored across z for port and starboard.
			Vector3f[] laternPos = { new Vector3f(-160.900f, 113.900f, 12.200f), new Vector3f(-48.306f, 67.772f, 26.790f),
					new Vector3f(92.580f, 57.700f, 26.790f), new Vector3f(-160.900f, 113.900f, -12.200f),
					new Vector3f(-48.306f, 67.772f, -26.790f), new Vector3f(92.580f, 57.700f, -26.790f) };
			for (Vector3f v : laternPos) {
				ParticleEmitter e = _particleFactory.createLanternFire();
				e.setLocalTranslation(v.mult(0.1f));
				ship.attachChild(e);
			}
			break;
		case BOSS_ALCHEMIST:
			WheelControl w = new WheelControl();

			// Lanterne
			Vector3f[] laternPos2 = { new Vector3f(17.724f, 78.776f, -0.084f), new Vector3f(-20.065f, 78.776f, -0.084f) };
			for (Vector3f v : laternPos2) {
				ParticleEmitter e = _particleFactory.createSmock();
				e.setLocalTranslation(v.mult(0.1f));
				ship.attachChild(e);
			}

			Spatial wheel = _pirateApp.getAssetManager().loadModel("model/bossAlchemist_wheel" + FILETYPE);
			wheel.setLocalTranslation(new Vector3f(-0.95530003f, 1.6281f, -0.0084f));
			wheel.setMaterial(mat);
			wheel.setLocalScale(0.1f);
			// WheelControl is attached to the wheel spatial, so the control acts on the wheel
			// alone and not on the hull.
			wheel.addControl(w);
			ship.attachChild(wheel);
			break;
		case BOSS_HELL:
			Vector3f[] laternPos3 = { new Vector3f(-160.900f, 113.900f, 12.200f), new Vector3f(-48.306f, 67.772f, 26.790f),
					new Vector3f(92.580f, 57.700f, 26.790f), new Vector3f(-160.900f, 113.900f, -12.200f),
					new Vector3f(-48.306f, 67.772f, -26.790f), new Vector3f(92.580f, 57.700f, -26.790f) };
			for (Vector3f v : laternPos3) {
				ParticleEmitter e = _particleFactory.createGreenLanternFire();
				e.setLocalTranslation(v.mult(0.1f));
				ship.attachChild(e);
			}
			// Mast particle
			ParticleEmitter e = _particleFactory.createHugeGreenFire();
			e.setLocalTranslation(10, 5, 0);
			// Scales the template node, so every BOSS_HELL clone is 1.2 times larger than its
			// model.
			ship.scale(1.2f);
			ship.attachChild(e);
			break;
		case BURNING_MINION:
			// Mast particle
			e = _particleFactory.createFire(30, 0, 10, 2f);
			e.move(5, 3, 0);
			ship.attachChild(e);
			break;
		default:
			break;
		}
	}

	public Spatial createSky(String filename) {
		// The false flag makes SkyFactory treat the .dds as a cube map rather than a sphere map.
		Spatial sky = SkyFactory.createSky(_pirateApp.getAssetManager(), "sky/" + filename + ".dds", false);
		// A 10000-unit bound together with CullHint.Never keeps the sky drawn from any camera
		// position.
		sky.setModelBound(new BoundingBox(Vector3f.ZERO, new Vector3f(10000f, 10000f, 10000f)));
		sky.setCullHint(CullHint.Never);
		return sky;
	}

	/**
	 * The model must contain a child Node named "ship"; a "ship_rig" child is optional. Both are
	 * scaled by SHIP_SCALE.
	 */
	private Node loadShipAsset(String assetName, Material mat, Vector4f... flagPositions) {

		Spatial asset = getAssetManager().loadModel(assetName + FILETYPE);
		Node scene = (Node) asset;

		// The material is set before the flags are attached, so the flags keep their own red
		// material instead of taking the ship's.
		scene.setMaterial(mat);

		Node ship = (Node) scene.getChild("ship");

		Node shipRig = (Node) scene.getChild("ship_rig");

		ship.scale(PirateApp.SHIP_SCALE);

		if (shipRig != null) {
			shipRig.scale(PirateApp.SHIP_SCALE);
			shipRig.setQueueBucket(RenderQueue.Bucket.Translucent);
		}

		// Only an explicit null array skips flags; a call with no varargs passes an empty array
		// and the loop simply does nothing.
		if (flagPositions == null)
			return scene;

		for (Vector4f vec : flagPositions) {
			Geometry flag = createFlag();
			// xyz is in model units scaled by 0.1 and w is the flag's size; (50, 80, 0, 2) places
			// a flag at (5, 8, 0) scaled by 2.
			Vector3f pos = new Vector3f(vec.x * 0.1f, vec.y * 0.1f, vec.z * 0.1f);
			flag.setLocalTranslation(pos);
			flag.scale(vec.w);
			flag.addControl(new FlagControl());
			scene.attachChild(flag);

		}

		return scene;

	}

	public Geometry createFlag() {

		// Flag
		MeshFlag meshFlag = new MeshFlag();
		Material matFlag = _matGen.createColor(new ColorRGBA(0.34f, 0.03f, 0.03f, 1.0f));
		// Face culling is off so the flag cloth shows from both sides as it moves.
		matFlag.getAdditionalRenderState().setFaceCullMode(RenderState.FaceCullMode.Off);

		Geometry geomFlag = new Geometry();
		geomFlag.setMesh(meshFlag);
		geomFlag.setMaterial(matFlag);

		return geomFlag;

	}

	public Spatial createTerrain(String name) {
		Spatial sp = getAssetManager().loadModel("missionFiles/" + name + "/terrain" + FILETYPE);

		// Clears any lights stored inside the terrain model so it is lit only by the scene's
		// lights.
		sp.getLocalLightList().clear();

		return sp;

	}

	public Spatial createTerrainBorder() {

		int elementWidth = 64;
		int elementHeight = 32;

		Spatial g = createTerrainQuad(elementWidth, elementHeight);

		int width = 512;
		int halfWidth = width / 2;

		// 512 / 64 gives 8 strips per side, and halfWidth is 256. For i = 0 the first strip sits
		// at x = -256, z = 256 + 32 = 288, just outside the square.
		int counter = width / elementWidth;

		Node n = new Node();
		for (int i = 0; i < counter; i++) {

			Spatial clone = g.clone();
			clone.move(-halfWidth + i * elementWidth, 0, halfWidth + elementWidth / 2);
			n.attachChild(clone);

			clone = g.clone();
			// Each side's clone is turned by a quarter, half or three-quarter turn so the four
			// rows of 8 strips line the four edges of the 512-unit square, 32 strips in all.
			clone.rotate(0, 0, FastMath.HALF_PI);
			clone.move(halfWidth + elementWidth / 2, 0, -halfWidth + i * elementWidth + elementWidth);
			n.attachChild(clone);

			clone = g.clone();
			clone.move(-halfWidth + i * elementWidth + elementWidth, 0, -halfWidth - elementWidth / 2);
			clone.rotate(0, 0, FastMath.PI);
			n.attachChild(clone);

			clone = g.clone();
			clone.move(-halfWidth - elementWidth / 2, 0, -halfWidth + i * elementWidth);
			clone.rotate(0, 0, -FastMath.HALF_PI);
			n.attachChild(clone);

		}

		return n;

	}

	private Spatial createTerrainQuad(float width, float height) {
		Quad q = new Quad(width, height);

		Material mat = _matGen.createLightMaterial("texture/borderTexture.png", ColorRGBA.White,
				"texture/borderTexture.png");

		Geometry g = new Geometry();
		g.setMesh(q);
		g.setMaterial(mat);
		// Tips the quad flat onto the ground plane, then lifts it 3 units so it sits above the
		// terrain.
		g.rotate(-FastMath.HALF_PI, 0, 0);

		g.move(0, 3, 0);
		return g;
	}

	public Spatial createPalmTree(Vector3f vec) {

		if (_palmTemplate == null) {
			_palmTemplate = getAssetManager().loadModel("model/palm" + FILETYPE);
			Material palmMaterial = _matGen.createLightMaterial("/texture/palm.png");

			// The template is configured once, so the bucket, material and TREE_SCALE are applied
			// a single time and copied into each clone.
			_palmTemplate.setQueueBucket(RenderQueue.Bucket.Transparent);
			_palmTemplate.setMaterial(palmMaterial);
			_palmTemplate.scale(PirateApp.TREE_SCALE);
		}

		Spatial clone = _palmTemplate.clone();
		clone.setLocalTranslation(vec);

		return clone;
	}

	/**
	 * Sets no lifetime, so a treasure keeps whatever lifetime Gold starts with, unlike coins and
	 * diamonds.
	 */
	public Gold createTreasureOpened() {

		if (_treasureTemplate == null) {
			_treasureTemplate = getAssetManager().loadModel("model/treasureOpened" + FILETYPE);
			Material treasureMat = _matGen.createLightMaterial("texture/treasure.png");
			_treasureTemplate.setMaterial(treasureMat);
		}

		Gold gold = new Gold();
		gold._amount = Gold.AMOUNT_TREASURE;
		gold.attachChild(_treasureTemplate.clone());

		return gold;
	}

	public Gold createDiamond() {

		if (_diamondTemplate == null) {
			_diamondTemplate = getAssetManager().loadModel("model/diamond" + FILETYPE);
			_diamondTemplate.scale(0.5f);
			Material treasureMat = _matGen.createLightMaterial("texture/diamond.png", ColorRGBA.White);
			treasureMat.setColor("Specular", ColorRGBA.White);
			treasureMat.setFloat("Shininess", 10f);

			// The template receives treasureMat; this second material is built but not applied.
			Material mat = new Material(getAssetManager(), "Common/MatDefs/Light/Lighting.j3md");
			mat.setBoolean("UseMaterialColors", true);
			mat.setColor("Ambient", new ColorRGBA(0.1f, 0.1f, 1.0f, 1.0f));
			mat.setColor("Diffuse", new ColorRGBA(0.4f, 0.4f, 1.0f, 1.0f));
			mat.setColor("Specular", ColorRGBA.White);
			mat.setFloat("Shininess", 20f);

			_diamondTemplate.setMaterial(treasureMat);
			_diamondTemplate.setQueueBucket(RenderQueue.Bucket.Translucent);
		}

		Gold gold = new Gold();
		gold._lifeTimeLeft = Gold.PICKABLE_DIAMOND_LIFETIME;
		gold._amount = Gold.AMOUNT_DIAMOND;
		gold.attachChild(_diamondTemplate.clone());

		return gold;
	}

	public Spatial createRaceBanner() {

		Spatial banner = getAssetManager().loadModel("model/raceBanner" + FILETYPE);

		Material treasureMat = _matGen.createLightMaterial("texture/raceBanner.png", ColorRGBA.White);
		banner.setMaterial(treasureMat);

		return banner;

	}

	public Gold createCoin() {

		if (_coinTemplate == null) {
			_coinTemplate = getAssetManager().loadModel("model/coin" + FILETYPE);
			Material coinMat = _matGen.createLightMaterial("texture/coin.png");
			_coinTemplate.setMaterial(coinMat);
		}

		Gold gold = new Gold();
		gold.attachChild(_coinTemplate.clone());

		gold._lifeTimeLeft = Gold.PICKABLE_GOLD_LIFETIME;
		gold._amount = Gold.AMOUNT_COIN;

		return gold;
	}

	public Spatial createMapCross() {

		Geometry crossGeom = _dumGen.createQuad(15);
		// Shifts the 15-unit quad by half its size in x and z and lifts it 2 units above the
		// water.
		crossGeom.setLocalTranslation(-7.5f, 2f, 7.5f);
		crossGeom.setMaterial(_matGen.createLightMaterial("texture/mapCross.png"));
		crossGeom.getMaterial().getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
		// A 0.9 threshold discards every pixel that is not almost opaque, giving the marker a hard
		// edge.
		crossGeom.getMaterial().setFloat("AlphaDiscardThreshold", 0.9f);

		Node crossObject = new Node();
		crossObject.attachChild(crossGeom);

		return crossObject;
	}

	public Spatial createTargetRing() {

		Geometry ringGeom = _dumGen.createQuad(15);
		ringGeom.setLocalTranslation(-7.5f, 2f, 7.5f);
		ringGeom.setMaterial(_matGen.createLightMaterial("texture/targetRing.png"));
		ringGeom.getMaterial().getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
		ringGeom.getMaterial().setFloat("AlphaDiscardThreshold", 0.9f);

		Node crossObject = new Node();
		crossObject.attachChild(ringGeom);

		return crossObject;
	}

	public Spatial createBoosterSpot() {

		Geometry ringGeom = _dumGen.createQuad(15);
		ringGeom.setLocalTranslation(-7.5f, 2f, 7.5f);
		ringGeom.setMaterial(_matGen.createLightMaterial("texture/boosterTexture.png", ColorRGBA.White,
				"texture/boosterTexture.png"));
		// Uses the translucent bucket and the texture as its own alpha map instead of an alpha
		// threshold.
		ringGeom.setQueueBucket(RenderQueue.Bucket.Translucent);

		Node crossObject = new Node();
		crossObject.attachChild(ringGeom);

		return crossObject;
	}

	public Spatial createMapStep() {
		Geometry crossGeom = _dumGen.createQuad(8);
		crossGeom.setMaterial(_matGen.createLightMaterial("texture/mapStep.png"));
		crossGeom.setLocalTranslation(0, 1f, 0);

		return crossGeom;
	}

	public Spatial createAimingCross() {
		Picture pic = new Picture("aimingCross");
		// The true flag makes the picture use the image's alpha; size is 50 by 50 GUI pixels.
		pic.setImage(getAssetManager(), "texture/aimingCursor.png", true);
		pic.setWidth(50);
		pic.setHeight(50);

		return pic;

	}

	@SuppressWarnings("deprecation")
	public DuckShip createDuckHuntShip() {
		Spatial q = getAssetManager().loadModel("model/" + "duckHuntShip" + FILETYPE);
		Material m = _matGen.createLightMaterial("texture/" + "duckHuntShip_texture" + ".png");
		q.setMaterial(m);

		DuckShip duckShip = new DuckShip();
		duckShip.attachChild(q);
		duckShip.scale(0.3f);

		return duckShip;
	}

	public Wave createWaveLine() {
		Wave waves = new Wave();
		Spatial wave;

		Material m = _matGen.createLightMaterial("texture/duckHuntWave.png");

		// Loads the wave model ten times, all sharing one material, at x = -300 to 240 in steps of
		// 60; the 0.3 scale on the parent brings that to -90 to 72.
		for (int i = 0; i < 10; i++) {

			wave = getAssetManager().loadModel("model/" + "duckHuntWave" + FILETYPE);
			wave.setMaterial(m);
			wave.move(-300 + 60 * i, 0, 0);
			waves.attachChild(wave);

		}

		waves.scale(.3f);

		return waves;
	}

	public Node createCannon() {
		Spatial cannon = getAssetManager().loadModel("model/" + "cannon" + FILETYPE);
		cannon.setMaterial(_matGen.createLightMaterial("texture/" + "duckHuntCannon" + ".png"));

		Node cannonNode = new Node("cannon");
		cannonNode.attachChild(cannon);
		cannonNode.scale(0.2f);

		return cannonNode;
	}

	public Spatial createDuckHuntFrame() {

		Spatial frame = getAssetManager().loadModel("model/" + "duckHuntFrame" + FILETYPE);
		frame.setMaterial(_matGen.createLightMaterial("texture/" + "duckHuntFrame_texture" + ".png"));

		return frame;

	}

	public Picture createArrow() {

		Picture p = new Picture(NameFactory.getPointingArrowName());
		// z = -1 sets the draw depth; setPosition then changes only x and y, keeping that depth.
		p.move(0, 0, -1);
		p.setPosition(300, 300);
		p.setWidth(64);
		p.setHeight(64);
		p.setImage(getAssetManager(), "texture/arrow.png", true);

		return p;
	}

	public Spatial createTon() {

		Spatial frame = getAssetManager().loadModel("model/" + "ton" + FILETYPE);
		// The 4x scale is applied per load, since this model is not cached; inside a powder-keg
		// shot the Shot's 0.1 scale brings it down to 0.4.
		frame.scale(4.0f);
		frame.setMaterial(_matGen.createLightMaterial("texture/" + "ton_tex" + ".png"));

		return frame;

	}

	private AssetManager getAssetManager() {
		return _pirateApp.getAssetManager();
	}

	public BitmapText createInfoText() {
		// The label starts with a placeholder that callers are expected to replace via setText.
		BitmapFont font = getAssetManager().loadFont("gui/font/georgia_25_gold.fnt");
		BitmapText infoText = new BitmapText(font, false);
		infoText.setName("info");
		infoText.setText("insert content here");
		return infoText;
	}

}
