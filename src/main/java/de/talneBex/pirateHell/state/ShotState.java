package de.talneBex.pirateHell.state;

import com.jme3.app.Application;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.collision.CollisionResult;
import com.jme3.collision.CollisionResults;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.DuckHuntData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.CannonBallType;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.pirateHell.model.scene.DuckShip;
import de.talneBex.pirateHell.model.scene.HitableNode;
import de.talneBex.pirateHell.model.scene.PlayerShip;
import de.talneBex.pirateHell.model.scene.Shot;
import de.talneBex.pirateHell.service.ShipActionService;

import java.util.logging.Logger;

/**
 * The Class ShotState manages all shot related stuff.
 */
@Component
public class ShotState extends AbstractAppState {

	/**
	 * Shots move first, then type-specific checks, and only then the lifetime check. This keeps
	 * every check on this frame's new position.
	 */
	private static Logger log = Logger.getLogger(ShotState.class.getName());
	private static final float MORTAR_RANGE = 10;
	private static final float EXPLOSION_RANGE = 15;
	private static final float METEOR_RANGE = 15;

	@Needed public MissionData _missionData;
	@Needed public ParticleFactory _partFact;
	@Needed public DuckHuntData _duckHuntData;
	@Needed public AudioState _audioService;
	@Needed public PirateApp _app;
	@Needed public ModelFactory _modFact;
	@Needed public ShipActionService _shipActionService;
	
	@Override
	public void initialize(AppStateManager stateManager, Application app) {
		super.initialize(stateManager, app);
	}

	/**
	 * Only the mission and duck hunt states process shots. In any other state, shots stay in place
	 * and do not age.
	 */
	@Override
	public void update(float tpf) {

		switch (_app._current_state) {
		// mission state
		case PirateApp.STATE_MISSION:
			manageMissionShots(tpf);
			break;
		// duck hunt state
		case PirateApp.STATE_DUCKHUNT:
			manageDuckHuntShots(tpf);
			break;

		default:
			break;
		}

	}

	/**
	 * Duck hunt shots are removed only by a hit. No lifetime or water check runs for them here.
	 */
	private void manageDuckHuntShots(float tpf) {

		for (Spatial sp : _duckHuntData._shots.getChildren()) {
			Shot shot = (Shot) sp;
			
			CollisionResults results = new CollisionResults();
			// All ducks are tested against the shot's world bound at once, and the closest hit
			// decides which duck dies.
			_duckHuntData._ships.collideWith(shot.getWorldBound(), results);
			if (results.size() > 0) {

				Geometry duckShipGeom = results.getClosestCollision().getGeometry();
				// The hit geometry's direct parent is cast to DuckShip, so duck geometries must
				// sit directly under their DuckShip.
				DuckShip duckShip = (DuckShip) duckShipGeom.getParent();

				// Report the hit on the duckship
				duckShip._dying = true;

				// Let some particles blow up
				ParticleComplex c = _partFact.createLargeSmokyExplosion();
				c.setLocalTranslation(shot.getLocalTranslation());
				
				shot.removeFromParent();
				c.emitAllParticles();
				_duckHuntData._particles.attachChild(c);
			}
			manageShotFly(shot, tpf);
		}
	}

	/**
	 * Each shot moves first, then its type handler checks the new position. A handler that returns
	 * true has already removed the shot, so the lifetime check is skipped for it.
	 */
	private void manageMissionShots(float tpf) {

		for (Spatial sp : _missionData._shots.getChildren()) {
			Shot shot = (Shot) sp;

			manageShotFly(shot, tpf);
			
			switch (shot._type) {
			case MORTAR:
				if (checkAndManageMortarShot(shot)) {
					continue;
				}
				break;
			case METEOR:
				if (checkAndManageMeteorShot(shot)) {
					continue;
				}
				break;
			case EXPLOSION:
				if (checkAndManageExplosionShot(shot)) {
					continue;
				}
				break;
			case POWDERKEG:
				if (checkAndManagePowderkegShot(shot,tpf)) {
					continue;
				}
				break;

			default:
				if (checkAndManageHit(shot)) {
					continue;
				}
				break;
			}
			
			// Only reached when the type handler left the shot in the scene.
			manageShotDeath(shot,tpf,_missionData._particles);
			
		}
	}

	

