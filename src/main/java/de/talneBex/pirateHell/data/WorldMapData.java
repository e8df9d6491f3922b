/*
 * Holds the world map's current profile, player ship and two scene nodes; cleanup clears the
 * profile and empties both nodes.
 */
package de.talneBex.pirateHell.data;

import com.jme3.scene.Node;

import de.talneBex.context.Component;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.model.scene.PlayerShip;

@Component
public class WorldMapData implements GameStateData {
	
	public PlayerProfile _currentProfile;
	public PlayerShip _playerShip;
	public Node _reflectableNode;
	public Node _unreflectableNode;

	@Override
	public void cleanup() {
		_currentProfile = null;
		// The null checks let cleanup run before the nodes are assigned, and only the children are
		// detached.
		if(_reflectableNode != null) _reflectableNode.detachAllChildren();
		if(_unreflectableNode != null) _unreflectableNode.detachAllChildren();
	}

}
