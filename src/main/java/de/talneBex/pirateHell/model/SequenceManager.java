/*
 * Plays a timed picture story, either the intro or the outro, on a Nifty image element that
 * carries a FadeInOut effect. The constructor fills two frame queues, and setNiftyImage must be
 * called before the first update, because update reads the image element. Each update adds frame
 * time until it passes the current frame's duration. It then pops the next frame, starts the fade
 * with that picture and queues its text, which the fade's switch callback writes to the text
 * element. Once the chosen queue is empty, end detaches this state and calls onEnd.
 */
package de.talneBex.pirateHell.model;

import com.jme3.app.Application;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;

import de.lessvoid.nifty.effects.Effect;
import de.lessvoid.nifty.effects.EffectEventId;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.TextRenderer;

import java.util.LinkedList;

public class SequenceManager extends AbstractAppState {

	private Application _app;

	public enum State
	{
		INTRO,OUTRO, NONE
	}
	
	/**
	 * One slide: the picture path, the seconds it stays before the next slide, and the text shown
	 * with it.
	 */
	class Frame {
		public float _duration = 0;
		public String _image;
		public String _text;

		public Frame(String image, float duration, String text) {
			this._duration = duration;
			this._image = image;
			this._text = text;
		}
	}
	private LinkedList<Frame> imagesIntro = new LinkedList<Frame>();
	private LinkedList<Frame> imagesOutro = new LinkedList<Frame>();

	private float _timeCounter = 0;
	/**
	 * Delay before the first frame; after that it holds the duration of the frame on screen.
	 */
	private float nextTime = 2;
	private Element _image;
	private Element _text;
	private String _currentText = "";
	
	/**
	 * Read on every update to pick the intro or the outro queue.
	 */
	public boolean _playIntro = true;
	

	public SequenceManager() {
		super();
		Frame one = new Frame("gui/screensHarbour/story1.png", 12,
				"Ahoy, laddie! Let me tell ye a story. Once, I commanded a gang o' swashbuckling buccaneers...\n\n\nFive fearsome old sea dogs.\nWe be rulin' the seven seas and bringin' home boatloads of booty\n\n\nBut they betrayed me...");
		Frame two = new Frame("gui/screensHarbour/story2.png", 14,
				"They be wantin' it all for themselves. Took me treasure and marooned me on this godforsaken island.\n\nWith me gone, they be fightin' for a leader, then each went their own way.\nFive addlebrained pirates plunderin' and pillagin'.\n\n\n\n\n\n\n\n\n\n\n\n\n\n\nAlas! I be growin' old and cannot be goin' after them...\n\n\n... but they still be havin' me ships!");
		Frame three = new Frame("gui/screensHarbour/story3.png", 12,
				"I see you be captainin' a fine swift ship\n\nSo here's the deal, me hearty. I shall be teachin' you a pirate's way and you make them feed the fishes.\n\n\nYou be gettin' the gold...\n\n\n... and I be gettin' revenge!");
		Frame four = new Frame("gui/screensHarbour/blackSpot.png", 2, "");

		Frame five = new Frame("gui/screensHarbour/story4.png", 16,
				"Well, matey, there he goes. The last one of them traitorous bilge rats...\n\n\nThat's it. The deal is finished.\nSo, uhm... yeah.\n\n \n\nWell, er... all that's left to say is eh... erm, yeah.\n\n\nYou know...\n\n\n\n\n\n... Thank you...\n\n\n\nYou're a great pirate.");
		Frame six = new Frame("gui/screensHarbour/story5.png", 12,
				"Let's be havin' a feast! Open up that ol' cask o' rum! Free grog for everyone!\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\nSo thanks\n\n\n(for playing :) )");
		Frame seven = new Frame("gui/screensHarbour/blackSpot.png", 2, "");

		imagesIntro.add(one);
		imagesIntro.add(two);
		imagesIntro.add(three);
		imagesIntro.add(four);

		imagesOutro.add(five);
		imagesOutro.add(six);
		imagesOutro.add(seven);
	}
	
	/**
	 * Empty hook called right after the state detaches itself.
	 */
	public void onEnd()
	{
	}

	@Override
	public void initialize(AppStateManager stateManager, Application app) {
		super.initialize(stateManager, app);
		_app = app;
	}

	public void setNiftyImage(Element image) {
		_image = image;

		// Takes the first onCustom FadeInOut effect, so the element must have at least one.
		Effect effect = _image.getEffects(EffectEventId.onCustom,
				FadeInOut.class).get(0);
		effect.getEffectImpl(FadeInOut.class).setSwitchListener(
				new FadeInOut.SwitchImageListener() {
					public void onImageSwitch() {

						// The text changes only when the fade swaps the picture, so caption and
						// picture change together.
						_text.getRenderer(TextRenderer.class).setText(
								_currentText);
					}
				});
		this._text = image.findElementById("introText");
		_text.getRenderer(TextRenderer.class).setText("");
	}

	@Override
	public void update(float tpf) {
		LinkedList<Frame> frameList;
		if(_playIntro)
			frameList = imagesIntro;
		else frameList = imagesOutro;
		
		// The comparison is strict, and the frame time of the triggering tick is not added; the
		// first frame appears once more than 2 seconds have passed.
		if (_timeCounter > nextTime) {
			if(frameList.size() == 0)
				end();
			else
			{
				
			
			// pop consumes the frame, so each sequence plays only once per instance.
			Frame img = frameList.pop();

			_timeCounter = 0;

			Effect effect = _image.getEffects(EffectEventId.onCustom,
					FadeInOut.class).get(0);
			// The picture name must be set before the effect starts, so the fade switches to this
			// frame's picture.
			effect.getEffectImpl(FadeInOut.class).imageName = img._image;
			_image.startEffect(EffectEventId.onCustom);

			nextTime = img._duration;
			_currentText = img._text;
			}
		} else {
			_timeCounter += tpf;
		}
	}
	
	public void end()
	{
		_app.getStateManager().detach(this);
		onEnd();
	}
}
