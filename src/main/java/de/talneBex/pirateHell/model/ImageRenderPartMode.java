/*
 * Nifty image mode that draws only the bottom fraction of an image, with the fraction set through
 * setValue.
 */
package de.talneBex.pirateHell.model;

import de.lessvoid.nifty.Size;
import de.lessvoid.nifty.render.NiftyImage;
import de.lessvoid.nifty.render.image.CompoundImageMode;
import de.lessvoid.nifty.render.image.areaprovider.AreaProvider;
import de.lessvoid.nifty.render.image.areaprovider.SubImageAreaProvider;
import de.lessvoid.nifty.render.image.renderstrategy.RenderStrategy;
import de.lessvoid.nifty.spi.render.RenderDevice;
import de.lessvoid.nifty.spi.render.RenderImage;
import de.lessvoid.nifty.tools.Color;

/**
 * renders only the lower part of an image, as given by the fill status.
 */
public class ImageRenderPartMode extends CompoundImageMode {

	/**
	 * areaProvider must be a SubImageAreaProvider, otherwise this cast throws ClassCastException.
	 */
	public ImageRenderPartMode(final AreaProvider areaProvider,
			final RenderStrategy newRenderStrategy) {
		super(areaProvider, newRenderStrategy);
		subImageProvider = (SubImageAreaProvider) areaProvider;
	}

	SubImageAreaProvider subImageProvider;

	@Override
	public void setParameters(final String parameters) {
		super.setParameters(parameters);
	}

	float fillStatus;

	/**
	 * Taken as the fraction from 0, nothing drawn, to 1, the whole image; it is used on the next
	 * render.
	 */
	public void setValue(float value) {
		this.fillStatus = value;
	}

	@Override
	public Size getImageNativeSize(final NiftyImage image) {
		return super.getImageNativeSize(image);
	}

	@Override
	public void render(final RenderDevice r, final RenderImage image, int x,
			int y, int width, int height, final Color color, final float imageScale) {
		// With height 100 and fillStatus 0.25, fSize is 25 and sYoff is 75, so the source area and
		// the drawn rectangle both cover the lowest 25 pixels. Both counts come from the drawn
		// height, and the default fillStatus of 0 draws nothing.
		int fSize = (int) (height * fillStatus);
		int sYoff = (int) (height * (1 - fillStatus));
		subImageProvider.getSourceArea(image).setHeight(fSize);
		subImageProvider.getSourceArea(image).setY(sYoff);
		y += sYoff;
		height = fSize;
		super.render(r, image, x, y, width, height, color, imageScale);
	}

}
