package de.talneBex.pirateHell.state;

import com.jme3.app.state.AbstractAppState;
import com.jme3.light.DirectionalLight;
import com.jme3.math.FastMath;
import com.jme3.post.FilterPostProcessor;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.model.LightningFilter;

import java.util.Random;

@Component
public class ThunderState extends AbstractAppState {

	@Needed public PirateApp _app;
	@Needed public AudioState _audioState;
	
	private static final int STATE_DEACTIVATED = 0;
	private static final int STATE_ACTIVATE = 1;
	private static final int STATE_ACTIVATED = 2;
	private static final int STATE_DEACTIVATE = 3;
	/**
	 * Starts at 0, STATE_DEACTIVATED, so the first flash comes after the initial 3 seconds.
	 * ACTIVATE and DEACTIVATE each last a single frame.
	 */
	private int _state;
	
	private float _activateCount = 3; // Seconds until the next lightning
	private float _deactiveCount = 0; // Seconds until the current flash ends
	
	private float _intensity = 1;
	private LightningFilter _lFilter = new LightningFilter();
	private DirectionalLight _dLight;
		
	// The boolean decides whether the lightning withh the intensity should flash 
	// twice or only once
	private boolean _isDoubleFlash = false;
	
	// Defines if the light object should be registered as lightsource
	public boolean _useLightningLight = false;
	
	private Random _rand = new Random();
	
	private FilterPostProcessor _proc;
	
	/**
	 * Must run before update or cleanup, since it creates the post processor and the light they
	 * use.
	 */
	public void initThunder() {
		_proc = new FilterPostProcessor(_app.getAssetManager());
		_proc.addFilter(_lFilter);		
		_app.getViewPort().addProcessor(_proc);
		_dLight = new DirectionalLight();
	}
	
	@Override
	public void update(float tpf) {
		
		if (!isEnabled()) {
			return;
		}
		
		// First wait a few seconds until its time to flash.
		if (_state == STATE_DEACTIVATED) {
			_activateCount-= tpf;
			if (_activateCount < 0) {
				_state = STATE_ACTIVATE;
			}
		}
		
		// The moment a thunder happens, activate it immediately
		else if (_state == STATE_ACTIVATE) {
			activeLightning();
			_state = STATE_ACTIVATED;
			
			_intensity = 1; // Reset intensity
			// Get a random long intensity or short
			_isDoubleFlash = _rand.nextBoolean();
			if (_isDoubleFlash) {
				_deactiveCount = 0.15f;
			} else {
				_deactiveCount = 1;
			}
			_audioState.playThunderSound();
			
			
		} 
		
		else if (_state == STATE_ACTIVATED) {
			// Let the thunder decrease should be done for the complete time.
			_deactiveCount-= tpf;
			if (_deactiveCount < 0) {
				// If double, do it double, otherwise deactivate it.
				if (_isDoubleFlash) {
					_intensity = 1;
					
					// Decide whether yet another flash follows
					_isDoubleFlash = _rand.nextBoolean();
					if (_isDoubleFlash) {
						_deactiveCount = 0.15f;
					} else {
						_deactiveCount = 1;
					}
				} 
				// If not, go to deactive state
				else {
					_state = STATE_DEACTIVATE;
				}
			}
			
			// Intensity fades by 1 per second and is passed on only while positive, so the filter
			// holds its last value until switched off.
			_intensity-= tpf;
			if (_intensity > 0) {
				_lFilter.setIntensity(_intensity);
			} 
			
		}
		
		else if (_state == STATE_DEACTIVATE) {
			deactiveLightning();
			_state = STATE_DEACTIVATED;
			// The next flash comes after 8 to 13 whole seconds.
			_activateCount = FastMath.nextRandomInt(8, 13);
		}
		
	}
	
	public void activeLightning() {
		// _useLightningLight must not change between activation and deactivation, or the light is
		// added without being removed.
		if(_useLightningLight) {
			_app.getRootNode().addLight(_dLight);
		}
		_lFilter.setOn();
	}
	
	public void deactiveLightning() {
		if(_useLightningLight) {
			_app.getRootNode().removeLight(_dLight);
		}
		_lFilter.setOff();
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		// Also switches the filter off and removes the light, so nothing of a flash remains after
		// cleanup.
		_app.getViewPort().removeProcessor(_proc);
		deactiveLightning();
		
	}
	
}
