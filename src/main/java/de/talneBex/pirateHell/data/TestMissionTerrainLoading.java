/*
 * Debug application that loads the fourIslands mission terrain and swaps in the mission's own
 * terrain.j3m material. It also adds ambient and directional light, scenery post-processing and
 * the player ship.
 */
package de.talneBex.pirateHell.data;

import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.post.FilterPostProcessor;
import com.jme3.scene.Spatial;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.toolBox.generators.MaterialGenerator;

public class TestMissionTerrainLoading extends DebugPirateApplication {

	@Needed
	public ModelFactory _modFact;
	@Needed
	public MaterialGenerator _matGen;
	@Needed
	public ProcessorFilterFactory _procFiltFactory;
	
	public TestMissionTerrainLoading() {
		_context._components.add(new ModelFactory());
		_context._components.add(new ProcessorFilterFactory());
		_context.wireComponents();
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		rootNode.addLight(_lightGenerator.createAmbientLight(ColorRGBA.White));
		rootNode.addLight(_lightGenerator.createDirectLight());
		
		Spatial terrain = _modFact.createTerrain("fourIslands");
		rootNode.attachChild(terrain);
		// Calling setMaterial after createTerrain overrides whatever material the factory gave the
		// terrain; loadMaterial throws if this path is not among the assets.
		String tPath = "missionFiles/fourIslands/terrain.j3m";
		Material mat = getAssetManager().loadMaterial(tPath);
		terrain.setMaterial(mat);

		FilterPostProcessor fpp = _procFiltFactory.createSceneryProcessor(rootNode, false, ProcessorFilterFactory.WATER_TYPE_NORMAL);
		viewPort.addProcessor(fpp);
		
		rootNode.attachChild(_modFact.createPlayerShip());
	}
	
	public static void main(String[] args){
		TestMissionTerrainLoading t = new TestMissionTerrainLoading();
		t.start();
	}

}
