/*
 * Boots the game. start runs on a new thread, builds the game class through its public no-argument
 * constructor, registers it as a component, scans two package roots, wires everything and starts
 * the app. startGame looks components up by simple class name, so the game and GameStateService
 * must both be registered under those names.
 */
package de.talneBex.pirateHell.core;

import de.talneBex.context.AppContext;
import de.talneBex.pirateHell.service.GameStateService;

import java.util.logging.Logger;

public class ApplicationContext extends AppContext
{
	private static Logger log = Logger.getLogger(ApplicationContext.class.getName());

	/**
	 * starts the given application and opens the main menu
	 */
	public void startGame(String appClass)
	{
		PirateApp app = (PirateApp) this.getComponentByName(appClass);
		app.start();

		String gssname = GameStateService.class.getSimpleName();
		GameStateService gss = (GameStateService) this.getComponentByName(gssname);

		// Runs after app.start() returns, so the main menu is requested only once the application
		// has been started.
		gss.gotoMainMenu(false);
	}

	/**
	 * scans all needed classes and wires them together
	 * 
	 * @throws Exception
	 */
	public void wireGameComponents() throws Exception
	{
		log.info("Start creating context");

		long time = System.currentTimeMillis();

		scanClassPaths("de.talneBex.pirateHell");
		scanClassPaths("de.talneBex.toolBox");

		wireComponents();

		time = System.currentTimeMillis() - time;

		// The elapsed time is in milliseconds.
		log.info("Context creation finished. Time needed: " + time);
	}

	public static void start(final Class<?> gameClass)
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				ApplicationContext context = new ApplicationContext();

				try
				{
					Object newGame = gameClass.getConstructor().newInstance();

					// Added before scanning so that wiring can fill the game's own dependencies
					// and startGame can find it by its simple name.
					context._components.add(newGame);

					context.wireGameComponents();

					context.startGame(gameClass.getSimpleName());
				}
				catch (Exception e)
				{
					// Any failure in construction, scanning, wiring or start lands here, and the
					// thread then ends without a running game.
					log.warning("scanning failed. See stack-trace for cause:");

					e.printStackTrace();
				}
			}
		};

		Thread thread = new Thread(r);

		thread.start();
	}

	public static void main(String[] args)
	{
		start(PirateAppImpl.class);
	}

}
