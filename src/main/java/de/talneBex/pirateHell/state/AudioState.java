/*
 * Game audio as an app state: one-shot effects are created on demand and played as instances, a
 * looping harbour ambient is restarted whenever it stops unless suppressed, and music tracks
 * switch with a fade. playMusic replaces the current track and queues the old one in
 * _tracksToFadeOut. Update lowers each queued track's volume until it reaches zero, then stops and
 * detaches it, and starts the new track after its delay. _isActive gates the play and preload
 * calls; the volume setters clamp to 0..1.
 */
package de.talneBex.pirateHell.state;

import com.jme3.app.state.AbstractAppState;
import com.jme3.audio.AudioNode;
import com.jme3.audio.AudioSource;
import com.jme3.math.FastMath;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.PirateTrack;

import java.util.ArrayList;
import java.util.List;

@Component
public class AudioState extends AbstractAppState
{
   @Needed
   public PirateApp _pirateApp;

   private boolean _isActive = true;

   private float _volumeMusic = 1;
   private float _volumeSound = 1;
   private static final float MUSICFADESPEED = 0.3f;

   private ArrayList<AudioNode> _cannonShotSounds = null;

   List<AudioNode> _tracksToFadeOut = new ArrayList<>();
   AudioNode _currentTrack;
   /**
    * -10 marks that no start is pending; a non-negative value is the seconds left before
    * _currentTrack starts.
    */
   private float _startPlayDelay = -10;
   private AudioNode _harbourAmbient;
   /**
    * Stays true until playHarbourSound clears it; while it is true, update does not restart the
    * ambient.
    */
   private boolean _dontPlayAmbient = true;

   public void preloadSounds()
   {
      if (_isActive)
      {
         _pirateApp.getAssetManager().loadAudio("sound/cannon3.wav");
         _pirateApp.getAssetManager().loadAudio("sound/cannon7.wav");
         _pirateApp.getAssetManager().loadAudio("sound/treasureCoinDrop.wav");
      }
   }

   @Override
   public void update(float tpf)
   {
      super.update(tpf);

      updateMusicNodes(tpf);
      updateHarbourSoundNode();
   }

   private void updateHarbourSoundNode()
   {
      if (_harbourAmbient != null)
      {
         AudioSource.Status status = _harbourAmbient.getStatus();

         // Only the Stopped status triggers play, so a paused ambient is not resumed here.
         if (!_dontPlayAmbient && AudioSource.Status.Stopped == status)
         {
            _harbourAmbient.play();
         }
      }
   }

   private void updateMusicNodes(float tpf)
   {
      if (_tracksToFadeOut.size() > 0)
      {
         // After removing at i, decrementing i keeps the element that shifted into slot i from
         // being skipped.
         for (int i = 0; i < _tracksToFadeOut.size(); i++)
         {
            AudioNode track = _tracksToFadeOut.get(i);

            float volume = track.getVolume();
            // A track is removed on the frame after its volume hits zero. At 0.3 per second, a
            // track at volume 1 fades for about 3.3 s and is stopped one frame later.
            if (volume <= 0)
            {
               track.stop();
               track.removeFromParent();
               _tracksToFadeOut.remove(i);
               i--;
            } else
            {
               volume -= MUSICFADESPEED * tpf;
               if (volume < 0)
               {
                  volume = 0;
               }
               track.setVolume(volume);
            }
         }
      }

      // Only non-negative delays count down. When the delay drops to zero or below, the track
      // plays and the marker resets to -10, so it is started once; a delay of 0 starts on the next
      // update.
      if (_startPlayDelay > -10 && _startPlayDelay >= 0)
      {
         _startPlayDelay -= tpf;

         if (_startPlayDelay <= 0)
         {
            _currentTrack.play();
            _startPlayDelay = -10;
         }
      }
   }

   public void setSoundsActive(boolean active)
   {
      _isActive = active;
   }

   public void playCannonShotSound()
   {
      if (_isActive)
      {

         if (_cannonShotSounds == null)
         {
            _cannonShotSounds = new ArrayList<>();
            _cannonShotSounds.add(new AudioNode(_pirateApp.getAssetManager(), "sound/cannon3.wav"));
            _cannonShotSounds.add(new AudioNode(_pirateApp.getAssetManager(), "sound/cannon7.wav"));
         }
         // FastMath.nextRandomInt includes both bounds, so this picks index 0 or 1.
         int i = FastMath.nextRandomInt(0, _cannonShotSounds.size() - 1);
         // nextRandomFloat is in [0,1), and % 0.5 folds it into [0,0.5), so the pitch lies in
         // [0.8,1.3).
         _cannonShotSounds.get(i).setPitch(0.8f + (FastMath.nextRandomFloat() % 0.5f));
         _cannonShotSounds.get(i).setVolume(_volumeSound);
         _cannonShotSounds.get(i).setPositional(
               false);
         // playInstance lets several shots from the same node overlap.
         _cannonShotSounds.get(i).playInstance();
      }
   }

