/*
 * Moves its ship along added spots. prepare stores a path from the ship's position to the current
 * spot in the ship's _target. Each execute passes the route to the service and finishes when
 * moveARoute returns true.
 */
package de.talneBex.pirateHell.model.command;

import com.jme3.math.Vector3f;

import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;

import java.util.ArrayList;
import java.util.logging.Logger;

public class CommandFollowPath extends Command
{
	static Logger log = Logger.getLogger(CommandFollowPath.class.getName());
	
	public ArrayList<Vector3f> pathSpots = new ArrayList<Vector3f>();
	
	public int _currentSpotIndex = 0;
	
	public CommandFollowPath(AIShip owner, ShipActionService shipActionService) {
		super(owner, shipActionService);
	}
	
	public void addPatrolSpot(Vector3f vec)
	{
		pathSpots.add(vec);
	}
	
	@Override
	public void prepare()
	{
		// Fewer than two spots only log a warning; with no spots, the get below throws
		// IndexOutOfBoundsException.
		if (pathSpots.size() < 2)
		{
			log.warning("not enough patrol spots added!");
		}
				
		_commandOwner._target = _shipActionService.calcPath(_commandOwner.getLocalTranslation(),
			    pathSpots.get(_currentSpotIndex));
	}

	@Override
	public void execute(float tpf)
	{

		if (_shipActionService.moveARoute(this, tpf))
			_finished = true;
	}
	
	@Override
	public void stop()
	{}

}
