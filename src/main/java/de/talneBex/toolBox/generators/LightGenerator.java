/*
 * Creates lights with fixed settings: a white point light of radius 20, a directional light along
 * (-1, -3, 1) that points mostly downward, and an ambient light in the given colour.
 */
package de.talneBex.toolBox.generators;

import com.jme3.light.AmbientLight;
import com.jme3.light.DirectionalLight;
import com.jme3.light.PointLight;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;

import de.talneBex.context.Component;

@Component
public class LightGenerator {

	
	public PointLight createPointLight() {
		PointLight light = new PointLight();
		light.setColor(ColorRGBA.White);
		light.setRadius(20);
		return light;
	}
	
	public DirectionalLight createDirectLight() {
		DirectionalLight sun= new DirectionalLight();
		sun.setDirection(new Vector3f(-1.0f, -3.0f, 1.0f));
		return sun;
	}
	
	public AmbientLight createAmbientLight(ColorRGBA color) {
		AmbientLight amb= new AmbientLight();
		amb.setColor(color);
		return amb;
	}
	
	
}
