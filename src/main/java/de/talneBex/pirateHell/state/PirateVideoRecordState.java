/*
 * Turns video recording on and off for the running game as a jME VideoRecorderAppState that
 * attaches itself to, or detaches itself from, the app's state manager. Optional settings from
 * videoRecordSettings.properties in the working directory supply the output directory and the
 * recording quality; readSettings should run before changeRecording for them to take effect.
 */
package de.talneBex.pirateHell.state;

import com.jme3.app.state.VideoRecorderAppState;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Properties;

@Component
public class PirateVideoRecordState extends VideoRecorderAppState{

    @Needed public PirateApp _pirateApp;
    
    private final String KEY_QUALITY = "quality";
    private final String KEY_DIRECTORY = "directory";
    
    /**
     * Output directory read from the properties; it stays null when no settings were loaded or the
     * key is absent.
     */
    String _directory;
    
    public PirateVideoRecordState() {
    }

    public void readSettings(){
        Properties props = null;
        try {
            // Any failure to open or read the file is caught here, so recording still works with
            // the default quality and output file.
            props = loadProperties();
        } catch (Exception e) {
            System.out.println("Could not load record-properties. Please call Jordan for help.");
            e.printStackTrace();
        }
        if(props != null){
            _directory = (String) props.get(KEY_DIRECTORY);
            // A missing quality key falls back to the current quality, so the setting is left
            // unchanged.
            float quality = Float.parseFloat(props.getProperty(KEY_QUALITY, "" + getQuality()));
            setQuality(quality);
        }
    }

    private Properties loadProperties() throws Exception {
        Properties props = new Properties();
        try (FileInputStream inputStream = new FileInputStream("videoRecordSettings.properties")) {
            props.load(inputStream);
        }
        return props;
    }
    
    public void changeRecording(){
        // Being attached means recording is running, so each call toggles between starting and
        // stopping.
        if(!_pirateApp.getStateManager().hasState(this)){
            File f = new File(_directory != null ? _directory : "");
            if(f.exists()){
                // The millisecond timestamp gives each recording its own file name in the
                // configured directory.
                String vidPath = f.getAbsolutePath() + "/pirateHell_" + new Date().getTime() + ".avi";
                File videoFile = new File(vidPath);
                // When the directory does not exist, no file is set and the recorder keeps
                // whatever output file it already has.
                setFile(videoFile);
            }
            _pirateApp.getStateManager().attach(this);
        } else {
            _pirateApp.getStateManager().detach(this);
        }
        
    }
    
    
}
