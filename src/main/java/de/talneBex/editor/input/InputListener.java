/*
 * Turns raw input events into actions in a scene editor for polygon graphs and trees. Mouse motion
 * projects the cursor onto the ground plane y = 0, moves the cursor marker and the rubber-band
 * line, and drags a held vertex. Mouse buttons dispatch on `_data._detailMode` to place or close
 * polygons, select or delete them, draw the graph, compute a path, or save and load data. Key
 * presses pick the general mode with F2/F3 and the detail mode with number keys. All handlers
 * share scene and mode state through the injected `_data`, and the `deleteTrees` flag links button
 * events to motion events.
 */
package de.talneBex.editor.input;

import com.jme3.collision.CollisionResults;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.RawInputListener;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.input.event.TouchEvent;
import com.jme3.math.FastMath;
import com.jme3.math.Ray;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.VertexBuffer;
import com.jme3.scene.shape.Line;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.editor.core.Core;
import de.talneBex.editor.core.Data;
import de.talneBex.editor.core.InputMode;
import de.talneBex.editor.model.GeoEdge;
import de.talneBex.editor.model.GeoPolygon;
import de.talneBex.editor.model.GeoPolygonNode;
import de.talneBex.editor.model.GeoVertex;
import de.talneBex.editor.service.EditorGraphService;
import de.talneBex.editor.service.TreeService;
import de.talneBex.pirateHell.model.Polygon;
import de.talneBex.pirateHell.model.path.PathStep;
import de.talneBex.pirateHell.model.scene.Vertex;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Component
public class InputListener implements RawInputListener {

    /**
     * Holds the scene nodes, cursor marker, rubber-band line, selected vertex and both input modes
     * that the handlers read and write.
     */
    @Needed
    public Data         _data;
    /**
     * Supplies the camera and input manager from which the cursor rays are built.
     */
    @Needed
    public Core         _app;
    /**
     * Creates the line and box geometries used for edges, vertices, graph links, path segments and
     * trees.
     */
    @Needed
    public DummyGeomGenerator _dumGen;
    @Needed
    public EditorGraphService _graphService;
    @Needed
    public TreeService        _treeService;

    /**
     * Set on left press and cleared on left release in `DELETE_TREES` mode; while it is true,
     * every mouse motion deletes trees, so dragging sweeps across the scene.
     */
    boolean deleteTrees = false;

    /**
     * Events are handled one at a time, so no batch setup or teardown is needed.
     */
    @Override
    public void beginInput() {}

    @Override
    public void endInput() {}
    
    /**
     * Joystick input is ignored.
     */
    @Override
    public void onJoyAxisEvent(JoyAxisEvent evt) {}

    @Override
    public void onJoyButtonEvent(JoyButtonEvent evt) {}

    @Override
    public void onMouseMotionEvent(MouseMotionEvent evt) {

        // The ground-plane point serves both as the cursor's fallback position and as the end of
        // the rubber-band line.
        final Vector3f target = getMouseOnY0();
        setCursorGeom(target);

        // Resets the position buffer to index zero before the line's two endpoints are rewritten
        // into it.
        _data._currentLine.getBuffer(VertexBuffer.Type.Position).getData().rewind();
        // The start stays at the last placed vertex (set when a vertex is added), so the line
        // stretches from it to the cursor.
        _data._currentLine.updatePoints(_data._currentLine.getStart(),
                target);

        switch (_data._detailMode) {
            case ADD_POLYGON:
                
                break;
            case EDIT_POLYGON:
                
                // A vertex is held only between a press and a release in `EDIT_POLYGON` mode.
                if(_data._selectedVertex != null) {
                    
                    // The vertex snaps to the ground-plane point, not to the terrain contact used
                    // for the cursor marker.
                    _data._selectedVertex.setLocalTranslation(target);
                    
                    // Edges are matched by reference to the moved vertex. The cast requires
                    // `_edgeNode` to hold only `GeoEdge` children, otherwise a
                    // `ClassCastException` is thrown.
                    for(Spatial e : _data._edgeNode.getChildren()) {
                        
                        GeoEdge e1 = (GeoEdge) e;
                        
                        if(e1._end == _data._selectedVertex || e1._start == _data._selectedVertex) {
                            
                            e1.updateLine();
                            
                        }
                        
                    }
                    
                }
                
                break;
            case DELETE_POLYGON:
                
                break;
            case SHOW_GRAPH:
                
                break;
            case CALC_PATH:
                
                break;
                
            case DELETE_TREES:
                
                if(deleteTrees) {
                    
                    _treeService.deleteTrees();
                    
                }
                
                break;
        }

    }

