/*
 * Drives ship behaviour in a mission: AI movement along graph paths, firing of shots of each kind,
 * choosing the next boss command, spawning minions, visual effects and player steering. Movement
 * keeps a PathStep chain in an AIShip's _target, and followPath walks it through _ancestor.
 * patrol, moveARoute and hunt replace that chain through calcPath whenever the goal changes. The
 * shot methods pass through doAdditionalShotStuff, which attaches the Shot and its effects under
 * the shared MissionData nodes. The choose methods pick each boss type's next Command from health
 * thresholds, random rolls and the previous command.
 */
package de.talneBex.pirateHell.service;

import com.jme3.effect.ParticleEmitter;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.factory.CommandFactory;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.AttackData;
import de.talneBex.pirateHell.model.CannonBallType;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.pirateHell.model.command.Command;
import de.talneBex.pirateHell.model.command.CommandBasicAttack;
import de.talneBex.pirateHell.model.command.CommandFollowPath;
import de.talneBex.pirateHell.model.command.CommandHellWhip;
import de.talneBex.pirateHell.model.command.CommandMortarShot;
import de.talneBex.pirateHell.model.command.CommandPatrol;
import de.talneBex.pirateHell.model.command.CommandSpiralShot;
import de.talneBex.pirateHell.model.dying.DyingStandardControl;
import de.talneBex.pirateHell.model.dying.DyingType;
import de.talneBex.pirateHell.model.path.PathStep;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.pirateHell.model.scene.HitableNode;
import de.talneBex.pirateHell.model.scene.PlayerShip;
import de.talneBex.pirateHell.model.scene.Shot;
import de.talneBex.pirateHell.state.AudioState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Contains all actions of ships. Be it NPC or Player controlled.
 */
@Component
public class ShipActionService {
	@Needed
	public ModelFactory _modFact;
	@Needed
	public MissionData _missionData;
	@Needed
	public CommandFactory _commandFactory;
	@Needed
	public GraphService _graphService;
	@Needed
	public ParticleFactory _partFactory;
	@Needed
	public ShipTypes _shipTypes;
	@Needed
	public PirateApp _pirateApp;
	@Needed
	public AudioState _audioService;

	/**
	 * Distance along the target's rotated X axis that distance and directionTo aim at when lead is
	 * on.
	 */
	private final float LEAD_DISTANCE = 20;

	/**
	 * Moves the owner toward the current patrol spot until it is within 2 units. Then it advances
	 * the index, wrapping from the last spot to 0, and replaces the owner's path with one to the
	 * new spot. The ship does not move on the frame of the switch. The spot list must not be
	 * empty, since the index is read without a check.
	 */
	public void patrol(CommandPatrol command, float tpf) {
		// get spot to wander towards
		Vector3f currentSpot = command._patrolSpots.get(command._currentSpotIndex);

		// is AI close enough to spot to choose a new one?
		float distanceToSpot = command._commandOwner.getLocalTranslation().distance(currentSpot);
		if (distanceToSpot > 2) {
			followPath(command._commandOwner, tpf);
		} else {
			// calculate next target spot to move to
			command._currentSpotIndex++;
			if (command._currentSpotIndex >= command._patrolSpots.size()) {
				// reached last spot now what?
				// just hop back to first one.
				command._currentSpotIndex = 0;
			}
			currentSpot = command._patrolSpots.get(command._currentSpotIndex);

			// calc new path
			command._commandOwner._target = calcPath(command._commandOwner.getLocalTranslation(), currentSpot);
		}
	}

	/**
	 * Same walk as patrol but with a 6 unit arrival radius and no wrap. It returns true on the
	 * frame the index passes the last spot, leaving the index equal to the list size, and false on
	 * every other frame.
	 */
	public boolean moveARoute(CommandFollowPath command, float tpf) {
		Vector3f currentSpot = command.pathSpots.get(command._currentSpotIndex);
		float distanceToSpot = command._commandOwner.getLocalTranslation().distance(currentSpot);

		// move on till target is reached
		if (distanceToSpot > 6f) {
			followPath(command._commandOwner, tpf);
		} else {
			command._currentSpotIndex++;
			// all spots visited?
			if (command._currentSpotIndex >= command.pathSpots.size()) {
				return true;
			}

			// choose next target
			currentSpot = command.pathSpots.get(command._currentSpotIndex);
			command._commandOwner._target = calcPath(command._commandOwner.getLocalTranslation(), currentSpot);

		}
		return false;
	}

	/**
	 * Hands the mission's graph net, cast to a raw ArrayList, and its polygon net to the graph
	 * service. followPath treats the returned step as the current waypoint and moves on through
	 * _ancestor.
	 */
	public PathStep calcPath(Vector3f start, Vector3f target) {
		return _graphService.calcPath(start, target, (ArrayList) _missionData._graphNet,
				_missionData._polyNet);
	}

