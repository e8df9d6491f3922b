/*
 * Abstract base for the game's applications, built on CustomApplication. start loads the icons,
 * stored options and player profiles before the engine starts, and destroy writes the profiles
 * back, so the @Needed services must be wired before start is called. A focus flag resets the
 * timer on the first update after focus returns. Further helpers switch the display mode and
 * resize Nifty screens, project the cursor onto the y = 0 plane, show one debug text line and
 * replace the system cursor with an image.
 */
package de.talneBex.pirateHell.core;

import com.jme3.cursors.plugins.JmeCursor;
import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.system.AppSettings;
import com.jme3.ui.Picture;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.pirateHell.service.GuiCreationService;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.toolBox.app.CustomApplication;
import de.talneBex.toolBox.mouse.ImagedMouse;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.screen.Screen;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.imageio.ImageIO;

import org.lwjgl.opengl.DisplayMode;

public abstract class PirateApp extends CustomApplication
{
	@Needed
	public FileService _fileService;
	@Needed
	public AudioState _audioService;
	@Needed
	public GuiCreationService _guiCreationService;
	@Needed
	public ConfigData _configData;

	/**
	 * App mode values kept in _current_state; a new instance starts in STATE_MISSION.
	 */
	public static final int STATE_MENU = 0;
	public static final int STATE_HARBOUR = 1;
	public static final int STATE_MISSION = 2;
	public static final int STATE_DUCKHUNT = 3;
	public static final int STATE_WORLDMAP = 4;

	public static final float SHIP_SCALE = 0.1f;
	public static final float TREE_SCALE = .1f;
	public static final String ASSETSOURCE = "assetsDir";
	
	public int _current_state = STATE_MISSION;	

	public ArrayList<PlayerProfile> _profiles = null;	

	private BitmapText _gameModeText;
	
	/**set when game paused*/
	public boolean _paused = false;
	public boolean _manualCamEnabled = false;
	
	public static boolean ISDEMO = false;
	
	/**
	 * Set by gainFocus and cleared on the next update, so the timer is reset once each time focus
	 * is regained.
	 */
	private boolean _regainFocus = false;
	
	@Override
	public void gainFocus()
	{
		_regainFocus = true;
		
		super.gainFocus();
	}

	@Override
	public void update()
	{
		if (_regainFocus)
		{
			_regainFocus = false;
			// Without the reset, the first frame after refocus would count the whole unfocused
			// span as its time per frame.
			getTimer().reset();
		}
		
		super.update();
	}

