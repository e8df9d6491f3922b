/*
 * App state that drives a CriticalHealthFilter post effect. initCritHealthState must run first to
 * add the filter's processor to the viewport. setIntensity then sets a target that update
 * approaches at 0.2 per second, clamping so the value never overshoots. setIntensityImmediately
 * sets both values at once, and cleanup removes the processor.
 */
package de.talneBex.pirateHell.state;

import com.jme3.app.state.AbstractAppState;
import com.jme3.post.FilterPostProcessor;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.model.CriticalHealthFilter;

@Component
public class CriticalHealthState extends AbstractAppState
{
   @Needed
   public PirateApp _pirateApp;

   private CriticalHealthFilter _critHealthFilter = new CriticalHealthFilter();
   public FilterPostProcessor _proc;

   private float targetIntensity = 0;
   private float currentIntensity = 0;
   float speed = 0.2f;

   public void initCritHealthState()
   {
      _proc = new FilterPostProcessor(_pirateApp.getAssetManager());
      _proc.addFilter(_critHealthFilter);
      _pirateApp.getViewPort().addProcessor(_proc);
   }

   public void setIntensity(float intensity)
   {
      targetIntensity = intensity;
   }

   public void setIntensityImmediately(float intensity)
   {
      this.currentIntensity = intensity;
      this.targetIntensity = intensity;
      _critHealthFilter.setIntensity(intensity);
   }

   @Override
   public void update(float tpf)
   {
      // For example, with current 0, target 1 and tpf 0.5, intensity rises 0.1 per frame and
      // reaches 1 after 10 frames (5 s).
      if (targetIntensity != currentIntensity)
      {
         if (targetIntensity < currentIntensity)
         {
            currentIntensity -= tpf * speed;

            if (currentIntensity < targetIntensity)
            {
               currentIntensity = targetIntensity;
            }
         } else if (targetIntensity > currentIntensity)
         {
            currentIntensity += tpf * speed;

            if (currentIntensity > targetIntensity)
            {
               currentIntensity = targetIntensity;
            }
         }
      }

      // The filter receives the value every frame, even when it has not changed.
      _critHealthFilter.setIntensity(currentIntensity);

      super.update(tpf);
   }

   @Override
   public void cleanup()
   {
      super.cleanup();
      _pirateApp.getViewPort().removeProcessor(_proc);
   }
}