	/**
	 * Builds a fresh AttackData for the same target once the previous volley is finished, re-aims
	 * the firing direction at the target every frame, then fires through the AttackData overload.
	 */
	public void fire(CommandBasicAttack command, float tpf) {
		AIShip owner = command._commandOwner;
		// new firing?
		if (command._data._attackFinished) {
			command._data = _commandFactory.createAttackData(owner, command._data._target);
		}

		// rotate firing direction
		Vector3f vecToTarget = command._data._target.getLocalTranslation().subtract(command._commandOwner
				.getLocalTranslation());
		owner._firingDirection = new Quaternion();
		// lookAt with Y up gives a rotation whose local Z axis points at the target, and
		// fireOneShot turns that axis into the shot's velocity.
		owner._firingDirection.lookAt(vecToTarget, Vector3f.UNIT_Y);

		fire(command._data, owner, tpf);
	}

	/**
	 * While shots remain, it fires and counts the volley's lifetime down by tpf. Once no shots are
	 * left, one whole frame goes to reloading one shot per shot position and flagging the attack
	 * finished; fire(CommandBasicAttack) sees that flag and builds new data.
	 */
	public void fire(AttackData data, BasicShip owner, float tpf) {
		if (owner._shotsLeft > 0) {
			// fire
			fireShots(data, owner, tpf);
			data._lifeTimeLeft -= tpf;
		} else {
			// reset values
			owner._shotsLeft = owner._shotPositions.length;
			data._attackFinished = true;
		}
	}

	/**
	 * Releases shots from the highest remaining index down, timed against the falling
	 * _lifeTimeLeft. Example: _timeDuringShot 0.5, 4 shots left, 1.8 lifetime left and delayer 0.1
	 * give 2.0 - 1.8 - 0.1 = 0.1, so shot 3 fires. 0.1 is not above 0.5, so no second shot fires
	 * this frame.
	 */
	private void fireShots(AttackData data, BasicShip owner, float tpf) {
		float difference = data._timeDuringShot * owner._shotsLeft;
		difference = difference - data._lifeTimeLeft - data._delayer;

		if (difference > 0 && owner._shotsLeft > 0) {
			Vector3f shotPos = owner.getPositionOfShot(owner._shotsLeft - 1);
			fireOneShot(shotPos, owner._firingDirection, data._target, owner._strength, owner._cannonBallType, owner);
			owner._shotsLeft--;

			// A long frame can leave more than one shot due. The recursive call recomputes
			// difference with one shot fewer, which lowers it by _timeDuringShot, so shots keep
			// firing until the schedule is caught up.
			if (difference > data._timeDuringShot) {
				fireShots(data, owner, tpf);
			}
		}
		// A new random delay in [0, 1) is drawn at the end of every call, so the threshold jitters
		// from frame to frame. Nested calls use the same delay before it is redrawn.
		data._delayer = FastMath.nextRandomFloat();
	}

	/**
	 * The velocity is the rotation's local Z axis times 55 times speedMultiplier. The unscaled
	 * unit direction is passed on to orient the muzzle flash.
	 */
	public void fireOneShot(Vector3f shotPos, Quaternion direction, Node target, float damage, CannonBallType type,
			Node owner, float speedMultiplier) {
		Vector3f velocity = direction.mult(Vector3f.UNIT_Z);
		Shot shot = _modFact.createShot(type, owner);
		shot._velocity = velocity.mult(55f * speedMultiplier);
		_audioService.playCannonShotSound();
		doAdditionalShotStuff(velocity, shotPos, shot, damage, target);
	}

	public void fireOneShot(Vector3f shotPos, Quaternion direction, Node target, float damage, CannonBallType type,
			Node owner) {
		fireOneShot(shotPos, direction, target, damage, type, owner, 1f);
	}

	/**
	 * Lobs a keg toward the led target point over a nominal flight of one. Example: distance 30
	 * along X gives (30, 100, 0), and doubling x and z makes it (60, 100, 0). _yMultiplier is 200
	 * and the shot lives up to 3.
	 */
	public Shot firePowderKeg(Vector3f shotPos, float damage, Node target, float distance, Node owner) {

		float flyDuration = 1f;
		float yPower = 100;
		Vector3f shotDirection = directionTo(owner, target, true);
		Shot powderKegShot = _modFact.createShot(CannonBallType.POWDERKEG, owner);
		powderKegShot._velocity = shotDirection.mult(distance / flyDuration).add(0, yPower, 0);
		// Only the horizontal parts are doubled; the upward part stays at yPower.
		powderKegShot._velocity.multLocal(2, 1, 2);
		powderKegShot._lifetimeMax = flyDuration + 2;
		powderKegShot._yMultiplier = (yPower * 2) / flyDuration;
		_audioService.playMortarShotSound();
		doAdditionalShotStuff(shotDirection, shotPos, powderKegShot, damage, target);

		return powderKegShot;
	}

