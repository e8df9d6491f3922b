/*
 * Keeps a bitmap text label beside a ship on screen and rewrites it each frame with the ship's
 * current and maximum health. Every update projects the ship's local translation through the
 * camera into screen coordinates, then offsets the label from that point and refreshes its text.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.export.JmeExporter;
import com.jme3.export.JmeImporter;
import com.jme3.font.BitmapText;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import de.talneBex.pirateHell.model.scene.BasicShip;

import java.io.IOException;

/**
 * This class keeps a bitmap-text next to the target ship and updates it with
 * the ship's health.
 * 
 */
public class HealthInfoControl implements Control {

    BitmapText _healthText;
    BasicShip _target;
    Camera _cam;

    public HealthInfoControl(BitmapText healthText, BasicShip target, Camera camera) {
        _healthText = healthText;
        _target = target;
        _cam = camera;
    }

    @Override
    public void write(JmeExporter ex) throws IOException {
    }

    @Override
    public void read(JmeImporter im) throws IOException {
    }

    @Override
    public Control cloneForSpatial(Spatial spatial) {
        return null;
    }

    @Override
    public void setSpatial(Spatial spatial) {
        // Only a BitmapText host replaces the label; attaching the control to any other spatial
        // keeps the label passed to the constructor.
        if (spatial instanceof BitmapText) {
            _healthText = (BitmapText) spatial;
        }
    }

    @Override
    public void update(float tpf) {
        // The label is detached once health drops below zero or the ship has left the scene graph.
        if (_target._currentHealth < 0 || _target.getParent() == null) {
            _healthText.removeFromParent();
        }

        Vector3f targetLocation = _target.getLocalTranslation();
        Vector3f onScreen = _cam.getScreenCoordinates(targetLocation);
        // Shifts the label 30 pixels left and 10 down, so a ship projected to (400, 300) gets its
        // label at (370, 290).
        onScreen.addLocal(-30, -10, 0);
        _healthText.setLocalTranslation(onScreen);
        // Both values are cast to int, so 42.7 of 100.0 reads "42/100".
        _healthText.setText(("" + (int) _target._currentHealth) + "/" + (int) (_target._maxHealth));

    }

    @Override
    public void render(RenderManager rm, ViewPort vp) {
    }

}
