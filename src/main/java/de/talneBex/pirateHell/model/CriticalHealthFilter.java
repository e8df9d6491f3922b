/*
 * Post filter drawing a colour burn through its own material, whose strength is set by
 * setIntensity.
 */
package de.talneBex.pirateHell.model;

import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.post.Filter;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;

public class CriticalHealthFilter extends Filter {

	@Override
	protected void initFilter(AssetManager manager,
			RenderManager renderManager, ViewPort viewPort, int w, int h) {
		material = new Material(manager,
				"de/talneBex/pirateHell/texDef/colorBurn.j3md");
		setIntensity(0.0F);
	}

	@Override
	protected Material getMaterial() {
		return material;
	}

	/**
	 * Stores 1 minus the argument, so 0 gives shader Intensity 1 and 0.3 gives 0.7; calls before
	 * initFilter are ignored.
	 */
	public void setIntensity(float intensity) {
		if (material != null) {
			material.setFloat("Intensity", 1.0F - intensity);
		}
	}
}