	/**
	 * Works like firePowderKeg, but it aims with the caller's velocity and does not double x and
	 * z.
	 */
	public void fireMortarShot(Vector3f shotPos, float damage, CannonBallType type, Vector3f velocity, Node target,
			float distance, Node owner, float yPower) {
		float flyDuration = 1f;
		Shot mortarShot = _modFact.createShot(type, owner);
		mortarShot._velocity = velocity.mult(distance / flyDuration).add(0, yPower, 0);
		mortarShot._lifetimeMax = flyDuration + 2;
		// A yPower of 0 would give a zero _yMultiplier, so 100 is used instead.
		if (yPower != 0) {
			mortarShot._yMultiplier = (yPower * 2) / flyDuration;
		} else {
			mortarShot._yMultiplier = 100;
		}
		_audioService.playMortarShotSound();
		doAdditionalShotStuff(velocity, shotPos, mortarShot, damage, target);
	}

	/**
	 * Uses the default arc height of 100, which gives a _yMultiplier of 200.
	 */
	public void fireMortarShot(Vector3f shotPos, float damage, CannonBallType type, Vector3f velocity, Node target,
			float distance, Node owner) {
		fireMortarShot(shotPos, damage, type, velocity, target, distance, owner, 100);
	}

	/**
	 * A stationary shot that stays at shotPos for up to 3; its muzzle flash gets a zero direction.
	 */
	public void fireExplosionShot(Vector3f shotPos, float damage, Node target, Node owner) {
		Shot explosion = _modFact.createShot(CannonBallType.EXPLOSION, owner);
		explosion._velocity = new Vector3f(0, 0, 0);
		explosion._lifetimeMax = 3;
		_audioService.playWaterExplosion();
		doAdditionalShotStuff(new Vector3f(), shotPos, explosion, damage, target);
	}

	/**
	 * Common last step for each shot: sets damage, position and target, and attaches the shot
	 * under the mission's shots node. It then adds the type's extra effects to the particles node
	 * and emits a one-off flash whose direction is velocity scaled by 5.
	 */
	private void doAdditionalShotStuff(Vector3f velocity, Vector3f shotPosition, Shot shot, float damage, Node target) {
		// setup shot
		shot._damage = damage;
		shot.setLocalTranslation(shotPosition);
		shot._targetNode = target;
		_missionData._shots.attachChild(shot);

		_modFact.createAdditionalShotEffects(shot, shot._type, _missionData._particles);
		// shot fired flash
		ParticleComplex c = _partFactory.createShotEffect(velocity.mult(5));
		c.setLocalTranslation(shotPosition);
		c.emitAllParticles();
		_missionData._particles.attachChild(c);

	}

	/**
	 * Walks the PathStep chain. Once the ship is within 2 units of the current step, measured in
	 * the x-z plane, it moves on to _ancestor. A null _target means the path is done, and the ship
	 * is then not moved.
	 */
	public void followPath(AIShip ship, float tpf) {
		if (ship._target != null) {
			Vector3f shipPos = ship.getLocalTranslation();
			if (ship._target.getVector().distance(new Vector2f(shipPos.x, shipPos.z)) < 2) {
				ship._target = ship._target._ancestor;
			}

			if (ship._target != null) {
				ship.moveToPoint(ship._target.getVector(), tpf);
			}
		}
	}

	/**
	 * Chases victim only while it is more than 3 units away. The path is recomputed each time the
	 * counter passes 0.5 of accumulated tpf, and the counter does not advance while the ship is
	 * close.
	 */
	public void hunt(AIShip ship, Spatial victim, float tpf) {
		if (ship.getLocalTranslation().distance(victim.getLocalTranslation()) > 3) {
			ship._pathRecalcCounter += tpf;
			if (ship._pathRecalcCounter > 0.5f) {
				ship._target = calcPath(ship.getLocalTranslation(), victim.getLocalTranslation());
				ship._pathRecalcCounter = 0;
			}
			followPath(ship, tpf);
		}
	}

	/**
	 * Dispatches on the owner's ship key. The knight and its leftover share one chooser, as do
	 * BOSS_BLACK and BOSS_HELL. Any other key gets null.
	 */
	public Command chooseCommand(AIShip commandOwner, Node target, Command previousCommand) {
		ShipKey typeName = commandOwner._keyName;
		switch (typeName) {
		case SIEGE_SMALL:
			return chooseSiegeShipCommand(commandOwner, target);
		case BOSS_KNIGHT:
			return chooseKnightCommand(commandOwner, target, previousCommand);
		case BOSS_KNIGHT_LEFTOVER:
			return chooseKnightCommand(commandOwner, target, previousCommand);
		case BOSS_ALCHEMIST:
			return chooseBossAlchemist(commandOwner, target, previousCommand);
		case BOSS_GHOST:
			return chooseBossGhost(commandOwner, target, previousCommand);
		case BOSS_PRIEST:
			return chooseBossPriestCommand(commandOwner, target, previousCommand);
		case BOSS_BLACK:
			return chooseBossBlack(commandOwner, target);
		case BOSS_HELL:
			return chooseBossBlack(commandOwner, target);
		}

		return null;
	}

