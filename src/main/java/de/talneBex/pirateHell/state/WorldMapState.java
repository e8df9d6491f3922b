/*
 * Builds the world map scene for a loaded profile. It records the profile and the player ship in
 * the shared world map data and adds reflective water as a post processor on the main viewport. It
 * then attaches the ship, the loaded map model, the reflected node holding the sky, and two lights
 * to the root node. setupWorldData does all of this in one call and removes nothing it added on an
 * earlier call.
 */
package de.talneBex.pirateHell.state;

import com.jme3.app.state.AbstractAppState;
import com.jme3.light.AmbientLight;
import com.jme3.light.DirectionalLight;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.post.FilterPostProcessor;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.water.WaterFilter;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.WorldMapData;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.model.scene.PlayerShip;
import de.talneBex.pirateHell.service.ProfileService;

@Component
public class WorldMapState extends AbstractAppState {
	
	@Needed public WorldMapData _worldMapData;
	@Needed public PirateApp _pirateApp;
	@Needed public ProcessorFilterFactory _procFact;
	@Needed public ModelFactory _modFact;
	@Needed public ProfileService _profileService;
	
	
	public void setupWorldData(PlayerProfile profile) {
		
		// Store the currently loaded profile
		_worldMapData._currentProfile = profile;
		
		// Create lights
		AmbientLight ambientlight = new AmbientLight();
		ambientlight.setColor(ColorRGBA.Gray);
		DirectionalLight dirLight = new DirectionalLight();
		
		// Create reflection scenery stuff
		Node reflectedNode = new Node("reflectedNode");
		// The reflected node is stored in the world data and handed to the scenery processor,
		// whose first filter is cast to WaterFilter and given the light direction (0,-1,1); the
		// cast throws if the factory puts another filter first.
		_worldMapData._reflectableNode = reflectedNode;
		
		// Create the reflecting water
		FilterPostProcessor oceanProc = _procFact.createSceneryProcessor(reflectedNode, false, ProcessorFilterFactory.WATER_TYPE_NORMAL);
		((WaterFilter) oceanProc.getFilterIterator().next()).setLightDirection(new Vector3f(0,-1,1));
		_pirateApp.getViewPort().addProcessor(oceanProc);
		
		// Create a sky box
		Spatial sky = _modFact.createSky("brightBlueSky");
		// The sky goes under the reflected node rather than straight onto the root, so it is part
		// of the node handed to the water processor.
		_worldMapData._reflectableNode.attachChild(sky);		
				
		// get the world map
		Spatial worldMap = _pirateApp.getAssetManager().loadModel("worldmap/worldmap.j3o");
		
		// create the playership based on the profile
		PlayerShip playerShip = _profileService.createPlayerShipFromProfile(profile,false);
		_worldMapData._playerShip = playerShip;
		
		Node rootNode = _pirateApp.getRootNode();
		
		// Attach the player ship
		rootNode.attachChild(playerShip);
		
		// Attach the map
		rootNode.attachChild(worldMap);
		
		// Attach the reflected scenery and the lights
		rootNode.attachChild(_worldMapData._reflectableNode);
		// Lights added to the root node light every child, including the ship and the map; the
		// directional light keeps its default direction.
		rootNode.addLight(ambientlight);
		rootNode.addLight(dirLight);
		
		
	}
	
}