	/**
	 * This method lets a powderkeg shot rotate and, once it starts falling,
	 * explode into several mortar splinter shots.
	 * 
	 */
	public boolean checkAndManagePowderkegShot(Shot shot, float tpf) {
		if (shot._targetNode == null) {
			log.info("The shot "+shot.getName()+" has no targetNode to collide with");
		} else {

			// Spins the keg around its x axis at 8 radians per second.
			shot.rotate(8 * tpf, 0, 0);
			
			// FIXME: Make shot bounce around and hit ships to their death, then explode
			
			// This checks if the shot started to fall
			if (shot._velocity.y < 0) {
				// Let it explode and remove it
				shot.removeFromParent();
				// The keg bursts at the top of its arc, on the first frame its vertical velocity
				// turns negative.
				ParticleComplex explosion = _partFact.createExplosion();
				explosion.setLocalTranslation(shot.getLocalTranslation().clone());
				explosion.emitAllParticles();
				_missionData._particles.attachChild(explosion);
				
				if (shot._owner instanceof BasicShip) {
					BasicShip owner = (BasicShip) shot._owner;
					
					// Shoot five splitter bombs in random directions 
					for (int i = 0; i < 5; i++) {
						
						
						// Each splinter gets a flat velocity with x and z between -2 and 2. For
						// example, a random value of 0.75 gives -2 + 3 = 1.
						float veloX = -2 + FastMath.nextRandomFloat()*4;
						float veloZ = -2 + FastMath.nextRandomFloat()*4;
						Vector3f velocity = new Vector3f(veloX, 0, veloZ);
						
						// Splinters deal ten times the owner's strength, so strength 3 gives 30.
						// They fly as mortar shots against the keg's own target.
						_shipActionService.fireMortarShot(shot.getLocalTranslation().clone(), owner._strength*10,
								CannonBallType.MORTAR, velocity,
								shot._targetNode, MORTAR_RANGE, shot._owner, 0);
						
					}
				}				
			}			
		}
		
		// Always false, so the caller also runs the lifetime and water check on the keg.
		return false;
	}

	/**
	 * This methode normalizes the death procedure for every kind of shot.
	 * Every shot flies around until it hits a collision shape, 
	 * a geometry or a maximum life time is reached, this method identifies whether
	 * or not a shot is dead and has to be removed.
	 * 
	 * It also does the particle thing.
	 */
	private void manageShotDeath(Shot shot, float tpf,Node particlesNode) {
		// A shot dies when its lifetime is used up or it has sunk below y = -1. Either way it
		// leaves a water explosion where it was.
		shot._lifetimeElapsed += tpf;

		if (shot._lifetimeElapsed > shot._lifetimeMax || shot.getLocalTranslation().y < -1)
			{
			shot.removeFromParent();
			ParticleComplex waterExplosion = _partFact.createWaterExplosion();
			waterExplosion.setLocalTranslation(shot.getLocalTranslation());
			waterExplosion.emitAllParticles();
			particlesNode.attachChild(waterExplosion);
		}
	}

	/**
	 * Gravity step: vertical velocity drops by _yMultiplier per second, then the shot moves with
	 * the updated velocity. With y velocity 5, _yMultiplier 10 and tpf 0.1, velocity becomes 4 and
	 * the shot rises 0.4. Shots with a null velocity do not move.
	 */
	private void manageShotFly(Shot shot, float tpf) {
		if (shot._velocity != null) {
			// Update its velocity
			shot._velocity.subtractLocal(0, shot._yMultiplier * tpf, 0);

			// Move the shot one step further
			shot.setLocalTranslation(shot.getLocalTranslation().add(shot._velocity.mult(tpf)));
		}
	}