    /**
     * Builds a ray through the cursor from the near plane (depth 0) to the far plane (depth 1). It
     * places the cursor marker on the plane point first, then moves it to the closest terrain hit
     * only when that hit lies above y = 0.
     */
    private void setCursorGeom(final Vector3f target) {

        final Vector3f wC1 = _app.getCamera().getWorldCoordinates(
                _app.getInputManager().getCursorPosition(), 0.0f).clone();
        final Vector3f wC2 = _app.getCamera().getWorldCoordinates(
                _app.getInputManager().getCursorPosition(), 1.0f).clone();
        // Turns the far point into a unit direction; `subtractLocal` overwrites `wC2` in place.
        wC2.subtractLocal(wC1).normalizeLocal();

        final Ray r = new Ray(wC1, wC2);
        final CollisionResults results = new CollisionResults();

        _data._terrain.collideWith(r, results);

        _data._cursor.setLocalTranslation(target);

        // With no terrain hit, or a closest hit at y <= 0, the marker keeps the ground-plane
        // position.
        if (results.size() > 0) {
            final Vector3f t = results.getClosestCollision().getContactPoint();
            if (t.y > 0) {
                _data._cursor.setLocalTranslation(t);
            }
        }
    }

    // intersects the ray under the cursor with the plane y = 0
    private Vector3f getMouseOnY0() {

        final Vector3f wC1 = _app.getCamera().getWorldCoordinates(
                _app.getInputManager().getCursorPosition(), 0.0f).clone();
        final Vector3f wC2 = _app.getCamera().getWorldCoordinates(
                _app.getInputManager().getCursorPosition(), 1.0f).clone();
        wC2.subtractLocal(wC1).normalizeLocal();

        // Solves camY + t·dirY = 0 for t. Example: camera at y = 100 with direction y = -0.5 gives
        // t = 200, and x and z advance 200 times their direction parts from the camera. The camera
        // location is used as the origin; for a perspective camera it lies on the same ray as
        // `wC1`.
        final float t = -_app.getCamera().getLocation().y
                / wC2.y;
        final float x = t * wC2.x + _app.getCamera().getLocation().x;
        final float z = t * wC2.z + _app.getCamera().getLocation().z;

        return new Vector3f(x, 0, z);
    }

