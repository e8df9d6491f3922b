/*
 * Persists game state in the working directory: player profiles are written and read as one
 * serialized list, tree positions are read from a serialized list at a given path, and display,
 * audio and input options round-trip through a properties file. saveOptions takes display and
 * audio values as arguments but reads the input bindings from the injected ConfigData. loadOptions
 * writes back into AppSettings, AudioState and that injected _configData field, applying only keys
 * present in the file. Most failures are logged and turned into null or a silent no-op, but
 * loadOptions lets read and parse errors reach its caller.
 */
package de.talneBex.pirateHell.service;

import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.system.AppSettings;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.state.AudioState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

@Component
public class FileService {

	private static Logger log = Logger.getLogger(FileService.class.getName());

	/**
	 * Keys of the options file; save and load share them, so changing a value makes existing files
	 * lose that setting on the next load.
	 */
	public static final String OPTION_FULLSCREEN = "fullScreen";
	public static final String OPTION_RESWIDTH = "resWidth";
	public static final String OPTION_RESHEIGHT = "resHeight";
	public static final String OPTION_FREQUENCY = "frequency";
	public static final String OPTION_BITPERPIX = "bitPerPixel";
	public static final String OPTION_VOLUMESOUND = "volumeSound";
	public static final String OPTION_VOLUMEMUSIC = "volumeMusic";
	public static final String OPTION_FIREBUTTON = "fireButton";
	public static final String OPTION_RAGEBUTTON = "rageButton";
	public static final String OPTION_PAUSEBUTTON = "pauseButton";
	public static final String OPTION_XAXISINDEX = "xAxisIndex";
	public static final String OPTION_YAXISINDEX = "yAxisIndex";
	public static final String OPTION_XAIMINDEX = "xAimIndex";
	public static final String OPTION_YAIMINDEX = "yAimIndex";
	public static final String OPTION_XAXISDIRECTION = "xAxisDirection";
	public static final String OPTION_YAXISDIRECTION = "yAxisDirection";
	public static final String OPTION_XAIMDIRECTION = "xAimDirection";
	public static final String OPTION_YAIMDIRECTION = "yAimDirection";
	public static final String OPTION_USEGAMEPAD = "useGamepad";
	/**
	 * Relative paths, resolved against the process working directory.
	 */
	public static final String PROFILE_FILE_PATH = "save.bin";
	public static final String OPTIONS_PATH = "settings.properties";
	public static final String OPTIONS_VSYNC = "vsync";
	public static final String OPTIONS_BLOOM = "bloom";
	public static final String OPTIONS_FORWARD = "input_forward";
	public static final String OPTIONS_TURNLEFT = "input_turnLeft";
	public static final String OPTIONS_TURNRIGHT = "input_turnRight";
	public static final String OPTIONS_PAUSE = "input_pause";
	
	/**
	 * Source of the input bindings written by saveOptions and target of those read by loadOptions.
	 */
	@Needed
	public ConfigData _configData;
	
	/**
	 * Expects "r,g,b" as three floats and returns an opaque colour, e.g. "1,0.5,0" gives (1, 0.5,
	 * 0, 1). A wrong part count yields white; a non-numeric part throws NumberFormatException.
	 */
	public ColorRGBA parseColor(String lightC){
		String[] colors = lightC.split(",");
		if (colors.length != 3){
			log.warning("cannot parse color from string "+lightC+". Returning default color");
			return ColorRGBA.White;
		}
		float r = Float.parseFloat(colors[0]);
		float g = Float.parseFloat(colors[1]);
		float b = Float.parseFloat(colors[2]);
		return new ColorRGBA(r, g, b, 1);
	}

