/*
 * Creates jME materials from the stock Unshaded and Lighting definitions and from two custom
 * combining definitions. The combining methods fill a shader material with a colour map, blend
 * maps and a tint. _texService then renders that material into a texture, which is wrapped in a
 * lighting material. All loading goes through _app's AssetManager, so _app, and for combining also
 * _texService, must be set by the context or initComponents before use.
 */
package de.talneBex.toolBox.generators;

import com.jme3.app.Application;
import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.math.ColorRGBA;
import com.jme3.texture.Texture;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.toolBox.service.TextureService;

@Component
public class MaterialGenerator {

	@Needed
	public Application _app;
	@Needed
	public TextureService _texService;

	public AssetManager getAssetManager() {
		return _app.getAssetManager();
	}

	public MaterialGenerator() {
	}

	public void initComponents(Application app, TextureService texService) {
		_app = app;
		_texService = texService;
	}

	public Material createAdditiveAlphaMaterial(String path) {

		Texture texture = getAssetManager().loadTexture(path);
		// Repeat wrap tiles the texture wherever UVs leave the 0..1 range.
		texture.setWrap(Texture.WrapMode.Repeat);
		Material m = new Material(getAssetManager(),
				"Common/MatDefs/Misc/Unshaded.j3md");
		m.setTexture("ColorMap", texture);
		// Additive alpha blending adds to what lies behind. Face culling is off, so both faces are
		// drawn.
		m.getAdditionalRenderState().setBlendMode(
				RenderState.BlendMode.AlphaAdditive);
		m.getAdditionalRenderState().setFaceCullMode(RenderState.FaceCullMode.Off);
		// Fragments with alpha below 0.01 are discarded rather than blended.
		m.setFloat("AlphaDiscardThreshold", 0.01f);
		return m;
	}

	public Material createAdditiveAlphaColor(ColorRGBA color) {
		Material m = createColor(color);
		m.getAdditionalRenderState().setBlendMode(
				RenderState.BlendMode.AlphaAdditive);
		m.getAdditionalRenderState().setFaceCullMode(RenderState.FaceCullMode.Off);
		m.setFloat("AlphaDiscardThreshold", 0.01f);
		return m;
	}

	public Material createColor(ColorRGBA color) {
		Material m = new Material(getAssetManager(),
				"Common/MatDefs/Misc/Unshaded.j3md");
		m.setColor("Color", color);
		return m;
	}

	public Material createLightMaterial(ColorRGBA diffuseColor) {
		Material mat = new Material(getAssetManager(),
				"Common/MatDefs/Light/Lighting.j3md");
		// UseMaterialColors makes Ambient and Diffuse take effect. With a black ambient, the
		// colour shows only where lights reach.
		mat.setBoolean("UseMaterialColors", true);
		mat.setColor("Ambient", ColorRGBA.Black);
		mat.setColor("Diffuse", diffuseColor);
		mat.setFloat("Shininess", 10f);
		mat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
		mat.setFloat("AlphaDiscardThreshold", 0.01f);
		return mat;
	}
	
	public Material createLightMaterial(String diffusePath,ColorRGBA diffuseColor,String alphaPath) {
		// Overload chain: path, colour and alpha lead to path and colour, then to path, then to
		// Texture. Each step loads or overrides one parameter of the base lighting material.
		Material mat = createLightMaterial(diffusePath, diffuseColor);
		Texture tex = getAssetManager().loadTexture(alphaPath);
		mat.setTexture("AlphaMap",tex);
		return mat;
	}

	public Material createLightMaterial(String diffusePath,ColorRGBA diffuseColor) {
		Material mat = createLightMaterial(diffusePath);
		// Replaces the white Diffuse set by the Texture overload, which tints the map.
		mat.setColor("Diffuse",diffuseColor);
		return mat;
	}
	
	public Material createLightMaterial(String diffusePath) {
		Texture tex = getAssetManager().loadTexture(diffusePath);
		return createLightMaterial(tex);
	}

	public Material createLightMaterial(Texture diffuseTex) {
		Material mat = new Material(getAssetManager(),
				"Common/MatDefs/Light/Lighting.j3md");
		mat.setBoolean("UseMaterialColors", true);
		mat.setTexture("DiffuseMap",diffuseTex);
		// A gray ambient keeps textured surfaces visible away from lights, and a white diffuse
		// leaves the map untinted.
		mat.setColor("Ambient", ColorRGBA.Gray);
		mat.setColor("Diffuse", ColorRGBA.White);
		mat.setFloat("Shininess", 10f);
		mat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
		mat.setFloat("AlphaDiscardThreshold", 0.01f);
		return mat;
	}

	public Material createCombinedLightMaterial(Texture colorMap,
			Texture blendMap, ColorRGBA additionalColor, Texture finalAlpha) {
		Material mat = createCombinedLightMaterial(colorMap, blendMap,
				additionalColor);
		// The alpha map goes on the returned lighting material, not on the combining material.
		mat.setTexture("AlphaMap", finalAlpha);
		return mat;
	}

	public Material createCombinedLightMaterial(Texture colorMap,
			Texture blendMap, ColorRGBA additionalColor) {

		Material combined = new Material(getAssetManager(),
				"de/talneBex/toolBox/texDef/CombinedTexture.j3md");
		combined.setTexture("ColorMap", colorMap);
		combined.setColor("AdditionalColor", additionalColor);
		combined.setTexture("BlendMap", blendMap);
		System.out.println(colorMap.getImage().getHeight());
		// The render size is taken from colorMap's image height, so colorMap must already carry an
		// image.
		Texture tex = _texService.renderToTexture(combined,
				colorMap.getImage().getHeight());

		Material result = createLightMaterial(tex);
		return result;
	}

	public Material createCombined2LightMaterial(Texture colorMap,
			Texture alpha1, Texture alpha2, ColorRGBA additionalColor,
			String finalAlpha) {
		Material result = createCombined2LightMaterial(colorMap, alpha1,
				alpha2, additionalColor);
		// finalAlpha is a path loaded here, unlike the Texture taken by the single-blend-map
		// version.
		result.setTexture("AlphaMap", getAssetManager().loadTexture(finalAlpha));
		return result;
	}

	public Material createCombined2LightMaterial(Texture colorMap,
			Texture alpha1, Texture alpha2, ColorRGBA additionalColor) {

		Material result = new Material(getAssetManager(),
				"de/talneBex/toolBox/texDef/CombinedTexture2.j3md");

		result.setTexture("ColorMap", colorMap);
		result.setTexture("BlendMap", alpha1);
		result.setTexture("BlendMap2", alpha2);
		result.setColor("AdditionalColor", additionalColor);

		Texture blended = _texService.renderToTexture(result, colorMap.getImage().getHeight());

		// The combining material is only used for rendering. The caller gets a new lighting
		// material built on the rendered texture.
		result = createLightMaterial(blended);
		return result;
	}
}