	/**
	 * Every shot, after hitting the water surface, creates an explosion.
	 * If the shot identifies itself as an explosion shot, it damages the player, if he gets hit.
	 * Every shot also is an instance of Shot. This class also holds the base damage value which is needed by this state.
	 *  
	 * @param shot
	 * @return true if the shot exploded and was removed
	 */
	private boolean checkAndManageExplosionShot(Shot shot) {


		//-- Normal collision detection 
		if (shot._targetNode == null) {
			log.info("The shot "+shot.getName()+" has no targetNode to collide with");
		} else {
			// Explosion shots act only once they reach the water plane at y <= 0. Only a
			// PlayerShip target within EXPLOSION_RANGE of the impact takes damage, measured
			// between the local translations of shot and target.
			if (shot.getLocalTranslation().y <= 0) {

				// Check if this shot also scratched the player
				if (shot.getLocalTranslation().distance(shot._targetNode.getLocalTranslation()) < EXPLOSION_RANGE) {
					// Check if the targetNode is a playership and damage it.
					if (shot._targetNode instanceof PlayerShip) {
						((PlayerShip) shot._targetNode)._currentHealth -= shot._damage;
					}
				}
				
				// Create a big explosion
				ParticleComplex hugeWaterExplosion = _partFact.createHugeWaterExplosion();
				hugeWaterExplosion.setLocalTranslation(shot.getWorldTranslation());
				hugeWaterExplosion.emitAllParticles();
				
				ParticleComplex hugeExplosion = _partFact.createHugeExplosion();
				hugeExplosion.setLocalTranslation(shot.getWorldTranslation());				
				hugeExplosion.emitAllParticles();
				
				shot.removeFromParent();

				// Trigger an explosion
				_missionData._particles.attachChild(hugeExplosion);
				_missionData._particles.attachChild(hugeWaterExplosion);
				return true;
			}
		}

		return false;
	}

	/**
	 * Every mortar shot, after hitting the water surface, creates an impact explosion.
	 * It damages the target, if the target is within range of the impact.
	 * 
	 * @param shot
	 * @return true if the shot hit the water and was removed
	 */
	private boolean checkAndManageMortarShot(Shot shot) {
		//-- Normal collision detection 
		if (shot._targetNode == null) {
			log.info("The shot "+shot.getName()+" has no targetNode to collide with");
		} else {

			// Mortar shots should only collide with the water surface.
			if (shot.getLocalTranslation().y <= 0) {
				
				// A PlayerShip target is hit within MORTAR_RANGE, and any other HitableNode within
				// a fixed 20 units.
				if (shot._targetNode instanceof PlayerShip){
					if (shot.getLocalTranslation().distance(shot._targetNode.getLocalTranslation()) < MORTAR_RANGE) {
						((PlayerShip) shot._targetNode)._currentHealth -= shot._damage;
					}
						
				}else if (shot._targetNode instanceof HitableNode){
					if (shot.getLocalTranslation().distance(shot._targetNode.getLocalTranslation()) < 20) {
						((HitableNode) shot._targetNode)._currentHealth -= shot._damage;
					}
						
				}
				

				// Instancate an explosion particle at the impact point
				ParticleComplex impact = _partFact.createMortarImpact();
				impact.setLocalTranslation(shot.getWorldTranslation());
				impact.emitAllParticles();
				shot.removeFromParent();

				// Trigger the explosion
				_missionData._particles.attachChild(impact);
				return true;
			}
		}
		return false;
	}