	/**
	 * Below two thirds of max health (200 of 300), the hell whip joins heavy broadside and spiral
	 * shot as a one-in-three pick, but it never comes directly after a hell whip. Otherwise the
	 * pick is an even choice between the other two.
	 */
	private Command chooseBossPriestCommand(AIShip commandOwner, Node target, Command previousCommand) {
		float currentHealth = commandOwner._currentHealth;
		float health66Percent = (commandOwner._maxHealth / 3) * 2;
		Command result = null;
		if (currentHealth < health66Percent) {
			// no hellwhip twice in a row
			if (previousCommand instanceof CommandHellWhip) {
				// FastMath.nextRandomInt includes both bounds, so 0..1 is an even split and 0..2 a
				// three-way split.
				int value = FastMath.nextRandomInt(0, 1);
				if (value == 0) {
					result = _commandFactory.createCommandHeavyBroadside(commandOwner, target);
				} else if (value == 1) {
					result = _commandFactory.createCommandSpiralShot(commandOwner, target, 2);
				}
			} else {
				int value = FastMath.nextRandomInt(0, 2);
				if (value == 0) {
					result = _commandFactory.createCommandHeavyBroadside(commandOwner, target);
				} else if (value == 1) {
					result = _commandFactory.createCommandSpiralShot(commandOwner, target, 2);
				} else {
					result = _commandFactory.createCommandHellWhip(commandOwner, target);
				}
			}
		} else {
			int value = FastMath.nextRandomInt(0, 1);
			if (value == 0) {
				result = _commandFactory.createCommandHeavyBroadside(commandOwner, target);
			} else if (value == 1) {
				result = _commandFactory.createCommandSpiralShot(commandOwner, target, 2);
			}
		}
		return result;
	}

	/**
	 * Above half health the knight always uses a boss attack. Below half it alternates: a mortar
	 * shot with arguments 0 and 2 after anything other than a mortar, and a boss attack right
	 * after a mortar.
	 */
	private Command chooseKnightCommand(AIShip commandOwner, Node target, Command previousCommand) {
		float currentHealth = commandOwner._currentHealth;
		float health50Percent = commandOwner._maxHealth / 2;
		Command result;
		if (currentHealth < health50Percent) {
			if (previousCommand instanceof CommandMortarShot) {
				result = _commandFactory.createBossAttackCommand(commandOwner, target);
			} else {
				result = _commandFactory.createCommandMortarShot(commandOwner, target, 0, 2);
			}
		} else {
			result = _commandFactory.createBossAttackCommand(commandOwner, target);
		}
		return result;
	}

	/**
	 * A target that is a HitableNode with no health left is swapped for the first standing town
	 * building, and a null result ends the siege. Targets that are not HitableNode, null included,
	 * pass through unchanged.
	 */
	private Command chooseSiegeShipCommand(AIShip commandOwner, Node target) {
		// does target still exist?
		if (target instanceof HitableNode && ((HitableNode) target)._currentHealth <= 0) {
			// find new target
			target = chooseNewSiegeTarget();
			if (target == null) {
				// no town building left
				return null;
			}
		}

		return _commandFactory.createCommandMortarShot(commandOwner, target, 7, 1);
	}

	/**
	 * Scans the children of the terrain's "town" node in order and returns the first HitableNode
	 * with health above 0. Other children are skipped.
	 */
	private Node chooseNewSiegeTarget() {
		Node townNode = (Node) _missionData._terrain.getChild("town");
		for (Spatial sp : townNode.getChildren()) {
			// a building still standing?
			if (sp instanceof HitableNode) {
				if (((HitableNode) sp)._currentHealth > 0) {
					return (Node) sp;
				}
			}
		}

		return null;
	}

	/**
	 * Rolls 1..100 inclusive against cumulative bounds. Above half health, 1..39 gives a boss
	 * attack (39 values), 40..79 a heavy shot (40) and 80..100 a powder keg (21). Below half the
	 * bands are 1..19, 20..49 and 50..100, so the keg becomes the most likely pick.
	 */
	private Command chooseBossAlchemist(AIShip commandOwner, Node target, Command previousCommand) {
		float currentHealth = commandOwner._currentHealth;
		float health50Percent = commandOwner._maxHealth / 2;
		// normal, heavyshot powderkeg
		int rNormal = 40;
		int rFront = 40;
		if (currentHealth < health50Percent) {
			rNormal = 20;
			rFront = 30;
		}
		int r = FastMath.nextRandomInt(1, 100);

		if (r < rNormal) {
			return _commandFactory.createBossAttackCommand(commandOwner, target);
		}
		if (r < rNormal + rFront) {
			return _commandFactory.createCommandHeavyShot(commandOwner, target);
		} else {
			return _commandFactory.createCommandPowderKegCatapult(commandOwner, target);
		}
	}

