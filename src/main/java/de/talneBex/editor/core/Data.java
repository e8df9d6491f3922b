package de.talneBex.editor.core;

import com.jme3.material.Material;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Line;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.editor.model.GeoPolygon;
import de.talneBex.editor.model.GeoPolygonNode;
import de.talneBex.editor.model.GeoVertex;

/**
 * the editor's state and scene nodes
 */
@Component
public class Data {

	@Needed
	public Core _app;

	/**
	 * These start as setGeneralInputMode(EDIT_GRAPH) would set them.
	 */
	public InputMode _generalMode = InputMode.EDIT_GRAPH;
	public InputMode _detailMode = InputMode.ADD_POLYGON;

	public GeoPolygonNode _polygonNode = new GeoPolygonNode();
	/** the polygon being drawn */
	public GeoPolygon _currentNode;
	public GeoVertex _selectedVertex;

	public Node _edgeNode = new Node("edges");
	public Node _graphNode = new Node("graph");
	public Node _treeNode = new Node("trees");

	public Spatial _terrain;
	public Spatial _cursor;
	/** the line from the last vertex to the cursor */
	public Line _currentLine;
	public Material _currentMaterial;

	public void createNewPolygon() {
		_currentNode = new GeoPolygon();
		_polygonNode.attachChild(_currentNode);
	}

	public void showPolyCount() {
		showState();
	}

	public void setGeneralInputMode(InputMode mode) {
		_generalMode = mode;
		// EDIT_GRAPH starts with ADD_POLYGON; any other general mode starts with CREATE_TREES.
		setDetailInputMode(mode == InputMode.EDIT_GRAPH ? InputMode.ADD_POLYGON : InputMode.CREATE_TREES);
	}

	/**
	 * _currentNode must already be set by createNewPolygon, or the check below fails.
	 */
	public void setDetailInputMode(InputMode mode) {
		_detailMode = mode;

		// editing and deleting take the unfinished polygon away, drawing goes on with it
		if (mode == InputMode.ADD_POLYGON && _currentNode.getParent() == null) {
			_polygonNode.attachChild(_currentNode);
		}
		showState();
	}

	/** shows the mode and the number of polygons in the window's title */
	private void showState() {
		// The polygon being drawn is not counted: two closed polygons and one in progress show
		// "polygons: 2".
		int count = 0;

		for (Spatial polygon : _polygonNode.getChildren()) {
			if (polygon != _currentNode) {
				count++;
			}
		}
		// _app is the wired Core; its context exists only while the app runs.
		_app.getContext().setTitle("PirateHell editor - " + Core.PATH + " - " + _detailMode + " - polygons: " + count);
	}
}