    @Override
    public void onMouseButtonEvent(MouseButtonEvent evt) {
        
        // Becomes true only when the click lands on the first vertex of the polygon being built.
        boolean closePolygon = false;
        
        switch (_data._detailMode){
            case ADD_POLYGON:
                
                // Only a left-button press acts; releases and other buttons are ignored.
                if(evt.isPressed() && evt.getButtonIndex() == MouseInput.BUTTON_LEFT) {
                    
                    // `getLocalTranslation` returns the cursor's live vector, which is why
                    // `createVertex` clones it and the line start copies it with `set`.
                    Vector3f targetPosition = _data._cursor.getLocalTranslation();
                    // Checks vertices of every polygon under `_polygonNode`, so the current node's
                    // vertices are found only while it is attached there.
                    Spatial sp = isSomethingFromPolyNodeTooNear(targetPosition);

                
                    if (sp != null) {
                    
                        // A click within reach of an existing vertex is dropped unless that vertex
                        // is child 0 of the current polygon and the polygon already has at least
                        // two vertices. Example: with three vertices, clicking near vertex 0
                        // closes the polygon, while clicking near vertex 2 does nothing.
                        if(!(sp instanceof GeoVertex && 
                                sp.getParent() == _data._currentNode &&
                                sp.getParent().getChildIndex(sp) == 0 &&
                                _data._currentNode.getQuantity() > 1)) {
                            
                            return;
                            
                        }
                    
                        closePolygon = true;
                    
                    }

                    if(closePolygon) {
                        
                        // Edges between consecutive vertices already exist from earlier clicks, so
                        // only the closing edge from the last vertex back to the first is added
                        // here.
                        Spatial firstChild = _data._currentNode.getChild(0);
                        Spatial lastChild = _data._currentNode.getChild(_data._currentNode.getChildren().size() -1);
                        Geometry g1 = _dumGen.createLine("", firstChild.getLocalTranslation(), lastChild.getLocalTranslation());
                        GeoEdge e = new GeoEdge(g1, (Line) g1.getMesh(), (GeoVertex) firstChild, (GeoVertex) lastChild);
                        _data._edgeNode.attachChild(e);
                        
                        _data.showPolyCount();
                        // Starts the next polygon, so later clicks add to a new node.
                        _data.createNewPolygon();
                        
                        
                    } else {

                        // Only reached when no vertex is within 10 units of the target.
                        GeoVertex newVertex = createVertex(targetPosition);

                        newVertex.setMaterial(_data._currentMaterial);
                        // The child index in the current node records the vertex order used for
                        // the edges.
                        _data._currentNode.attachChild(newVertex);
                        System.out.println(newVertex.getWorldTranslation());
                        System.out.println(newVertex.getWorldScale());
                        
                        // Moves the rubber-band start to the new vertex so the motion handler
                        // draws from it.
                        _data._currentLine.getStart().set(targetPosition);
                        _data._currentLine.getBuffer(VertexBuffer.Type.Position)
                                .getData().rewind();

                        int i = _data._currentNode.getChildIndex(newVertex);

                        // Index 0 is the polygon's first vertex and has no predecessor. Example:
                        // the third click gives i = 2, and an edge joins child 1 to the new
                        // vertex.
                        if(i != 0) {
                            
                            Geometry g1 = _dumGen.createLine("", _data._currentNode.getChild(i-1).getLocalTranslation(), newVertex.getLocalTranslation());
                            GeoEdge e = new GeoEdge(g1, (Line) g1.getMesh(), (GeoVertex) _data._currentNode.getChild(i-1), newVertex );
                            _data._edgeNode.attachChild(e);
                        
                        }
                        
                    }
                }
                
                
                break;
            case EDIT_POLYGON:
                
                // Runs for any button event in this mode, before the proximity search, and
                // detaches the in-progress node from its parent.
                _data._currentNode.removeFromParent();
                Vector3f target = _data._cursor.getLocalTranslation();

                // Any button counts here. A press picks the vertex and the release drops it, and
                // the motion handler moves it in between.
                if(evt.isPressed()) {
                    
                    Spatial sp = isSomethingFromPolyNodeTooNear(target);
                    
                    // A null result or a non-vertex spatial leaves the current selection
                    // unchanged.
                    if(sp instanceof GeoVertex) {
                        
                        _data._selectedVertex = (GeoVertex) sp;
                        
                    }
                    
                } else if (evt.isReleased()){
                    
                    _data._selectedVertex = null;
                    
                }
                
                break;
            case DELETE_POLYGON:
                
                _data._currentNode.removeFromParent();
            
                Vector3f targetPosition = _data._cursor.getLocalTranslation();
                Spatial sp = isSomethingFromPolyNodeTooNear(targetPosition);
                
                // The search runs on every event, but only a left press on a vertex deletes
                // anything.
                if(evt.isPressed() && evt.getButtonIndex() == MouseInput.BUTTON_LEFT && sp instanceof GeoVertex) {

                    // Assumes every child of `_polygonNode` that holds vertices is a `GeoPolygon`.
                    GeoPolygon p = (GeoPolygon) sp.getParent();
                    
                    // Detaches every edge that touches any vertex of the polygon, so no edge is
                    // left pointing at a removed vertex.
                    for(Spatial vertex : p.getChildren()) {
                        
                        for(Spatial e : _data._edgeNode.getChildren()) {
                            
                            GeoEdge e1 = (GeoEdge) e;
                            
                            if(e1._end == vertex || e1._start == vertex) {
                                
                                e1.removeFromParent();
                                
                            }
                        
                        }
                    }
                    
                    p.removeFromParent();
                    _data.showPolyCount();
                    
                }
                
                
                
                break;
            // Runs on both press and release. It clears the old drawing and rebuilds the network
            // from the current polygons each time.
            case SHOW_GRAPH:

                
                GeoPolygonNode pNode = _data._polygonNode;
                _data._graphNode.detachAllChildren();
                LinkedList<Polygon> polys = _graphService.nodeToPolyList(pNode);
                List<Vertex> list = _graphService.createGraphNetwork(polys);
                
                for(final Vertex v : list) {
                    
                    for(final Vertex n : v._neighbors) {
                        
                        // Graph coordinates (x, y) map to world (x, 0, y); for example, vertex (3,
                        // 5) is drawn at (3, 0, 5).
                        final Vector3f start = new Vector3f(v.getX(), 0, v.getY());
                        final Vector3f end = new Vector3f(n.getX(), 0, n.getY());
                        
                        final Geometry line = _dumGen.createLine("", start, end);
                        _data._graphNode.attachChild(line);
                    
                    }
                }
                
                
                break;
            // Both the press and the release of a click reach this branch, so a click saves twice.
            case SAVE_DATA:

                _graphService.savePolygons(_data._polygonNode);
                
                break;
            case LOAD_GRAPH:
                
                List<Polygon> vertList = _graphService.loadGraph("assetsDir/missionFiles/" + Core.PATH + "/polylist.bin");
                // Both nodes are cleared before the rebuild so that the loaded polygons and edges
                // replace the scene's instead of adding to it.
                _data._polygonNode.detachAllChildren();
                _data._edgeNode.detachAllChildren();
                _graphService.polyListToNode(vertList, _data._polygonNode, _data._edgeNode);
                _data.showPolyCount();
                
                break;
            case CALC_PATH:
            
                if(evt.isPressed()) {
                    
                    Vector2f start = new Vector2f(-200 + FastMath.nextRandomInt()%100, -200 + FastMath.nextRandomInt()%100);
                    Vector2f end = new Vector2f(200 + FastMath.nextRandomInt()%100, 200 + FastMath.nextRandomInt()%100);
                    start = new Vector2f(-9.544105f, -108.9883f);
                    end = new Vector2f(-121.87955f, -133.37083f);
                    
                    // The network is rebuilt from the current polygons on every press, so edits
                    // made since the last press are included.
                    LinkedList<Polygon> polylist = _graphService.nodeToPolyList(_data._polygonNode);
                    ArrayList<Vertex> vertexlist = _graphService.createGraphNetwork(polylist);

                    PathStep step = _graphService.calcPath(start, end, vertexlist, polylist);

                    // The returned step is walked back through `_ancestor` links, and each link
                    // becomes one segment; the step with no ancestor ends the walk. Paths stay
                    // under `_graphNode` until `SHOW_GRAPH` clears it, so repeated presses stack
                    // them.
                    Node path = new Node();
                    while(step._ancestor != null) {
                        
                        Vector3f starte = new Vector3f(step.getX(), 0, step.getY());
                        Vector3f ende = new Vector3f(step._ancestor.getX(), 0, step._ancestor.getY());
                        Geometry g = _dumGen.createLine("2", starte, ende);
                        path.attachChild(g);
                        step = step._ancestor;
                        
                        
                    }
                    
                    _data._graphNode.attachChild(path);
                    
                    
                }
                
                
                break;
            case CREATE_TREES:
                
                // A tree is created on the left release, not on the press.
                if(evt.isReleased() && evt.getButtonIndex() == MouseInput.BUTTON_LEFT) {
                
                    _treeService.createTree();
                    
                }
                
                break;
            case DELETE_TREES:
                
                if(evt.isPressed() && evt.getButtonIndex() == MouseInput.BUTTON_LEFT) {
                    
                    deleteTrees = true;
                    
                } else if(evt.isReleased() && evt.getButtonIndex() == MouseInput.BUTTON_LEFT) {
                    
                    deleteTrees = false;
                
                }
                
                break;
            case LOAD_TREES:
                
                // Existing trees are cleared first, so loading replaces them; each stored position
                // gets a box.
                _data._treeNode.detachAllChildren();
                List<Vector3f> vList = _treeService.loadTrees("assetsDir/missionFiles/" + Core.PATH + "/treeList.bin");
                
                for(Vector3f treePosition : vList) {
                    
                    Spatial box = _dumGen.createBox();
                    box.setLocalTranslation(treePosition);
                    _data._treeNode.attachChild(box);
                    
                }
                
                break;
            case SAVE_TREES:
                
                // Both the press and the release of any button reach this branch, so a click saves
                // the tree list twice.
                _treeService.saveTrees(_data._treeNode.getChildren(), "assetsDir/missionFiles/" + Core.PATH + "/treeList.bin");
                
                break;
        }
    
    }

