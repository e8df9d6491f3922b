package de.talneBex.pirateHell;

import com.jme3.app.state.BaseAppState;
import com.jme3.niftygui.NiftyJmeDisplay;
import com.jme3.post.SceneProcessor;
import com.jme3.renderer.ViewPort;
import com.jme3.system.JmeContext;

import de.lessvoid.nifty.Nifty;
import de.talneBex.pirateHell.core.ApplicationContext;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.service.GuiCreationService;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * starts an app as ApplicationContext.start does (the app added, the game scanned and wired), but headless and
 * silent
 */
public class HeadlessGame<T extends PirateApp> {

	public final ApplicationContext _context = new ApplicationContext();
	public final T _app;

	public HeadlessGame(T app) throws Exception {
		_app = app;
		// The app goes in before wiring, so components that need it get it.
		_context._components.add(app);
		_context.wireGameComponents();
		// Set before start, which creates the context from these settings.
		_app.getCurrentSettings().setCustomRenderer(SilentHeadlessContext.class);
		_app.start(JmeContext.Type.Display, true);
		step(0); // the first frame comes after simpleInitApp
		// Attached on the render thread, where the state manager runs.
		run(() -> _app.getStateManager().attach(new GuiPass()));
	}

	/**
	 * jME's render manager renders nothing in a headless context: this pass initializes the scene processors of the
	 * view ports (the filters load their materials) as the render manager would, and runs the Nifty displays, since
	 * Nifty moves between its screens while it renders
	 */
	class GuiPass extends BaseAppState {

		@Override
		public void update(float tpf) {
			for (ViewPort vp : new ViewPort[] { _app.getViewPort(), _app.getGuiViewPort() }) {
				for (SceneProcessor p : vp.getProcessors()) {
					// Each processor is initialized once, on the first frame that finds it
					// uninitialized.
					if (!p.isInitialized()) {
						p.initialize(_app.getRenderManager(), vp);
					}
					if (p instanceof NiftyJmeDisplay) {
						p.preFrame(tpf);
						p.postQueue(null);
						p.postFrame(null);
					}
				}
			}
		}

		@Override
		protected void initialize(com.jme3.app.Application app) {
		}

		@Override
		protected void cleanup(com.jme3.app.Application app) {
		}

		@Override
		protected void onEnable() {
		}

		@Override
		protected void onDisable() {
		}
	}

	@SuppressWarnings("unchecked")
	public <C> C get(Class<C> type) {
		// Looks up by simple name, so a different class with the same simple name may come back
		// and make the cast fail at the caller.
		return (C) _context.getComponentByName(type.getSimpleName());
	}

	/** runs the call on the render thread and waits for its result */
	public <R> R run(Callable<R> call) throws Exception {
		return _app.enqueue(call).get(30, TimeUnit.SECONDS);
	}

	public void run(Runnable call) throws Exception {
		run(() -> {
			call.run();
			return Boolean.TRUE; // jME takes a null result for a time-out
		});
	}

	/** the id of the screen that Nifty shows, "" while Nifty changes the screen (it shows the old one until then) */
	public String currentScreen() throws Exception {
		Nifty nifty = get(GuiCreationService.class)._nifty;
		// Reads a private Nifty field by reflection; if Nifty lacks the field, this throws
		// NoSuchFieldException.
		Field changing = Nifty.class.getDeclaredField("gotoScreenInProgress");
		changing.setAccessible(true);
		return run(() -> changing.getBoolean(nifty) ? "" : nifty.getCurrentScreen().getScreenId());
	}

	/** lets the game run for the given time, in frames of the app's own timing */
	public void step(float seconds) throws Exception {
		// Sleeping lets the app's own frames pass; the queued task then waits for one more frame.
		Thread.sleep((long) (seconds * 1000));
		run(() -> Boolean.TRUE);
	}

	/** stops the app (PirateApp.destroy saves the profiles), waiting at most ten seconds for its thread */
	public void stop() throws InterruptedException {
		_app.stop(false);
		// stop(false) returns at once; this waits up to 100 times 100 ms, then returns even if the
		// context is still created.
		for (int i = 0; i < 100 && _app.getContext().isCreated(); i++) {
			Thread.sleep(100);
		}
	}
}
