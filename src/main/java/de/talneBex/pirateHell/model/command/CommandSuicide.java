/*
 * Steers an AI ship toward a target each frame until it is within 10 units, then has the action
 * service explode it; prepare and stop do nothing.
 */
package de.talneBex.pirateHell.model.command;

import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

public class CommandSuicide extends Command {
	
	public Spatial	_target;
	private static float _distance = 10;

	public CommandSuicide(	AIShip owner, 
							ShipActionService shipActionService, 
							Spatial target) {
		super(owner, shipActionService);
		_target = target;
	}

	@Override
	public void prepare() {
		/*
		 * noop
		 */
	}

	@Override
	public void execute(float tpf) {
		Vector3f targetPosition = _target.getLocalTranslation();
		
		// At exactly 10 units the ship explodes; only a distance strictly greater keeps hunting.
		if(_commandOwner.getLocalTranslation().distance(targetPosition) > _distance){
			_shipActionService.hunt(_commandOwner, _target, tpf);
		} else {
			_shipActionService.explode(_commandOwner);
		}
	}

	@Override
	public void stop() {
	}

}