    /**
     * Borrows the mesh and material of a freshly made box. In `ADD_POLYGON` mode the material is
     * then replaced with the current one.
     */
    private GeoVertex createVertex(final Vector3f position) {

        final GeoVertex g = new GeoVertex();
        final Geometry b = _dumGen.createBox();

        g.setMesh(b.getMesh());
        g.setMaterial(b.getMaterial());

        // Cloned so the vertex does not share the cursor's live translation vector.
        g.setLocalTranslation(position.clone());
        g.scale(2);

        return g;
    }

    /**
     * Scans each vertex of each polygon node and returns the first whose local translation is
     * strictly closer than 10 units; it returns null when none is. Example: a vertex at (0, 0, 0)
     * and a target at (6, 0, 8) are exactly 10 apart, so they do not match.
     */
    private Spatial isSomethingFromPolyNodeTooNear(Vector3f target) {

        for (final Spatial n : _data._polygonNode.getChildren()) {

                for (final Spatial t : ((Node) n).getChildren()) {

                    if (t.getLocalTranslation().distance(target) < 10) {

                        return t;
                    }
                }
        }
        return null;
    }
    
    @Override
    public void onKeyEvent(KeyInputEvent evt) {

        // Only key presses act; releases are ignored.
        if(evt.isPressed()) {
            
            // F2 and F3 return early, so they are never read as detail-mode keys.
            switch (evt.getKeyCode()) {
                case KeyInput.KEY_F2:
                    
                    _data.setGeneralInputMode(InputMode.EDIT_GRAPH);
                    
                    return; 
                case KeyInput.KEY_F3:
                    
                    _data.setGeneralInputMode(InputMode.EDIT_TREES);
                   
                    return; 
            }
            
            // The same number keys choose graph modes under `EDIT_GRAPH` and tree modes under any
            // other general mode; unmapped keys do nothing.
            if(_data._generalMode == InputMode.EDIT_GRAPH) {
                
                switch (evt.getKeyCode()) {

                    case KeyInput.KEY_1:
                    
                        _data.setDetailInputMode(InputMode.ADD_POLYGON);
                
                    break;
                    case KeyInput.KEY_2:
                    
                        _data.setDetailInputMode(InputMode.EDIT_POLYGON);
                
                    break;
                    case KeyInput.KEY_3:
                    
                        _data.setDetailInputMode(InputMode.SHOW_GRAPH);
                
                    break;
                    case KeyInput.KEY_4:
                    
                        _data.setDetailInputMode(InputMode.DELETE_POLYGON);
                
                    break;
                    case KeyInput.KEY_5:
                    
                        _data.setDetailInputMode(InputMode.CALC_PATH);

                    break;
                    case KeyInput.KEY_6:
                
                        _data.setDetailInputMode(InputMode.SAVE_DATA);
                
                    break;
                    case KeyInput.KEY_7:
                        
                        _data.setDetailInputMode(InputMode.LOAD_GRAPH);

                    break;
                }
                
            } else {
                
                switch (evt.getKeyCode()) {

                    case KeyInput.KEY_1:
                    
                        _data.setDetailInputMode(InputMode.CREATE_TREES);
                
                    break;
                    case KeyInput.KEY_2:
                    
                        _data.setDetailInputMode(InputMode.DELETE_TREES);
                
                    break;
                    case KeyInput.KEY_3:
                    
                        _data.setDetailInputMode(InputMode.LOAD_TREES);
                
                    break;
                    case KeyInput.KEY_4:
                    
                        _data.setDetailInputMode(InputMode.SAVE_TREES);
                
                    break;
                
                }
                
            }
            
        }
        
    }

    /**
     * Touch input is ignored.
     */
    @Override
    public void onTouchEvent(TouchEvent evt) {
    }    
}
