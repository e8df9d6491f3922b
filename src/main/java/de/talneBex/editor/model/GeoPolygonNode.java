package de.talneBex.editor.model;

import com.jme3.scene.Node;

/**
 * holds all the polygons drawn in the editor
 */
public class GeoPolygonNode extends Node {
}
