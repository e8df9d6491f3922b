package de.talneBex.editor.model;

import com.jme3.scene.Node;

/**
 * a polygon drawn in the editor: its children are its vertices in the order they were set
 */
public class GeoPolygon extends Node {
}