	/**
	 * Uses the same cumulative roll. Above half health rMeteor is 0, so meteor rain never comes:
	 * 1..49 gives a heavy broadside and 50..100 a spiral shot. Below half, 1..29 gives meteor
	 * rain, 30..69 a heavy broadside and 70..100 a spiral shot.
	 */
	private Command chooseBossBlack(AIShip commandOwner, Node target) {
		float currentHealth = commandOwner._currentHealth;
		float health50Percent = commandOwner._maxHealth / 2;
		// meteor, heavybroadside, spiralshot
		int rMeteor = 0;
		int rHeavy = 50;
		if (currentHealth < health50Percent) {
			rMeteor = 30;
			rHeavy = 40;
		}
		int r = FastMath.nextRandomInt(1, 100);

		if (r < rMeteor) {
			return _commandFactory.createCommandMeteorRain(commandOwner, target);
		}
		if (r < rMeteor + rHeavy) {
			return _commandFactory.createCommandHeavyBroadside(commandOwner, target, 3);
		} else {
			return _commandFactory.createCommandSpiralShot(commandOwner, 3);
		}
	}

	/**
	 * The ghost opens with a mortar shot. Above two thirds health it always uses a heavy
	 * broadside, and between one and two thirds it alternates mortar and spiral shot. Below one
	 * third it cycles mortar, spiral shot and heavy broadside, using a mortar with 4 instead of 3
	 * after anything other than a mortar or spiral shot.
	 */
	private Command chooseBossGhost(AIShip commandOwner, Node target, Command previousCommand) {
		if (previousCommand == null) {
			return _commandFactory.createCommandMortarShot(commandOwner, target, 1, 3);
		}
		float currentHealth = commandOwner._currentHealth;
		float health66Percent = (commandOwner._maxHealth / 3) * 2;
		float health33Percent = commandOwner._maxHealth / 3;
		if (currentHealth < health33Percent) {
			if (previousCommand != null && previousCommand instanceof CommandMortarShot) {
				return _commandFactory.createCommandSpiralShot(commandOwner, target, 1);
			} else if (previousCommand != null && previousCommand instanceof CommandSpiralShot) {
				return _commandFactory.createCommandHeavyBroadside(commandOwner, target);
			} else {
				return _commandFactory.createCommandMortarShot(commandOwner, target, 1, 4);
			}
		} else if (currentHealth < health66Percent) {
			if (previousCommand != null && previousCommand instanceof CommandMortarShot) {
				return _commandFactory.createCommandSpiralShot(commandOwner, target, 1);
			} else {
				return _commandFactory.createCommandMortarShot(commandOwner, target, 1, 3);
			}
		} else {
			return _commandFactory.createCommandHeavyBroadside(commandOwner, target);
		}
	}

	/**
	 * Places a burning minion at a random offset of up to 150 on x and z around the player,
	 * keeping the player's height. The minion gets a suicide command against the player.
	 */
	public AIShip spawnBurningMinions() {
		// where to position the new ship
		Vector3f playerLoc = _missionData._playerShip.getLocalTranslation();
		// random offset in x and z
		float x = FastMath.nextRandomFloat() * 2 - 1;
		// y holds the z offset; each offset lies in [-1, 1) before it is scaled by 150.
		float y = FastMath.nextRandomFloat() * 2 - 1;
		Vector3f shiplocation = playerLoc.add(x * 150, 0, y * 150);

		// create ship
		AIShip ship = _modFact.createAIShip(_shipTypes.get(ShipKey.BURNING_MINION));
		ship.setCommand(_commandFactory.createCommandSuicide(ship, _missionData._playerShip));
		ship.setLocalTranslation(shiplocation);
		_missionData._ships.attachChild(ship);
		return ship;
	}

	/**
	 * Uses the same placement as spawnBurningMinions for any ship key, with a standard attack
	 * command instead.
	 */
	public AIShip spawnStandardMinion(ShipKey key) {
		// where to position the new ship
		Vector3f playerLoc = _missionData._playerShip.getLocalTranslation();
		// random offset in x and z
		float x = FastMath.nextRandomFloat() * 2 - 1;
		float y = FastMath.nextRandomFloat() * 2 - 1;
		Vector3f shiplocation = playerLoc.add(x * 150, 0, y * 150);

		// create ship
		AIShip ship = _modFact.createAIShip(_shipTypes.get(key));
		ship.setCommand(_commandFactory.createAttackCommand(ship));
		ship.setLocalTranslation(shiplocation);
		_missionData._ships.attachChild(ship);
		return ship;
	}

