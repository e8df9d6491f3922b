package de.talneBex.editor.model;

import com.jme3.scene.Geometry;

/**
 * the marker of one vertex of a polygon drawn in the editor
 */
public class GeoVertex extends Geometry {
}