	/**
	 * Meteor shots explode when hitting the water surface and damage the player
	 * if he is within range of the impact.
	 * 
	 * @param shot
	 * @return true if the shot hit the water and was removed
	 */
	private boolean checkAndManageMeteorShot(Shot shot) {
		//-- Normal collision detection 
		if (shot._targetNode == null) {
			log.info("The shot "+shot.getName()+" has no targetNode to collide with");
		} else {

			// Meteor shots should only collide with the water surface.
			if (shot.getLocalTranslation().y <= 0) {
					// Damage needs both the range and a PlayerShip target. Any other target is
					// spared, but the shot still explodes.
					if (shot.getLocalTranslation().distance(shot._targetNode.getLocalTranslation()) < METEOR_RANGE) {
						if (shot._targetNode instanceof PlayerShip) {
							((PlayerShip) shot._targetNode)._currentHealth -= shot._damage;
						}
					}

					// Instancate an explosion particle at the impact point
					ParticleComplex waterExplosion = _partFact.createHugeWaterExplosion();
					waterExplosion.setLocalTranslation(shot.getWorldTranslation());
					waterExplosion.emitAllParticles();
					
					// Remove the shot and emit explosion sound
					shot.removeFromParent();
					// Unlike the other water impacts, a meteor impact also plays a sound.
					_audioService.playWaterExplosion();
					
					_missionData._particles.attachChild(waterExplosion);
					
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when the shot hit a HitableNode and was removed. A null target is only
	 * logged.
	 */
	private boolean checkAndManageHit(Shot shot) {
		CollisionResults results = new CollisionResults();
		int count = 0;

		if (shot._targetNode == null) {
			log.info("The shot "+shot.getName()+" has no targetNode to collide with");
		} else {
			
			// Check if the target node something with geometry or a playership?
			if (shot._targetNode instanceof PlayerShip) {
				
				// For the player ship only its first child is checked for collisions,
				// so the shot does not collide with the rest of the ship.
				count = shot._targetNode.getChild(0).collideWith(shot.getChild(0).getWorldBound(), results);
				
			} else {
				count = shot._targetNode.collideWith(shot.getChild(0).getWorldBound(), results);
			}
			
			

			// Collisions use the shot's first child, and for a PlayerShip target only the target's
			// first child.
			if (count > 0) {
				// Take the closest collision
				CollisionResult closestHit = results.getClosestCollision();

				Spatial hitSpatial = closestHit.getGeometry();
				// The hit geometry is walked up to its nearest HitableNode ancestor. If there is
				// none, the shot is not removed and keeps flying.
				HitableNode parent = findParent(hitSpatial);
				
				if (parent == null) {
					return false;
				}

				// Decrease the parent's health!
				parent._currentHealth -= shot._damage;
				
				// Rage rises only for shots fired by a player ship.
				managePlayerInfluence(shot);

				// TODO: The "hitParticle" has to be applied to the shot point
				if (parent._currentHealth > 0) {
					// The small explosion is shown only if the target survives the hit.
					ParticleComplex explosion = _partFact.createExplosion();
					explosion.setLocalTranslation(shot.getWorldTranslation());
					explosion.emitAllParticles();
					_missionData._particles.attachChild(explosion);
				}
				shot.removeFromParent();
				return true;
			} else {
				return false;
			}
		}
		return false;

	}

	private void managePlayerInfluence(Shot shot) {
		if (shot._owner instanceof PlayerShip) {
			_missionData._playerShip._rage += PlayerShip.RAGE_RAISE_VALUE;
			// Rage is capped at 1.
			if (_missionData._playerShip._rage > 1) {
				_missionData._playerShip._rage = 1;
			}
		}
	}

	/**
	 * Returns the spatial itself if it is a HitableNode, else the nearest HitableNode above it, or
	 * null once the root is passed.
	 */
	private HitableNode findParent(Spatial spatial) {
		if (spatial instanceof HitableNode) {
			return (HitableNode) spatial;
		} else if (spatial.getParent() != null) {
			return findParent(spatial.getParent());
		} else {
			return null;
		}
	}

}