	@Override
	public void start()
	{
		this.loadAppIcons();
		
		this.settings.setTitle("PirateHell");		

		try
		{
			//load options
			this._fileService.loadOptions(settings, _audioService, _configData);
		}
		catch (Exception ex)
		{
			// A failed options load is only printed, and start goes on with the current settings.
			ex.printStackTrace();
		}
		
		try
		{
			_profiles = _fileService.loadPlayerProfiles();

			// A null result from the file service becomes an empty list; if loading throws,
			// _profiles stays null and destroy passes that null on.
			if (_profiles == null)
			{
				_profiles = new ArrayList<>();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		super.start();
	}

	@Override
	public void simpleInitApp()
	{
		super.simpleInitApp();
		
		// Removes SimpleApplication's default Escape-to-quit mapping so that key is free for the
		// game.
		inputManager.deleteMapping("SIMPLEAPP_Exit");
	}

	private void loadAppIcons()
	{
		String path = ASSETSOURCE + "/gui/icons/";
		BufferedImage[] images = new BufferedImage[4];

		for (int i = 0; i < images.length; i++)
		{
			try
			{
				// i from 0 to 3 gives sizes 16, 32, 64 and 128, read as
				// assetsDir/gui/icons/icon16.png and so on from the working directory, not through
				// the asset manager.
				int res = (int) FastMath.pow(2, 4 + i);

				String filePath = path + "icon" + res + ".png";

				FileInputStream fio = new FileInputStream(filePath);
				BufferedImage img = ImageIO.read(fio);
				images[i] = img;

				fio.close();
			}
			catch (Exception e)
			{
				// A missing or unreadable icon leaves its slot null, and the remaining icons still
				// load.
				e.printStackTrace();
			}
		}

		settings.setIcons(images);		
	}

	public AppSettings getCurrentSettings()
	{
		return this.settings;
	}

	@Override
	public void destroy()
	{
		if (_fileService != null)
		{
			this._fileService.savePlayerProfiles(_profiles);
		}

		super.destroy();
	}

	public void changeResolution(boolean fullScreen, DisplayMode mode, boolean restart)
	{
		 // A fresh settings object starts from the engine defaults and is filled from the display
		 // mode; only vsync is carried over from the current settings.
		 AppSettings settings = new AppSettings(true);

		 settings.setWidth(mode.getWidth());
		 settings.setHeight(mode.getHeight());
		 settings.setFrequency(mode.getFrequency());
		 settings.setBitsPerPixel(mode.getBitsPerPixel());
		 settings.setVSync(this.settings.isVSync());
		 settings.setFullscreen(fullScreen);
		 settings.setTitle("PirateHell");
		 
		 this.setSettings(settings);

		 if (!restart)
		 {
			 // Without a restart, the new settings are only stored and take effect at a later
			 // restart.
			 return;
		 }

		 this.restart();

		 Runtime.getRuntime().gc();

		//resize gui components
		 Collection<String> screenNames = _guiCreationService._nifty.getAllScreensName();	

		 // After the restart, every layer element of every Nifty screen is sized to the new mode
		 // and laid out again; this needs the service's Nifty instance to be set.
		 for (String name : screenNames)
		 {
			Screen s = _guiCreationService._nifty.getScreen(name);

			for (Element e : s.getLayerElements())
			{
				e.setWidth(mode.getWidth());
				e.setHeight(mode.getHeight());

				e.layoutElements();			
			}
		 }
	}

	public void showDebugString(String content)
	{
		// The text is created on the first call and reused after that; it sits 500 pixels up the
		// left edge of the GUI.
		if (_gameModeText == null)
		{
			BitmapFont font = this.getAssetManager().loadFont("Interface/Fonts/Default.fnt");
			this._gameModeText = new BitmapText(font, false);
			this._gameModeText.setLocalTranslation(0, 500, 0);
			this._gameModeText.setText("insert content here");

			this.guiNode.attachChild(this._gameModeText);
		}

		this._gameModeText.setText(content);
	}
	
	public void changeCamera()
	{
		this._manualCamEnabled = !this._manualCamEnabled;
	}
	
	public Vector3f getMouseOnY0()
	{
	    // Points on the near and far planes under the cursor give the direction of the view ray
	    // once they are subtracted and normalized.
	    Vector3f wC1 = getCamera().getWorldCoordinates(getInputManager().getCursorPosition(), 0).clone();
	    Vector3f wC2 = getCamera().getWorldCoordinates(getInputManager().getCursorPosition(), 1).clone();
	    wC2.subtractLocal(wC1).normalizeLocal();
	    // Solves camY + t * dirY = 0. With the camera at y 10 and direction (0.6, -0.8, 0), t is
	    // 12.5 and x is camX + 7.5. A ray parallel to the plane has dirY 0 and gives non-finite
	    // coordinates.
	    float t = -getCamera().getLocation().y / wC2.y;
	    float x = t * wC2.x + getCamera().getLocation().x;
	    float z = t * wC2.z + getCamera().getLocation().z;
	 
	    return new Vector3f(x, 0, z);
	}
	
	public void customizeCursor()
	{
		// The invisible cursor hides the system pointer, while a 32 by 32 picture on the GUI node,
		// handed to ImagedMouse together with the input manager, stands in for it.
		JmeCursor invisCursor = (JmeCursor) this.assetManager.loadAsset("gui/invisibleCursor.ico");
		this.inputManager.setMouseCursor(invisCursor);
		
		Picture pic = new Picture("cursor");
		pic.setImage(this.assetManager, "gui/cursor.png", true);
		pic.setWidth(32);
		pic.setHeight(32);
		this.guiNode.attachChild(pic);
		
		new ImagedMouse(this.inputManager, pic, true, false);
	}
}
