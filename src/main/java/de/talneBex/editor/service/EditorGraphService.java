package de.talneBex.editor.service;

import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Line;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.editor.core.Core;
import de.talneBex.editor.core.Data;
import de.talneBex.editor.model.GeoEdge;
import de.talneBex.editor.model.GeoPolygon;
import de.talneBex.editor.model.GeoPolygonNode;
import de.talneBex.editor.model.GeoVertex;
import de.talneBex.pirateHell.model.Polygon;
import de.talneBex.pirateHell.model.scene.Vertex;
import de.talneBex.pirateHell.service.GraphService;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * the graph service of the map editor: turns the drawn polygons into the polygon list that the game loads
 * (GraphService.loadGraph), and back
 */
@Component
public class EditorGraphService extends GraphService {

	@Needed
	public Data _data;

	/**
	 * @return a polygon for each drawn polygon with three vertices or more, counter-clockwise in (x, z) as
	 *         GraphService.isPointInPolygon needs them
	 */
	public LinkedList<Polygon> nodeToPolyList(GeoPolygonNode polygonNode) {
		LinkedList<Polygon> polygons = new LinkedList<>();

		for (Spatial child : polygonNode.getChildren()) {
			// A copy, so reversing it does not reorder the polygon's children in the scene.
			List<Spatial> vertices = new LinkedList<>(((Node) child).getChildren());

			// Fewer than three vertices, such as a polygon still being drawn, enclose no area and
			// are left out.
			if (vertices.size() < 3) {
				continue;
			}

			// The shoelace sum, twice the signed area: the square (0,0), (10,0), (10,10), (0,10)
			// gives 0 + 100 + 100 + 0 = 200, positive, so its order stays.
			float doubleArea = 0;
			for (int i = 0; i < vertices.size(); i++) {
				Vector3f a = vertices.get(i).getLocalTranslation();
				Vector3f b = vertices.get((i + 1) % vertices.size()).getLocalTranslation();
				doubleArea += a.x * b.z - b.x * a.z;
			}
			// A sum of zero, with all vertices on one line, keeps the order.
			if (doubleArea < 0) {
				Collections.reverse(vertices);
			}

			Polygon polygon = new Polygon();
			for (Spatial vertex : vertices) {
				// The map's z becomes the polygon's y.
				polygon.addVertex(new Vertex(vertex.getLocalTranslation().x, vertex.getLocalTranslation().z));
			}
			polygons.add(polygon);
		}
		return polygons;
	}

	/** saves the drawn polygons to the polylist.bin of the edited mission folder */
	public void savePolygons(GeoPolygonNode polygonNode) {
		// The path is relative to the working directory; an existing file is overwritten, and a
		// failure is only printed.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("assetsDir/missionFiles/" + Core.PATH + "/polylist.bin"))) {
			out.writeObject(nodeToPolyList(polygonNode));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** draws the given polygons again, their vertices under polygonNode and their edges under edgeNode */
	public void polyListToNode(List<Polygon> polygons, GeoPolygonNode polygonNode, Node edgeNode) {
		for (Polygon polygon : polygons) {
			GeoPolygon geoPolygon = new GeoPolygon();
			polygonNode.attachChild(geoPolygon);

			for (Vertex v : polygon.getAllVertices()) {
				GeoVertex vertex = new GeoVertex();
				vertex.setMesh(_dumGen.createBox().getMesh());
				vertex.setMaterial(_data._currentMaterial);
				// On the ground plane at y 0, the reverse of nodeToPolyList.
				vertex.setLocalTranslation(v.getX(), 0, v.getY());
				vertex.scale(2);
				geoPolygon.attachChild(vertex);
			}
			// The modulo closes the ring: with four vertices the last edge runs from child 3 to
			// child 0.
			for (int i = 0; i < geoPolygon.getQuantity(); i++) {
				GeoVertex start = (GeoVertex) geoPolygon.getChild(i);
				GeoVertex end = (GeoVertex) geoPolygon.getChild((i + 1) % geoPolygon.getQuantity());
				Geometry line = _dumGen.createLine("", start.getLocalTranslation(), end.getLocalTranslation());
				edgeNode.attachChild(new GeoEdge(line, (Line) line.getMesh(), start, end));
			}
		}
		// A fresh polygon, so further drawing does not extend a loaded one.
		_data.createNewPolygon();
	}
}
