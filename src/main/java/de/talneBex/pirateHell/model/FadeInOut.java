/*
 * Nifty effect that fades an element's alpha from start to peek, swaps the element's image for
 * imageName at peekPoint, then fades from peek to end. activate reads the optional alpha settings
 * and resets the swap flag. execute is then called with a normalized time from 0 to 1; it does the
 * interpolation and the one-time swap, and calls onChangeImage and any SwitchImageListener.
 */
package de.talneBex.pirateHell.model;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.effects.EffectImpl;
import de.lessvoid.nifty.effects.EffectProperties;
import de.lessvoid.nifty.effects.Falloff;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.render.NiftyImage;
import de.lessvoid.nifty.render.NiftyRenderEngine;
import de.lessvoid.nifty.tools.Alpha;
import de.lessvoid.nifty.tools.Color;
import de.lessvoid.nifty.tools.LinearInterpolator;

/**
 * FadeInOut fades the alpha channel in and out and switches the image at the
 * peek point.
 */
public class FadeInOut implements EffectImpl {
	/**
	 * start alpha.
	 */
	private Alpha start = Alpha.ZERO;
	private Alpha peek = Alpha.FULL;
	private Alpha end = Alpha.ZERO;
	private LinearInterpolator interpolator;
	private float peekPoint = 0.5F;
	public String imageName;
	private boolean _imageSwitched = false;
	private Nifty _nifty = null;

	@Override
	public void activate(final Nifty nifty, final Element element,
			final EffectProperties parameter) {
		_nifty = nifty;
		// The colour properties are read first and the plain start and end properties afterwards,
		// so when both forms are given the plain value wins.
		if (parameter.getProperty("startColor") != null) {
			start = new Alpha(new Color(parameter.getProperty("startColor",
					"#000000ff")).getAlpha());
		}
		if (parameter.getProperty("endColor") != null) {
			end = new Alpha(new Color(parameter.getProperty("endColor",
					"#ffffffff")).getAlpha());
		}
		if (parameter.getProperty("start") != null) {
			start = new Alpha(parameter.getProperty("start"));
		}
		if (parameter.getProperty("peek") != null) {
			peek = new Alpha(parameter.getProperty("peek"));
		}
		if (parameter.getProperty("end") != null) {
			end = new Alpha(parameter.getProperty("end"));
		}
		// A configured interpolator replaces the built-in curve in execute, and in that case no
		// image swap happens.
		interpolator = parameter.getInterpolator();
		// Reset so that each activation swaps the image again.
		_imageSwitched = false;
	}

	@Override
	public void execute(final Element element, final float normalizedTime,
			final Falloff falloff, final NiftyRenderEngine r) {
		if (interpolator != null) {
			r.setColorAlpha(interpolator.getValue(normalizedTime));
		} else {
			Alpha alpha = null;

			// is it before or after the switch point
			if (normalizedTime < peekPoint) {
				// First half, scaled to 0..1: with peekPoint 0.5, time 0.25 gives 0.5 of the way
				// from start to peek.
				alpha = this.start.linear(this.peek, normalizedTime
						* (1 / peekPoint));
			} else {
				// Runs only on the first call past peekPoint; imageName must be set by then, and
				// _nifty, set in activate, supplies the current screen.
				if (!_imageSwitched) {
					NiftyImage image = r.createImage(_nifty.getCurrentScreen(),
							imageName, false);
					element.getRenderer(ImageRenderer.class).setImage(image);
					onChangeImage();
					_imageSwitched = true;
					if (_switchListener != null) {
						_switchListener.onImageSwitch();
					}
				}
				// Second half: time 0.75 gives (0.75 - 0.5) / 0.5 = 0.5 of the way from peek to
				// end.
				alpha = this.peek.linear(this.end, (normalizedTime - peekPoint)
						* 1 / peekPoint);
			}

			r.setColorAlpha(alpha.getAlpha());
		}
	}

	/**
	 * deactivate after effect.
	 */
	@Override
	public void deactivate() {

	}

	/**
	 * Empty hook called right after the image swap and before the listener; subclasses can
	 * override it.
	 */
	public void onChangeImage() {

	}

	SwitchImageListener _switchListener = null;

	public interface SwitchImageListener {
		public void onImageSwitch();
	}

	public void setSwitchListener(SwitchImageListener switchImageListener) {
		_switchListener = switchImageListener;
	}

	public SwitchImageListener getSwitchListener() {
		return _switchListener;
	}
}
