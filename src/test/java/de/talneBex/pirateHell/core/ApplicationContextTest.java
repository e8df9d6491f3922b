/*
 * Checks that wiring the components injects the single app instance and the shared services into
 * each other's fields, including fields declared in the superclass PirateApp. Components are
 * looked up by their simple class names. A field for which no component exists must stay null.
 */
package de.talneBex.pirateHell.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.talneBex.pirateHell.service.GameStateService;
import de.talneBex.pirateHell.service.TaskActionService;

import org.junit.Test;

public class ApplicationContextTest {

	@Test
	public void wireGameComponentsJoinsTheGameToOneApp() throws Exception {
		ApplicationContext context = new ApplicationContext();
		PirateAppImpl app = new PirateAppImpl();
		// The app is registered before wiring, so wiring uses this instance.
		context._components.add(app);

		context.wireGameComponents();

		assertSame(app, context.getComponentByName("PirateAppImpl"));
		GameStateService gss = (GameStateService) context.getComponentByName("GameStateService");
		assertSame(gss, app._gameStateService);
		// The same service object fills two differently named fields of the app.
		assertSame(gss, app._gameState);
		// the app before the scanned test app, the hidden fields of PirateApp with the same instance
		assertSame(app, gss._pirateApp);
		assertSame(app._guiCreationService, ((PirateApp) app)._guiCreationService);
		// A single component fills both the audio state field and the audio service field.
		assertSame(app._audioState, app._audioService);
		assertSame(app._audioState, gss._audioState);
		assertSame(gss._guiCreationService._pirateApp, app);
		// Injection also reaches services nested inside other services.
		assertSame(app, gss._shipState._pirateApp);
		// a field that no component can fill stays empty
		TaskActionService taskActionService = (TaskActionService) context.getComponentByName("TaskActionService");
		// The test expects this service to be wired at all, so its null field reflects a missing
		// component and not a skipped service.
		assertNotNull(taskActionService._pirateApp);
		assertNull(taskActionService._missionStateController);
	}
}