	public AIShip spawnUndeadMinions(Vector3f minionSpawnPosition) {
		// The random yaw spans about 3.14 radians either way.
		float randomAngle = (FastMath.nextRandomFloat() - 0.5f) * 6.2731853f;
		AIShip ship = _modFact.createAIShip(_shipTypes.get(ShipKey.UNDEAD_MINION));
		ship.rotate(0, randomAngle, 0);
		ship.setLocalTranslation(minionSpawnPosition);
		ship.setCommand(_commandFactory.createCommandRessurection(ship));
		_missionData._ships.attachChild(ship);
		// do a creepy particle effect
		ParticleComplex c = _partFactory.createCreepySmoke();
		// setY changes the passed vector itself and returns it, so the smoke sits at y 0 and the
		// caller's vector also ends with y 0.
		c.setLocalTranslation(minionSpawnPosition.setY(0));
		_missionData._particles.attachChild(c);
		return ship;
	}

	/**
	 * Works only while rage shots stay above the rage timer, and each call fires 16 fire balls in
	 * a ring and uses up one rage shot. The first four shot positions are reused in turn, scaled
	 * to a tenth and added to the ship's position without the ship's rotation. For i 0..3 their z
	 * is mirrored, so _shotPositions needs at least four entries.
	 */
	public void fireCirclesOfShots(PlayerShip pl, float damageMultiplier) {
		if (pl._rageShotsLeft > pl._rageTimer) {
			int i;
			for (i = 0; i < 16; i++) {
				Vector3f topLeft = null;
				int index = i % 4;
				if (i > 3) {
					topLeft = pl._shotPositions[index].mult(0.1f).multLocal(1, 1, 1);
				} else {
					topLeft = pl._shotPositions[index].mult(0.1f).multLocal(1, 1, -1);
				}
				topLeft = pl.getLocalTranslation().add(topLeft);

				// The yaw starts at -PI for i = 0 and grows by the same step each time, reaching
				// about 2.75 radians at i = 15. The whole ships node is the target.
				Quaternion q = new Quaternion().fromAngles(0, -FastMath.PI + 0.39269908f * i, 0);

				float damage = pl._strength * damageMultiplier;
				fireOneShot(topLeft, q, _missionData._ships, damage, CannonBallType.FIRE, pl);
			}

			pl._rageShotsLeft -= 1;
		}
	}

	/**
	 * Has the same rage gate and cost as fireCirclesOfShots, but fires one fire ball from each
	 * shot position along the current firing direction.
	 */
	public void fireFocusedBroadside(PlayerShip pl, float damageMultiplier) {
		if (pl._rageShotsLeft > pl._rageTimer) {
			for (int i = 0; i < pl._shotPositions.length; i++) {
				Vector3f shotPos = pl.getPositionOfShot(i);

				float damage = pl._strength * damageMultiplier;
				fireOneShot(shotPos, pl._firingDirection, _missionData._ships, damage,
						CannonBallType.FIRE, pl);
			}
			pl._rageShotsLeft -= 1;
		}
	}

	/**
	 * Uses the ship's own shot positions and side.
	 */
	public void fireHeavyBroadside(AttackData data, BasicShip ship, Node target) {
		fireHeavyBroadside(data, ship, target, ship._shotPositions, ship._side);
	}

	/**
	 * Fires once per AttackData, fanning the shots within 2 radians relative to the ship's
	 * rotation. Example: 4 positions give range 0.5 and values -1, -0.5, 0 and 0.5. With side 1
	 * the base yaw is PI and the offset is negated, so the yaws are PI+1, PI+0.5, PI and PI-0.5.
	 */
	public void fireHeavyBroadside(AttackData data, BasicShip ship, Node target, Vector3f[] customPositions, int side) {
		if (!data._attackFinished) {
			// fire all shots at once with a broad angle
			float range = 2f / customPositions.length;
			float value = -1f;
			float v = 0;
			if (side == 1) {
				v = FastMath.PI;
			} else {
				v = 0;
			}

			for (int i = 0; i < customPositions.length; i++) {
				// get direction
				Quaternion firingDirection = new Quaternion().fromAngles(0, v + value * side * -1, 0);
				Quaternion q = ship.getLocalRotation().mult(firingDirection);

				// get firing pos
				Vector3f shotPos = ship.getPositionOfShot(customPositions[i], side);

				// fire
				fireOneShot(shotPos, q, target, ship._strength, CannonBallType.FIRE, ship);
				value += range;

			}
			// Marking the data finished stops any later call with the same data from firing again.
			data._attackFinished = true;
		}

	}