   public void playThunderSound()
   {
      if (_isActive)
      {
         AudioNode n = new AudioNode(_pirateApp.getAssetManager(), "sound/thunder1.ogg");
         // The pitch ranges over [0.5,1.5).
         n.setPitch(0.5f + FastMath.nextRandomFloat());
         n.setPositional(false);
         n.playInstance();
      }
   }

   public void playMortarShotSound()
   {
      if (_isActive)
      {
         AudioNode n = new AudioNode(_pirateApp.getAssetManager(), "sound/cannon5.wav");
         n.setPitch(0.8f);
         n.setVolume(_volumeSound);
         n.setPositional(false);
         n.playInstance();
      }
   }

   public void playWaterExplosion()
   {
      if (_isActive)
      {
         AudioNode n = new AudioNode(_pirateApp.getAssetManager(), "sound/waterExplosion01.wav");
         // The pitch ranges over [0.8,1.05).
         n.setPitch(0.8f + FastMath.nextRandomFloat() / 4);
         n.setVolume(_volumeSound);
         n.setPositional(false);
         n.playInstance();
      }
   }

   public void playHarbourSound()
   {
      // The node is created even when sounds are inactive, so stopPlayHarbourSound always finds
      // it. Playback itself happens in updateHarbourSoundNode, which sees the new node as Stopped.
      setupHarbourSound();

      if (_isActive)
      {
         _harbourAmbient.setVolume(_volumeSound);
         
         _dontPlayAmbient = false;
      }
   }

   private void setupHarbourSound()
   {
      if (_harbourAmbient == null)
      {
         // The true argument makes the node stream the file instead of loading it whole.
         _harbourAmbient = new AudioNode(_pirateApp.getAssetManager(), "sound/harbourMedium.ogg", true);
         _harbourAmbient.setPositional(false);
      }
   }

   public void stopPlayHarbourSound()
   {
      setupHarbourSound();
      _dontPlayAmbient = true;
      _harbourAmbient.stop();
   }

   public void playMusic(PirateTrack track, float delay)
   {
      if (_isActive)
      {
         if (_currentTrack != null)
         {
            // track already playing
            if (_currentTrack.getName().equals(track.getTrackName()))
            {
               return;
            }
            _tracksToFadeOut.add(_currentTrack);
         }

         _currentTrack = new AudioNode(_pirateApp.getAssetManager(), "music/" + track.getTrackName() + ".ogg");
         // The node name holds the track name, which the duplicate check above compares against.
         _currentTrack.setName(track.getTrackName());
         _currentTrack.setVolume(_volumeMusic);
         _currentTrack.setLooping(true);
         _currentTrack.setPositional(false);

         _startPlayDelay = delay;
      }
   }

   public void pauseMusic()
   {
      if (_currentTrack != null)
      {
         _currentTrack.pause();
      }
   }

   public void continueMusic()
   {
      if (_currentTrack != null)
      {
         _currentTrack.play();
      }
   }

   public void stopMusic()
   {
      if (_currentTrack != null)
      {
         // The track is faded out rather than cut, and any pending delayed start is cancelled.
         _tracksToFadeOut.add(_currentTrack);
      }
      _currentTrack = null;
      _startPlayDelay = -10;
   }

   public void setVolumeSound(float volume)
   {
      if (volume < 0)
         volume = 0;
      else if (volume > 1)
         volume = 1;

      _volumeSound = volume;
   }

   public void setVolumeMusic(float volume)
   {
      if (volume < 0)
         volume = 0;
      else if (volume > 1)
         volume = 1;

      _volumeMusic = volume;
      // New music volume applies at once to the current track but not to tracks already fading;
      // sound volume only affects sounds started later.
      if (_currentTrack != null)
         _currentTrack.setVolume(volume);
   }

   public float getVolumeMusic()
   {
      return _volumeMusic;
   }

   public float getVolumeSound()
   {
      return _volumeSound;
   }

   public void playCoinSound()
   {
      if (_isActive)
      {
         AudioNode coinSound = new AudioNode(_pirateApp.getAssetManager(), "sound/treasureCoinDrop.wav");
         coinSound.setVolume(_volumeSound);
         coinSound.setPositional(false);
         coinSound.playInstance();
      }
   }
}
