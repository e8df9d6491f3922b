/*
 * Builds jME post-processing for game scenes: a water filter in a normal or stormy variant, a
 * bloom filter, and a FilterPostProcessor that combines them. The asset manager is taken from the
 * PirateApp, so the app must be supplied before any method runs.
 */
package de.talneBex.pirateHell.factory;

import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.post.FilterPostProcessor;
import com.jme3.post.filters.BloomFilter;
import com.jme3.post.filters.TranslucentBucketFilter;
import com.jme3.scene.Node;
import com.jme3.texture.Texture2D;
import com.jme3.water.WaterFilter;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;

@Component
public class ProcessorFilterFactory {

	/**
	 * Water type codes compared by createWater; any value other than WATER_TYPE_STORMY gives the
	 * normal water.
	 */
	public static int WATER_TYPE_NORMAL = 1;
	public static int WATER_TYPE_STORMY = 2;

	@Needed
	public PirateApp _pirateApp;

	public WaterFilter createWater(Node reflectedNode) {
		return createWater(reflectedNode, WATER_TYPE_NORMAL);
	}

	public WaterFilter createWater(Node reflectedNode, int waterType) {
		WaterFilter water = new WaterFilter(reflectedNode, new Vector3f(-4.923674f, -1.2705467f, 5.896916f));

		water.setReflectionDisplace(5);
		water.setSpeed(1);

		water.setMaxAmplitude(4);
		water.setFoamExistence(new Vector3f(0.5f, 1.5f, 0.5f));
		water.setFoamTexture((Texture2D) _pirateApp.getAssetManager().loadTexture("Common/MatDefs/Water/Textures/foam2.jpg"));
		water.setRefractionStrength(0.05f);
		water.setWaterHeight(0.0f);
		water.setLightDirection(new Vector3f(0f, -0.3f, 1f));
		water.setLightColor(new ColorRGBA(1f, 1f, 1f, 1f));

		water.setMaxAmplitude(1.5f);
		water.setShoreHardness(0.1f);

		water.setWaveScale(0.005f);

		water.setNormalScale(3f);
		water.setCausticsIntensity(0);
		water.setWaterColor(new ColorRGBA(0.5f, 1f, 0.5f, 1f));
		water.setDeepWaterColor(new ColorRGBA(0f, 0.2f, 0f, 1f));
		// Applied after the base settings, so its foam intensity and existence, wave scale,
		// amplitude and a water height of -1 replace the normal values.
		if (waterType == WATER_TYPE_STORMY) {
			water.setFoamIntensity(1);
			water.setWaveScale(0.0025f);
			water.setMaxAmplitude(5);
			water.setWaterHeight(-1f);
			water.setFoamExistence(new Vector3f(0.45f, 4.35f, 2.0f));
		}
		return water;
	}

	public BloomFilter createBloom() {
		// Objects glow mode blooms only geometries whose material has a glow setting, not the
		// whole frame, and intensity 8 strengthens that glow.
		BloomFilter bloom = new BloomFilter(BloomFilter.GlowMode.Objects);
		bloom.setBloomIntensity(8);
		return bloom;
	}

	public FilterPostProcessor createSceneryProcessor(Node reflectedScene, boolean useBloom, int waterType) {
		FilterPostProcessor fpp = new FilterPostProcessor(_pirateApp.getAssetManager());
		WaterFilter water = createWater(reflectedScene, waterType);
		fpp.addFilter(water);

		// Added after the water so that translucent objects such as particles are drawn over the
		// water instead of being hidden by it.
		TranslucentBucketFilter transFilter = new TranslucentBucketFilter();
		fpp.addFilter(transFilter);
		if (useBloom) {
			BloomFilter bloom = createBloom();
			fpp.addFilter(bloom);
		}
		return fpp;
	}

}