	/**
	 * Puts a target ring near target, offset by 10 to 40 on each of x and z with a random sign per
	 * axis. The ring is therefore never closer than 10 on either axis.
	 */
	public Spatial createTargetRing(Node target) {
		float x = 10 + FastMath.nextRandomFloat() * 30;
		float y = 10 + FastMath.nextRandomFloat() * 30;
		// nextRandomInt(0, 1) * 2 - 1 is either -1 or 1.
		x = x * (FastMath.nextRandomInt(0, 1) * 2 - 1);
		y = y * (FastMath.nextRandomInt(0, 1) * 2 - 1);
		Vector3f v = target.getLocalTranslation().add(x, 0, y);
		Spatial targetRing = _modFact.createTargetRing();
		targetRing.setLocalTranslation(v);
		_missionData._misc.attachChild(targetRing);
		return targetRing;
	}

	/**
	 * Rotating a quarter turn about X points the local Z axis straight down, so the meteor falls
	 * from location at normal shot speed and deals ten times strength.
	 */
	public void unleashMeteorRain(Node owner, Node target, Vector3f location, float strength) {
		Quaternion direction = new Quaternion();
		direction.fromAngles(FastMath.HALF_PI, 0, 0);
		fireOneShot(location, direction, target, strength * 10, CannonBallType.METEOR, owner);
	}

	/**
	 * The particle complex keeps owner and location so it can be placed relative to the owner;
	 * location is also its starting translation.
	 */
	public void startLoadUp(float duration, Vector3f location, Spatial owner) {
		ParticleComplex pc = _partFactory.createEnergyLoad(duration);
		pc._owner = owner;
		pc._posRelativeToOwner = location;
		pc.setLocalTranslation(location);
		_missionData._particles.attachChild(pc);
	}

	/**
	 * A suicide hit makes a water explosion at the unit and takes a flat 15 off the player's
	 * health. The unit is then set to zero health and detached from the scene.
	 */
	public void explode(AIShip suicideUnit) {
		// particle effect
		ParticleComplex pc = _partFactory.createHugeWaterExplosion();
		_audioService.playWaterExplosion();
		pc.setLocalTranslation(suicideUnit.getLocalTranslation());
		pc.emitAllParticles();
		_missionData._particles.attachChild(pc);

		// damage player
		_missionData._playerShip._currentHealth -= 15;

		// leave the stage
		suicideUnit._currentHealth = 0;
		suicideUnit.removeFromParent();
	}

	/**
	 * Picks evenly among the protected ships plus the player ship, so the player is always a
	 * candidate. The chosen child is cast to Node.
	 */
	public Node chooseATarget() {
		List<Spatial> list = new ArrayList<Spatial>(_missionData._shipsToProtect.getChildren());
		list.add(_missionData._playerShip);
		if (list.size() == 0) {
			return null;
		}
		int index = FastMath.nextRandomInt(0, list.size() - 1);
		return (Node) list.get(index);
	}

	/**
	 * With lead on, it measures to a point 20 units along the target's rotated X axis, scaled on x
	 * and z only, rather than to the target itself.
	 */
	public float distance(Spatial target, Spatial source, boolean lead) {
		Vector3f targetPoint = null;
		if (lead) {
			targetPoint = (target.getLocalRotation().mult(Vector3f.UNIT_X.clone()));
			targetPoint = targetPoint.multLocal(LEAD_DISTANCE, 1, LEAD_DISTANCE);
			targetPoint = target.getLocalTranslation().add(targetPoint);
		} else {
			targetPoint = target.getLocalTranslation();
		}
		return targetPoint.distance(source.getLocalTranslation());
	}

	/**
	 * Returns the unit vector from source to the same target point as distance picks.
	 * firePowderKeg calls it with lead on.
	 */
	public Vector3f directionTo(Spatial source, Spatial target, boolean lead) {
		Vector3f targetPoint = null;
		if (lead) {
			targetPoint = (target.getLocalRotation().mult(Vector3f.UNIT_X.clone()));
			targetPoint = targetPoint.multLocal(LEAD_DISTANCE, 1, LEAD_DISTANCE);
			targetPoint = target.getLocalTranslation().add(targetPoint);
		} else {
			targetPoint = target.getLocalTranslation();
		}

		Vector3f shotDirection = targetPoint.subtract(source.getLocalTranslation());
		shotDirection.normalizeLocal();
		return shotDirection;
	}

	/**
	 * Only DYING_NORMAL gets a control, a DyingStandardControl that holds this service; other
	 * dying types add nothing.
	 */
	public void addDyingController(BasicShip ship) {
		switch (ship._dyingType) {
		case DYING_NORMAL:
			ship.addControl(new DyingStandardControl(this));
			break;
		}

	}

	/**
	 * Places an explosion at the ship's position and emits all its particles in one burst.
	 */
	public void createShipExplosion(Spatial ship) {
		ParticleComplex c = _partFactory.createExplosion();
		c.setLocalTranslation(ship.getLocalTranslation());
		_missionData._particles.attachChild(c);
		c.emitAllParticles();
	}

