/*
 * Post filter whose Lightning material is switched by its boolean active parameter and scaled by
 * Intensity. initFilter creates the material at intensity 1 and calls setOff, which sets active to
 * true, while setOn sets it to false.
 */
package de.talneBex.pirateHell.model;

import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.post.Filter;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;

public class LightningFilter extends Filter {

	public LightningFilter() {
		super("LightningFilter");
	}

	@Override
	protected void initFilter(AssetManager manager,
			RenderManager renderManager, ViewPort viewPort, int w, int h) {
		material = new Material(manager,
				"de/talneBex/pirateHell/texDef/Lightning.j3md");
		material.setFloat("Intensity", 1f);
		setOff();
	}

	@Override
	protected Material getMaterial() {
		return material;
	}

	public void setOn() {
		if (material != null) {
			material.setBoolean("active", false);
		}
	}

	public void setOff() {
		material.setBoolean("active", true);
	}

	/**
	 * Uses the material created in initFilter, so this only works once the filter has been
	 * initialized.
	 */
	public void setIntensity(float intensity) {
		material.setFloat("Intensity", intensity);
	}

}
