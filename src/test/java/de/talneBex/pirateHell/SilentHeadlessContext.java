/*
 * Gives headless tests a context whose keyboard and mouse replay queued events, and an audio
 * renderer that only tracks the status of each source. The static block replaces jME's system
 * delegate when the class loads, so each audio renderer requested through JmeSystem is a new
 * instance of this class, separate from the context itself. queue fills a concurrent queue, and
 * the events wait there until the engine calls update on the devices, which hands each one to the
 * raw input listener the engine registered.
 */
package de.talneBex.pirateHell;

import com.jme3.audio.AudioData;
import com.jme3.audio.AudioParam;
import com.jme3.audio.AudioRenderer;
import com.jme3.audio.AudioSource;
import com.jme3.audio.Environment;
import com.jme3.audio.Filter;
import com.jme3.audio.Listener;
import com.jme3.audio.ListenerParam;
import com.jme3.cursors.plugins.JmeCursor;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.RawInputListener;
import com.jme3.input.event.InputEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeDesktopSystem;
import com.jme3.system.JmeSystem;
import com.jme3.system.NullContext;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the window, the keyboard, the mouse and the sound device in headless tests: a context without window,
 * natives or sound that reports itself as a display, so that jME sets up its audio and input; jME's system hands out
 * this context as the audio renderer, which plays nothing, and its keyboard and mouse hand jME the events that a
 * test queued.
 */
public class SilentHeadlessContext extends NullContext implements AudioRenderer {

	static {
		// This runs once, on first use of the class, so the delegate is only in place for apps
		// whose audio renderer is created after this class has been loaded.
		JmeSystem.setSystemDelegate(new JmeDesktopSystem() {
			@Override
			public AudioRenderer newAudioRenderer(AppSettings settings) {
				return new SilentHeadlessContext();
			}
		});
	}

	/**
	 * One object serves as both keyboard and mouse, so key and mouse events share one queue and
	 * keep their relative order.
	 */
	private final Devices _devices = new Devices();

	@Override
	public Type getType() {
		// Reporting Display rather than a headless type is what leads the application to ask this
		// context for its key and mouse input.
		return Type.Display;
	}

	@Override
	public KeyInput getKeyInput() {
		return _devices;
	}

	@Override
	public MouseInput getMouseInput() {
		return _devices;
	}

	/** the events reach the app's input manager at its next update */
	public void queue(InputEvent... events) {
		// Arrays.asList keeps the given order, and a call with no events adds nothing.
		_devices._events.addAll(Arrays.asList(events));
	}

	static class Devices implements KeyInput, MouseInput {

		/**
		 * A concurrent queue, so queue may be called on a different thread from the one that calls
		 * update.
		 */
		final Queue<InputEvent> _events = new ConcurrentLinkedQueue<>();
		private RawInputListener _listener;

		@Override
		public void update() {
			// The loop polls until the queue is empty, so events added while it runs are delivered
			// in the same update.
			for (InputEvent e = _events.poll(); e != null; e = _events.poll()) {
				if (e instanceof KeyInputEvent) {
					_listener.onKeyEvent((KeyInputEvent) e);
				} else if (e instanceof MouseButtonEvent) {
					_listener.onMouseButtonEvent((MouseButtonEvent) e);
				} else {
					// Only key, mouse button and mouse motion events may be queued, because any
					// other event fails this cast; setInputListener must have been called before
					// the first update that finds events.
					_listener.onMouseMotionEvent((MouseMotionEvent) e);
				}
			}
		}

		@Override
		public void setInputListener(RawInputListener listener) {
			_listener = listener;
		}

		@Override
		public void initialize() {
		}

		@Override
		public void destroy() {
		}

		@Override
		public boolean isInitialized() {
			// The devices report themselves ready without any setup, since initialize does
			// nothing.
			return true;
		}

		@Override
		public long getInputTimeNanos() {
			return System.nanoTime();
		}

		@Override
		public String getKeyName(int key) {
			// The key code is returned as decimal text, so key 200 gives "200".
			return String.valueOf(key);
		}

		@Override
		public void setCursorVisible(boolean visible) {
		}

		@Override
		public int getButtonCount() {
			// A fixed count of three mouse buttons.
			return 3;
		}

		@Override
		public void setNativeCursor(JmeCursor cursor) {
		}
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
		// Nothing is played; only the status changes, so code that checks a source sees it
		// playing, paused or stopped as it requested.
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
		// No playback time ever passes, so every source reads as being at its start.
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
