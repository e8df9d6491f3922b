package de.talneBex.editor.model;

import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.VertexBuffer;
import com.jme3.scene.shape.Line;

/**
 * the line between two vertices of a polygon drawn in the editor
 */
public class GeoEdge extends Node {

	/**
	 * The vertex markers; updateLine reads their local translations.
	 */
	public GeoVertex _start;
	public GeoVertex _end;

	private Line _line;

	public GeoEdge(Geometry lineGeometry, Line line, GeoVertex start, GeoVertex end) {
		_line = line;
		_start = start;
		_end = end;
		attachChild(lineGeometry);
	}

	/** draws the line again between the vertices, after one was moved */
	public void updateLine() {
		// Rewinding puts the buffer's position back to 0, so both points are written from the
		// start of the buffer.
		_line.getBuffer(VertexBuffer.Type.Position).getData().rewind();
		_line.updatePoints(_start.getLocalTranslation(), _end.getLocalTranslation());
	}
}