	/**
	 * Places debris sized by scale at location, plays the explosion sound and emits all particles
	 * in one burst.
	 */
	public void createWaterExplosion(Vector3f location, float scale) {
		ParticleComplex pc = _partFactory.createWaterDebris(scale);
		_audioService.playWaterExplosion();
		pc.setLocalTranslation(location);
		pc.emitAllParticles();
		_missionData._particles.attachChild(pc);
	}

	/**
	 * Adds three smoke emitters at location, each in its own ParticleComplex with lifetime 2 and
	 * fade 2, plus a huge explosion 5 units above. It returns each emitter with a random velocity
	 * of up to 35 either way on x and z and 40 upward, for the caller to move them.
	 */
	public HashMap<Spatial, Vector3f> createBossDestructionEffects(Spatial target, Vector3f location) {
		HashMap<Spatial, Vector3f> flyingStuff = new HashMap<Spatial, Vector3f>();
		// add a cloud of smoke around the node
		ParticleEmitter e;
		for (int i = 0; i < 3; i++) {
			e = _partFactory.createSmoke();
			e.setParticlesPerSec(20);
			e.setEndSize(7);
			e.setLocalTranslation(location);
			ParticleComplex pc = new ParticleComplex();
			pc._lifeTime = 2;
			pc._fadeOutTimer = 2;
			pc.attachParticle(e);
			_missionData._particles.attachChild(pc);
			Vector3f velocity = new Vector3f((FastMath.nextRandomFloat() - 0.5f) * 70, 40, (FastMath
					.nextRandomFloat() - 0.5f) * 70);
			flyingStuff.put(e, velocity);
		}

		// add a explosion on top of that
		ParticleComplex c = _partFactory.createHugeExplosion();
		c.setLocalTranslation(location.add(0, 5, 0));
		c.emitAllParticles();
		_missionData._particles.attachChild(c);
		return flyingStuff;

	}

	/**
	 * Turns the input held in _speedX and _speedY into a world target point and steers toward it.
	 * A value of 20 in these fields is treated as a marker. With the keyboard, both at 20 means no
	 * direction yet, so the direction is taken from the ship's current yaw; with a gamepad, either
	 * at 20 clears the input and returns.
	 */
	public void handlePlayerMovement(PlayerShip ship, float tpf) {
		if (!_pirateApp._configData._useGamepad) {
			// does keyboard control currently move ship?
			if (ship._speedX == 20 && ship._speedY == 20) {
				// ship rotates, but does not move - is already looking
				// somewhere
				float rot = ship.getLocalRotation().toAngles(null)[1];
				ship._speedY = FastMath.cos(rot);
				ship._speedX = -FastMath.sin(rot);
			}

			// alternative mouse control, based on old speedX and Y
			if (ship._speed != 0) {
				// Keyboard turn: the angle of the current direction from (1, 0), plus _rotation
				// times tpf times _speedTurnMax, is stored back as a unit vector. Example: (1, 0),
				// _rotation 1, tpf 0.1 and _speedTurnMax 2 give 0.2 radians, about (0.980, 0.199).
				Vector2f v1 = new Vector2f(ship._speedX, ship._speedY);
				float rot = new Vector2f(1, 0).angleBetween(v1);
				rot += ship._rotation * tpf * ship._speedTurnMax;
				ship._speedX = FastMath.cos(rot);
				ship._speedY = FastMath.sin(rot);
			}
		} else {
			if (ship._speedX == 20 || ship._speedY == 20) {
				// gamepad
				ship._speedX = 0;
				ship._speedY = 0;
				return;
			}
		}

		Vector3f stickDirection = new Vector3f(ship._speedX, 0, -ship._speedY);
		// Input shorter than 0.2 leaves the ship drifting.
		if (stickDirection.length() < 0.2f) {
			// drift
			return;
		}

		Camera cam = _pirateApp.getCamera();
		float camRot = cam.getRotation().toAngles(null)[1];

		Quaternion q = new Quaternion();
		// Stick input is camera relative. Rotating it by the camera yaw plus a quarter turn about
		// Y maps it into world space, and the point 10 units along it becomes the steering target.
		q.fromAngleAxis(camRot + FastMath.HALF_PI, Vector3f.UNIT_Y);

		Vector3f direction = ship.getLocalTranslation().add(q.mult(stickDirection.mult(10)));

		if (stickDirection.length() > .1) {
			// rotate ship - the nice way
			if (!_pirateApp._configData._useGamepad) {
				// With the keyboard the ship is steered only while _speed is nonzero; the gamepad
				// always steers.
				if (ship._speed != 0) {
					ship.moveToPoint(direction, tpf);
				}
			} else {
				ship.moveToPoint(direction, tpf);
			}
		}
	}
}
