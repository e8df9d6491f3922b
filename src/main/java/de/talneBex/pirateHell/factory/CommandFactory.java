/*
 * Builds the command objects that AI ships run, giving each one the shared ship action service
 * and, for targeted commands, a target node. Attack-style commands also get an AttackData from
 * createAttackData, which restarts the owning ship's reload timer as a side effect, so creating
 * such a command starts the reload even before it runs. Overloads without an explicit target read
 * the player ship from the mission data at the moment of the call.
 */
package de.talneBex.pirateHell.factory;

import com.jme3.scene.Node;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.model.AttackData;
import de.talneBex.pirateHell.model.command.CommandBasicAttack;
import de.talneBex.pirateHell.model.command.CommandBossAttack;
import de.talneBex.pirateHell.model.command.CommandFollowPath;
import de.talneBex.pirateHell.model.command.CommandHeavyBroadside;
import de.talneBex.pirateHell.model.command.CommandHeavyShot;
import de.talneBex.pirateHell.model.command.CommandHellWhip;
import de.talneBex.pirateHell.model.command.CommandMeteorRain;
import de.talneBex.pirateHell.model.command.CommandMortarShot;
import de.talneBex.pirateHell.model.command.CommandPatrol;
import de.talneBex.pirateHell.model.command.CommandPowderKegCatapult;
import de.talneBex.pirateHell.model.command.CommandRessurection;
import de.talneBex.pirateHell.model.command.CommandSpawnMinions;
import de.talneBex.pirateHell.model.command.CommandSpiralShot;
import de.talneBex.pirateHell.model.command.CommandSuicide;
import de.talneBex.pirateHell.model.command.CommandWaitAndExplode;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.pirateHell.service.ShipActionService;

@Component
public class CommandFactory {

	@Needed
	public ShipActionService _actionService;
	/**
	 * Read only for its player ship, the default target of the overloads that take no victim or
	 * target.
	 */
	@Needed
	public MissionData _missionData;

	public CommandBasicAttack createAttackCommand(AIShip owner, Node victim) {
		CommandBasicAttack attack = new CommandBasicAttack(owner, _actionService);
		attack._data = createAttackData(owner, victim);
		return attack;
	}

	public CommandBossAttack createBossAttackCommand(AIShip owner, Node victim) {
		CommandBossAttack attack = new CommandBossAttack(owner, _actionService);
		attack._data = createAttackData(owner, victim);
		return attack;
	}

	/**
	 * Targets whatever _missionData._playerShip holds right now; if that field is still null, the
	 * attack data gets a null target.
	 */
	public CommandBasicAttack createAttackCommand(AIShip owner) {
		return createAttackCommand(owner, _missionData._playerShip);
	}

	/**
	 * Gives every attack a fixed 2-second lifetime and spreads the shots evenly over it: with 4
	 * shot positions, _timeDuringShot is 2.0 / 4 = 0.5 s. Because this is float-by-int division,
	 * an owner with no shot positions yields Infinity rather than an exception.
	 */
	public AttackData createAttackData(BasicShip owner, Node target) {
		AttackData aData = new AttackData();
		aData._lifeTimeLeft = 2.0f;
		aData._timeDuringShot = aData._lifeTimeLeft / owner._shotPositions.length;
		aData._target = target;

		// The owner's reload countdown restarts at its full reload time, so building the data
		// starts the reload even if the returned command is never run.
		owner._currentReloadTime = owner._reloadTime;
		return aData;
	}

	public CommandPatrol createPatrolCommand(AIShip owner) {
		return new CommandPatrol(owner, _actionService);
	}

	public CommandFollowPath createFollowPathCommand(AIShip owner) {
		return new CommandFollowPath(owner, _actionService);
	}

	/**
	 * Aims at the player ship known when this is called; startDelayer is passed through unchanged.
	 */
	public CommandSpiralShot createCommandSpiralShot(AIShip owner, float startDelayer) {
		return createCommandSpiralShot(owner, _missionData._playerShip, startDelayer);
	}

	public CommandSpiralShot createCommandSpiralShot(AIShip owner, Node target, float startDelayer) {
		return new CommandSpiralShot(owner, _actionService, target, startDelayer);
	}

	public CommandMortarShot createCommandMortarShot(AIShip owner, Node target, float startDelay, int amount) {
		return new CommandMortarShot(owner, _actionService, target, startDelay, amount);
	}

	public CommandRessurection createCommandRessurection(AIShip owner) {
		return new CommandRessurection(owner, _actionService);
	}

	public CommandSpawnMinions createCommandSpawnMinions(AIShip owner, Node victim, ShipKey minionType, int count) {
		return new CommandSpawnMinions(owner, victim, _actionService, minionType, count);
	}

	/**
	 * Both broadside overloads build fresh attack data, so each one also restarts the owner's
	 * reload; this overload additionally passes fireDelayer on to the command.
	 */
	public CommandHeavyBroadside createCommandHeavyBroadside(AIShip owner, Node target, float fireDelayer) {
		CommandHeavyBroadside heavy = new CommandHeavyBroadside(owner, _actionService, target, fireDelayer);
		heavy._data = createAttackData(owner, target);
		return heavy;
	}

	public CommandHeavyBroadside createCommandHeavyBroadside(AIShip owner, Node target) {
		CommandHeavyBroadside heavy = new CommandHeavyBroadside(owner, _actionService, target);
		heavy._data = createAttackData(owner, target);
		return heavy;
	}

	public CommandMeteorRain createCommandMeteorRain(AIShip owner, Node target) {
		return new CommandMeteorRain(owner, _actionService, target);
	}

	public CommandHeavyShot createCommandHeavyShot(AIShip owner, Node target) {
		return new CommandHeavyShot(owner, target, _actionService);
	}

	public CommandSuicide createCommandSuicide(AIShip owner, Node target) {
		return new CommandSuicide(owner, _actionService, target);
	}

	public CommandHellWhip createCommandHellWhip(AIShip owner, Node target) {
		return new CommandHellWhip(owner, _actionService, target);
	}

	public CommandWaitAndExplode createCommandWaitAndExplode(AIShip owner, Node target) {
		return new CommandWaitAndExplode(owner, _actionService, target);
	}

	public CommandPowderKegCatapult createCommandPowderKegCatapult(AIShip owner, Node target) {
		return new CommandPowderKegCatapult(owner, _actionService, target);
	}

}
