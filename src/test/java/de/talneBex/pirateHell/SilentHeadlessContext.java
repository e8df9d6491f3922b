package de.talneBex.pirateHell;

import com.jme3.audio.AudioData;
import com.jme3.audio.AudioParam;
import com.jme3.audio.AudioRenderer;
import com.jme3.audio.AudioSource;
import com.jme3.audio.Environment;
import com.jme3.audio.Filter;
import com.jme3.audio.Listener;
import com.jme3.audio.ListenerParam;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeDesktopSystem;
import com.jme3.system.JmeSystem;
import com.jme3.system.NullContext;

/**
 * Stand-in for the window and the sound device in headless tests: a context without window, natives or sound that
 * reports itself as a display, so that jME sets up its audio, and jME's system hands out this context as the audio
 * renderer, which plays nothing.
 */
public class SilentHeadlessContext extends NullContext implements AudioRenderer {

	static {
		JmeSystem.setSystemDelegate(new JmeDesktopSystem() {
			@Override
			public AudioRenderer newAudioRenderer(AppSettings settings) {
				return new SilentHeadlessContext();
			}
		});
	}

	@Override
	public Type getType() {
		return Type.Display;
	}

	@Override
	public void setListener(Listener listener) {
	}

	@Override
	public void setEnvironment(Environment env) {
	}

	@Override
	public void playSourceInstance(AudioSource src) {
	}

	@Override
	public void playSource(AudioSource src) {
		src.setStatus(AudioSource.Status.Playing);
	}

	@Override
	public void pauseSource(AudioSource src) {
		src.setStatus(AudioSource.Status.Paused);
	}

	@Override
	public void stopSource(AudioSource src) {
		src.setStatus(AudioSource.Status.Stopped);
	}

	@Override
	public void updateSourceParam(AudioSource src, AudioParam param) {
	}

	@Override
	public void updateListenerParam(Listener listener, ListenerParam param) {
	}

	@Override
	public float getSourcePlaybackTime(AudioSource src) {
		return 0;
	}

	@Override
	public void deleteFilter(Filter filter) {
	}

	@Override
	public void deleteAudioData(AudioData ad) {
	}

	@Override
	public void initialize() {
	}

	@Override
	public void update(float tpf) {
	}

	@Override
	public void pauseAll() {
	}

	@Override
	public void resumeAll() {
	}

	@Override
	public void cleanup() {
	}
}