	@SuppressWarnings("unchecked")
	public List<Vector3f> loadTrees(final String path) {
		File f = new File(path);
		try (FileInputStream fin = new FileInputStream(f); ObjectInputStream in = new ObjectInputStream(fin)) {
			// The cast is unchecked, so element types are not verified here; a wrong element type
			// only fails when the caller reads an element.
			List<Vector3f> list = (List<Vector3f>)in.readObject();
			log.info("path loaded...");
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void savePlayerProfiles(final List<PlayerProfile> profiles) {
		// Overwrites the whole profile file with the given list; a write failure is only logged,
		// so the caller cannot tell the save failed.
		try (FileOutputStream fileOut = new FileOutputStream(PROFILE_FILE_PATH); ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
			out.writeObject(profiles);
		} catch (Exception e) {
			log.warning("Could not save player-profiles:");
			log.warning("reason: "+e.getMessage());
		} 
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<PlayerProfile> loadPlayerProfiles() {
		File f = new File(PROFILE_FILE_PATH);
		// A missing file is the normal first-run case and returns null, the same value used for
		// read errors.
		if (!f.exists()) {
			// no profile file. No saved profile
			return null;
		}
		try (FileInputStream fin = new FileInputStream(PROFILE_FILE_PATH); ObjectInputStream in = new ObjectInputStream(fin)) {

			Object result = in.readObject();
			// Only an ArrayList is accepted; any other stored object falls through to null, and
			// the element types are not checked.
			if (result instanceof ArrayList){
				return (ArrayList<PlayerProfile>)result;
			}
			
		} catch (Exception e) {
			log.warning("Error reading save-file. Reason:"+e.getMessage());
		}
		return null;
	}
	
	public void saveOptions(boolean fullScreen, int width, int height, int bitPerPixel, int frequency,
			float volumeMusic, float volumeSound, boolean vsync, boolean useBloom) {
		
		try {
			Properties props = new Properties();
			
			// Values are stored as text via string concatenation, matching the parseBoolean,
			// parseInt and parseFloat calls in loadOptions.
			props.setProperty(OPTION_FULLSCREEN, ""+fullScreen);
			props.setProperty(OPTION_RESWIDTH, ""+width);
			props.setProperty(OPTION_RESHEIGHT, ""+height);
			props.setProperty(OPTION_BITPERPIX, ""+bitPerPixel);
			props.setProperty(OPTION_FREQUENCY, ""+frequency);
			props.setProperty(OPTION_VOLUMEMUSIC, ""+volumeMusic);
			props.setProperty(OPTION_VOLUMESOUND, ""+volumeSound);
			props.setProperty(OPTION_FIREBUTTON, ""+_configData._fireButton);
			props.setProperty(OPTION_RAGEBUTTON, ""+_configData._rageButton);
			props.setProperty(OPTION_PAUSEBUTTON, ""+_configData._pauseButton);
			props.setProperty(OPTION_XAXISINDEX, ""+_configData._xMoveIndex);
			props.setProperty(OPTION_YAXISINDEX, ""+_configData._yMoveIndex);
			props.setProperty(OPTION_XAIMINDEX, ""+_configData._xAimIndex);
			props.setProperty(OPTION_YAIMINDEX, ""+_configData._yAimIndex);
			props.setProperty(OPTION_XAIMDIRECTION, ""+_configData._xAimDirection);
			props.setProperty(OPTION_YAIMDIRECTION, ""+_configData._yAimDirection);
			props.setProperty(OPTION_XAXISDIRECTION, ""+_configData._xMoveDirection);
			props.setProperty(OPTION_YAXISDIRECTION, ""+_configData._yMoveDirection);
			props.setProperty(OPTION_USEGAMEPAD, ""+_configData._useGamepad);
			props.setProperty(OPTIONS_VSYNC, ""+vsync);
			// Bloom is saved from the parameter, while loadOptions restores it into
			// _configData._useBloom rather than into AppSettings.
			props.setProperty(OPTIONS_BLOOM, ""+useBloom);
			props.setProperty(OPTIONS_FORWARD,""+_configData._input_forward);
			props.setProperty(OPTIONS_TURNLEFT,""+_configData._input_turnLeft);
			props.setProperty(OPTIONS_TURNRIGHT,""+_configData._input_turnRight);
			props.setProperty(OPTIONS_PAUSE,""+_configData._input_pause);
			
			// The file is opened only after every property is set; a failure here is caught by the
			// outer handler and only logged, leaving any previous file or an empty one.
			try (FileOutputStream out = new FileOutputStream(OPTIONS_PATH)) {
				props.store(out, "options");
			}
			
		} catch (Exception e) {
			log.warning("could not save options to disk. Reason: "+e.getMessage());
		}
	}
	
	
	public void loadOptions(AppSettings settings, AudioState audioState, ConfigData configData) throws IOException{
		Properties props = new Properties();
		// A missing file throws FileNotFoundException to the caller before any setting is changed.
		try (FileInputStream ios = new FileInputStream(OPTIONS_PATH)) {
			props.load(ios);
		}
				
		// Each key is guarded so absent ones keep their current values, e.g. a file with only
		// resWidth=1280 changes just the width. A malformed number throws NumberFormatException
		// midway, leaving the keys before it applied.
		if (props.containsKey(OPTIONS_VSYNC))
			settings.setVSync(Boolean.parseBoolean(props.getProperty(OPTIONS_VSYNC)));
		if (props.containsKey(OPTION_FULLSCREEN))
			settings.setFullscreen(Boolean.parseBoolean(props.getProperty(OPTION_FULLSCREEN)));
		if (props.containsKey(OPTION_RESWIDTH))
			settings.setWidth(Integer.parseInt(props.getProperty(OPTION_RESWIDTH)));
		if (props.containsKey(OPTION_RESHEIGHT))
			settings.setHeight(Integer.parseInt(props.getProperty(OPTION_RESHEIGHT)));
		if (props.containsKey(OPTION_BITPERPIX))
			settings.setBitsPerPixel(Integer.parseInt(props.getProperty(OPTION_BITPERPIX)));
		if (props.containsKey(OPTION_FREQUENCY))
			settings.setFrequency(Integer.parseInt(props.getProperty(OPTION_FREQUENCY)));
		if (props.containsKey(OPTION_VOLUMEMUSIC))
			audioState.setVolumeMusic(Float.parseFloat(props.getProperty(OPTION_VOLUMEMUSIC)));
		if (props.containsKey(OPTION_VOLUMESOUND))
			audioState.setVolumeSound(Float.parseFloat(props.getProperty(OPTION_VOLUMESOUND)));
		if (props.containsKey(OPTION_FIREBUTTON))
			_configData._fireButton = Integer.parseInt(props.getProperty(OPTION_FIREBUTTON));
		if (props.containsKey(OPTION_RAGEBUTTON))
			_configData._rageButton = Integer.parseInt(props.getProperty(OPTION_RAGEBUTTON));
		if (props.containsKey(OPTION_PAUSEBUTTON))
			_configData._pauseButton = Integer.parseInt(props.getProperty(OPTION_PAUSEBUTTON));
		if (props.containsKey(OPTION_XAXISINDEX))
			_configData._xMoveIndex = Integer.parseInt(props.getProperty(OPTION_XAXISINDEX));
		if (props.containsKey(OPTION_YAXISINDEX))
			_configData._yMoveIndex = Integer.parseInt(props.getProperty(OPTION_YAXISINDEX));
		if (props.containsKey(OPTION_XAIMINDEX))
			_configData._xAimIndex = Integer.parseInt(props.getProperty(OPTION_XAIMINDEX));
		if (props.containsKey(OPTION_YAIMINDEX))
			_configData._yAimIndex = Integer.parseInt(props.getProperty(OPTION_YAIMINDEX));
		if (props.containsKey(OPTION_USEGAMEPAD))
			_configData._useGamepad = Boolean.parseBoolean(props.getProperty(OPTION_USEGAMEPAD));
		if (props.containsKey(OPTIONS_BLOOM))
			_configData._useBloom = Boolean.parseBoolean(props.getProperty(OPTIONS_BLOOM));
		if (props.containsKey(OPTIONS_FORWARD))
			_configData._input_forward = Integer.parseInt(props.getProperty(OPTIONS_FORWARD));
		if (props.containsKey(OPTIONS_TURNLEFT))
			_configData._input_turnLeft = Integer.parseInt(props.getProperty(OPTIONS_TURNLEFT));
		if (props.containsKey(OPTIONS_TURNRIGHT))
			_configData._input_turnRight = Integer.parseInt(props.getProperty(OPTIONS_TURNRIGHT));
		if (props.containsKey(OPTIONS_PAUSE))
			_configData._input_pause = Integer.parseInt(props.getProperty(OPTIONS_PAUSE));
		if (props.containsKey(OPTION_XAIMDIRECTION))
			_configData._xAimDirection = Integer.parseInt(props.getProperty(OPTION_XAIMDIRECTION));
		if (props.containsKey(OPTION_YAIMDIRECTION))
			_configData._yAimDirection = Integer.parseInt(props.getProperty(OPTION_YAIMDIRECTION));
		if (props.containsKey(OPTION_XAXISDIRECTION))
			_configData._xMoveDirection = Integer.parseInt(props.getProperty(OPTION_XAXISDIRECTION));
		if (props.containsKey(OPTION_YAXISDIRECTION))
			_configData._yMoveDirection = Integer.parseInt(props.getProperty(OPTION_YAXISDIRECTION));
	}
}
