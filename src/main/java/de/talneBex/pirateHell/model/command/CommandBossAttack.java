/*
 * Runs the basic attack until _data._attackFinished is set, then replaces itself with the action
 * service's next command instead of attacking in that frame.
 */
package de.talneBex.pirateHell.model.command;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

public class CommandBossAttack extends CommandBasicAttack {

	public CommandBossAttack(AIShip owner, ShipActionService actionService) {
		super(owner, actionService);
	}
		
	@Override
	public void execute(float tpf) {
		if(_data._attackFinished)
		{
			_commandOwner.replaceCommand(this,_shipActionService.chooseCommand(_commandOwner,  this._data._target, this));
		}
		else
		{	
			super.execute(tpf);
		}
	}
}
