/*
 * Builds a visibility graph over polygon obstacles and runs an A*-style search on it to find a
 * path between two ground points. It also loads polygons from a serialized file and draws them.
 * createGraphNetwork links polygon vertices that can see each other without crossing a polygon
 * edge. calcPath then joins the start and goal to that graph for one search and unlinks them
 * afterwards. A vertex's _neighbors entries 0 and 1 are read as the polygon vertices before and
 * after it, so each edge runs from v to _neighbors.get(1), and later entries are visibility links.
 * The open and closed lists and finalStep are instance fields shared by one search at a time.
 */
package de.talneBex.pirateHell.service;

import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.editor.service.EditorGraphService;
import de.talneBex.pirateHell.model.Polygon;
import de.talneBex.pirateHell.model.path.PathStep;
import de.talneBex.pirateHell.model.scene.Vertex;
import de.talneBex.toolBox.calc.MathHelper;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

@Component
public class GraphService {

	private static Logger log = Logger.getLogger(EditorGraphService.class.getName());

	/**
	 * Steps in these lists are matched by coordinates, not identity, and calcPath empties both
	 * when it finishes.
	 */
	private LinkedList<PathStep> openList = new LinkedList<PathStep>();
	private LinkedList<PathStep> closedList = new LinkedList<PathStep>();

	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public MaterialGenerator _matGen;

	/**
	 * Works on copies, so the caller's polygons gain no visibility links. The returned copied
	 * vertices are what calcPath and checkSingleVertex later expect as vertexList.
	 */
	public ArrayList<Vertex> createGraphNetwork(LinkedList<Polygon> polygons) {

		ArrayList<Vertex> vertices = new ArrayList<>();
		LinkedList<Polygon> copyList = new LinkedList<>();
		Polygon copy;
		Polygon polygon;

		for (Polygon p : polygons) {
			copy = p.copy();
			copyList.add(copy);
			vertices.addAll(copy.getAllVertices());
		}

		Iterator<Polygon> it = copyList.iterator();

		while (it.hasNext()) {
			polygon = it.next();
			for (Vertex source : polygon.getAllVertices()) {
				checkPossibleNeighbors(source, polygon, copyList);
			}
		}

		return vertices;

	}

	/**
	 * Appends to source._neighbors each vertex of another polygon that source can see. Links are
	 * added on the source side only here.
	 */
	public void checkPossibleNeighbors(Vertex source, Polygon sourceP, LinkedList<Polygon> polygons) {
		boolean isCrossing;

		for (Polygon poly : polygons) {

			if (sourceP != null && sourceP.equals(poly)) {
				continue;
			}

			for (Vertex target : poly.getAllVertices()) {

				// Check ShadowPlane
				if (source._neighbors.size() >= 2) {
					if (isVertexInShadowPlane(target, source) || isVertexInShadowPlane(source, target)) {
						continue;
					}
				}

				isCrossing = false;

				// Uses |= with no early exit, so every polygon is tested even after a crossing is
				// found.
				for (Polygon p : polygons) {
					isCrossing |= isEdgeCrossingPolygon(p, source, target);
				}

				if (!isCrossing) {
					source._neighbors.add(target);
				}

			}
		}
	}

	/**
	 * Joins a free vertex, such as the search start or goal, to every polygon vertex it can see,
	 * linking both ways. Only the target's shadow is tested, because source has no polygon
	 * neighbors. Each visible target must be found in targetList by equals, since a -1 from
	 * indexOf makes get throw. The link goes to that list's instance, so the search graph gains
	 * it, not the polygon.
	 */
	public void checkSingleVertex(Vertex source, LinkedList<Polygon> polygons, ArrayList<Vertex> targetList) {
		for (Polygon poly : polygons) {
			for (Vertex target : poly.getAllVertices()) {

				if (isVertexInShadowPlane(target, source)) {
					continue;
				}

				boolean isCrossing = false;

				for (Polygon p : polygons) {
					isCrossing |= isEdgeCrossingPolygon(p, source, target);
				}

				if (!isCrossing) {
					int index = targetList.indexOf(target);
					Vertex realTarget = targetList.get(index);
					source._neighbors.add(realTarget);
					realTarget._neighbors.add(source);
				}
			}
		}
	}

	/**
	 * Returns true at the first edge of p that crosses start-end, where each edge runs from v to
	 * v._neighbors.get(1). Edges touching start or end by identity are skipped, so a segment from
	 * a polygon vertex does not count that vertex's own edges.
	 */
	public boolean isEdgeCrossingPolygon(Polygon p, Vertex start, Vertex end) {
		for (Vertex v : p.getAllVertices()) {
			if (v == start || v == end || v._neighbors.get(1) == start || v._neighbors.get(1) == end) {
				continue;
			}
			if (MathHelper.crossingLines(start.getVector(), end.getVector(), v.getVector(),
					v._neighbors.get(1).getVector())) {
				return true;
			}
		}
		return false;
	}

	public boolean isEdgeCrossingPolygon(List<Polygon> polyList, Vertex start, Vertex end) {
		for (Polygon p : polyList) {
			if (isEdgeCrossingPolygon(p, start, end)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * FastMath.counterClockwise gives 1 for counterclockwise, -1 for clockwise and 0 for colinear.
	 * The result is true only when otherVertex turns clockwise from both the edge into polyVertex
	 * and the edge out of it; any colinear result counts as outside.
	 */
	public static boolean isVertexInShadowPlane(Vertex polyVertex, Vertex otherVertex) {
		Vertex leftV = polyVertex._neighbors.get(0);
		Vertex rightV = polyVertex._neighbors.get(1);
		int i = FastMath.counterClockwise(leftV.getVector(), polyVertex.getVector(), otherVertex.getVector());
		int j = FastMath.counterClockwise(polyVertex.getVector(), rightV.getVector(), otherVertex.getVector());
		if (i == -1 && j == -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads one Java-serialized List of Polygon. Any failure, such as a missing file or unknown
	 * class, prints the stack trace and returns null, which callers must handle.
	 */
	public List<Polygon> loadGraph(String path) {
		File f = new File(path);
		try (FileInputStream fin = new FileInputStream(f); ObjectInputStream in = new ObjectInputStream(fin)) {

			@SuppressWarnings("unchecked")
			List<Polygon> list = (List<Polygon>) in.readObject();

			log.info("path loaded...");

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Straight-line distance between the two steps; for example, (0,0) to (3,4) gives 5.
	 */
	private float calcG(PathStep first, PathStep second) {
		if (second == null) {
			return 0; // Erster Schritt, keine Kosten
		}
		return (float) Math.sqrt(Math.pow(first.getX() - second.getX(), 2) + Math.pow(first.getY() - second.getY(), 2));
	}

	/**
	 * Keeps x and z of each position and drops y. The path is inverted, so the returned step is
	 * the start and each _ancestor points one step toward the goal.
	 */
	public PathStep calcPath(Vector3f startVector, Vector3f endVector, ArrayList<Vertex> vertexList,
			LinkedList<Polygon> polyList) {
		Vector2f start = new Vector2f(startVector.x, startVector.z);
		Vector2f end = new Vector2f(endVector.x, endVector.z);

		PathStep result = calcPath(start, end, vertexList, polyList);

		return invertPath(result);
	}

	public PathStep calcPath(Vector2f startVector, Vector2f endVector, ArrayList<Vertex> vertexList,
			LinkedList<Polygon> polyList) {
		Vertex start = new Vertex(startVector);
		Vertex end = new Vertex(endVector);

		Vector3f result = isPointInPolygon(new Vector3f(endVector.x, 0, endVector.y), polyList);
		if (result != null) {
			// there was a adjustment!
			// make a setup for that one!
			Vector3f add = result.subtract(new Vector3f(endVector.x, 0, endVector.y)).normalizeLocal();
			result.addLocal(add);
			endVector = new Vector2f(result.x, result.z);
			end = new Vertex(result.x, result.z);
		}

		// Direct Line
		if (!isEdgeCrossingPolygon(polyList, start, end)) {
			// A single goal step with no ancestor; the graph is left untouched.
			return new PathStep(end.getVector());
		}

		// Add Vertex and Neighbors
		vertexList.add(start);
		vertexList.add(end);

		// Start and goal must be in vertexList before linking, because calculate finds a step's
		// graph vertex by scanning vertexList for equal coordinates.
		checkSingleVertex(start, polyList, vertexList);
		checkSingleVertex(end, polyList, vertexList);

		PathStep current = null;

		// Initial
		PathStep startStep = new PathStep(startVector);
		closedList.add(startStep);
		startStep._ancestor = null;
		// The first heuristic is Manhattan distance, whereas calculate uses truncated Euclidean
		// distance. The start's F is never compared, because calculate removes the start from
		// openList before choosing.
		startStep.H = Math.abs(endVector.x - startStep.getX()) + Math.abs(endVector.y - startStep.getY());
		startStep.G = 0;
		startStep.F = startStep.G + startStep.H;
		openList.add(startStep);

		current = openList.getFirst();
		while (current.getX() != endVector.x || current.getY() != endVector.y) {
			current = calculate(current, endVector.x, endVector.y, vertexList);
			if (current == null) {
				log.info("found null: stopping calculation!");
				// When the search runs out of steps, a straight two-step path from start to goal
				// is returned instead.
				current = new PathStep(endVector);
				current._ancestor = new PathStep(startVector);
				break;
			}
		}

		// Undoes the temporary changes so vertexList can serve the next search: the lists are
		// emptied, start and goal are removed, and the back-links added by checkSingleVertex are
		// taken out.
		closedList.clear();
		openList.clear();
		vertexList.remove(start);
		vertexList.remove(end);

		for (Vertex v : start._neighbors) {
			v._neighbors.remove(start);
		}

		for (Vertex v : end._neighbors) {
			v._neighbors.remove(end);
		}

		return current;
	}

	int closedListCounter = 0;

	/**
	 * Performs one expansion: it closes current and finds its graph vertex by coordinates. Each
	 * neighbor that is not closed either lowers an open step's cost through current or opens a new
	 * step. A new step's H is the Euclidean distance to the goal truncated to int; for example,
	 * (3,4) to (0,0) gives 5 and (1,1) gives 1. It returns the open step with the lowest F, and
	 * the first one wins ties. If nothing is open and current had no neighbors to add, it steps
	 * back to the already closed ancestor. A step with no ancestor gives null.
	 */
	private PathStep calculate(PathStep current, float endx, float endy, ArrayList<Vertex> vertexList) {
		closedList.add(current);
		openList.remove(current);
		int counter = 0;

		vertices: for (Vertex vertex : vertexList) {

			if (vertex.getX() == current.getX() && vertex.getY() == current.getY()) {
				neighbors: for (Vertex neighbor : vertex._neighbors) {

					for (PathStep closedStep : closedList) {
						if (neighbor.getX() == closedStep.getX() && neighbor.getY() == closedStep.getY()) {
							continue neighbors;
						}
					}

					for (PathStep openStep : openList) {
						if (neighbor.getX() == openStep.getX() && neighbor.getY() == openStep.getY()) {
							float g = current.G + calcG(openStep, current);
							if (g < openStep.G) {
								openStep._ancestor = current;
								openStep.G = g;
								openStep.F = openStep.G + openStep.H;
							}
							counter++;
							continue neighbors;
						}
					}

					PathStep newStep = new PathStep(neighbor.getVector());
					newStep._ancestor = current;
					newStep.G = newStep._ancestor.G + calcG(newStep, newStep._ancestor);
					newStep.H = (int) Math.sqrt(Math.pow(newStep.getX() - endx, 2) + Math.pow(newStep.getY() - endy, 2));
					newStep.F = newStep.G + newStep.H;
					openList.add(newStep);

					counter++;
				}
				break vertices;
			}
		}

		// Select the best F (next)
		float currentF = 1000000;
		PathStep best = null;
		for (PathStep step : openList) {
			if (step.F < currentF) {
				currentF = step.F;
				best = step;
			}
		}

		if (best != null) {
			return best;
		}

		if (counter == 0 && current._ancestor != null) {
			return current._ancestor;
		}

		return null;
	}

	/**
	 * Reverses the _ancestor chain in place and returns its former root. For example, goal chain E
	 * to M to S becomes S to M to E, and S is returned. Recursion depth equals path length, and
	 * the result passes through finalStep, so calls must not overlap.
	 */
	public PathStep invertPath(PathStep step) {
		_internalInvert(step);
		return finalStep;
	}

	private PathStep finalStep = null;

	private PathStep _internalInvert(PathStep step) {
		if (step._ancestor == null) {
			finalStep = step;
			return step;
		} else {
			_internalInvert(step._ancestor)._ancestor = step;
			step._ancestor = null;
		}
		return step;
	}

	/**
	 * Draws a box at (x, 0, y) for each vertex and a green line to the next polygon vertex, raised
	 * 2 units in y.
	 */
	public void drawPolygon(Polygon p, Node polyNode) {
		for (Vertex v : p.getAllVertices()) {

			Geometry box = _dumGen.createBox();
			box.setLocalTranslation(v.getX(), 0, v.getY());
			Vector3f start = new Vector3f(v._neighbors.get(1).getX(), 0, v._neighbors.get(1).getY());
			Geometry line = _dumGen.createLine("wtf", box.getLocalTranslation(), start);
			line.setLocalTranslation(line.getLocalTranslation().add(0, 2, 0));
			line.setMaterial(_matGen.createColor(ColorRGBA.Green));

			polyNode.attachChild(line);
			polyNode.attachChild(box);

		}
	}

	/**
	 * Returns the boundary point of the first polygon that reports one, with x and z set and y 0,
	 * or null.
	 */
	public Vector3f isPointInPolygon(Vector3f point, List<Polygon> list) {
		Vector2f result = null;
		for (Polygon p : list) {
			result = isPointInPolygon(point, p);
			if (result != null) {
				Vector3f t = new Vector3f();
				t.x = result.getX();
				t.z = result.getY();
				return t;
			}
		}
		return null;
	}

	public Vector2f isPointInPolygon(Vector3f point, Polygon p) {
		return isPointInPolygon(new Vector2f(point.x, point.z), p);
	}

	/**
	 * Finds the nearest perpendicular foot on any edge running from _neighbors.get(0) to a vertex,
	 * whose segment from point crosses no other edge. It also finds the nearest vertex overall. If
	 * point turns counterclockwise from that edge, it returns whichever of the two is closer;
	 * otherwise, or when there is no foot, it returns null.
	 */
	public Vector2f isPointInPolygon(Vector2f point, Polygon p) {
		float minDistance = 1000000;
		Vertex nearestRightV = null;
		Vector2f returnValue = null;
		Vector2f result = null;
		float polyVertDistance = 1000000;
		Vector2f nearestPolygonVertex = null;

		for (Vertex v : p.getAllVertices()) {
			float distanceToVertex = v.getVector().distance(point);
			if (distanceToVertex < polyVertDistance) {
				polyVertDistance = distanceToVertex;
				nearestPolygonVertex = v.getVector();
			}
			Vertex v1 = v._neighbors.get(0);
			result = findNearestPerpendicularPointOfPolygonEdges(point, v1.getVector(), v.getVector());
			if (result != null) {
				if (!isEdgeCrossingPolygonWithoutCheck(p, point, result, v1)) {
					float distance = result.distance(point);
					if (minDistance > distance) {
						minDistance = distance;
						returnValue = result;
						nearestRightV = v;
					}
				}
			}
		}

		if (nearestRightV == null) {
			return returnValue;
		}

		// Check direction of vectors
		// 1=counterclockwise,-1=clockwise,0=colinear
		int endResult = FastMath.counterClockwise(nearestRightV._neighbors.get(0).getVector(),
				nearestRightV.getVector(), point);

		if (endResult == 1) {
			if (minDistance < polyVertDistance) {
				return returnValue;
			} else {
				return nearestPolygonVertex;
			}
		} else {
			return null;
		}

	}

	/**
	 * Moves from point along the unit normal (yV, -xV) by c onto the edge's line. The foot is
	 * returned only if it lies within the segment, ends included, checked on x or, for a vertical
	 * edge, on y. For example, start (0,0), end (4,0) and point (2,3) give xV 1, yV 0, c 3 and
	 * foot (2,0).
	 */
	private Vector2f findNearestPerpendicularPointOfPolygonEdges(Vector2f point, Vector2f vecStart, Vector2f vecEnd) {

		float vecLength = vecEnd.distance(vecStart);
		float xV = (vecEnd.x - vecStart.x) / vecLength;
		float yV = (vecEnd.y - vecStart.y) / vecLength;
		float c;
		if (yV != 0) {
			c = (-point.x + ((xV / yV) * (point.y - vecStart.y)) + vecStart.x) / (yV + (xV * xV / yV));
		} else {
			c = (point.y - vecStart.y) / xV;
		}

		float crossX = (yV * c) + point.x;
		float crossY = (-xV * c) + point.y;

		Vector2f crossSomewhere = new Vector2f(crossX, crossY);
		if (vecStart.x > vecEnd.x) {
			if (crossSomewhere.x <= vecStart.x && crossSomewhere.x >= vecEnd.x) {
				// point on vector, is there a nearer one?
				return crossSomewhere;
			} else {
				return null;
			}
		} else if (vecStart.x < vecEnd.x) {
			if (crossSomewhere.x >= vecStart.x && crossSomewhere.x <= vecEnd.x) {
				return crossSomewhere;
			} else {
				return null;
			}
		} else if (vecStart.y > vecEnd.y) {
			if (crossSomewhere.y <= vecStart.y && crossSomewhere.y >= vecEnd.y) {
				return crossSomewhere;
			} else {
				return null;
			}
		} else {
			if (crossSomewhere.y >= vecStart.y && crossSomewhere.y <= vecEnd.y) {
				return crossSomewhere;
			} else {
				return null;
			}
		}
	}

	/**
	 * Unlike isEdgeCrossingPolygon, edges that share an endpoint are not skipped. Only the edge
	 * leaving leftPoint, which holds the foot, is excluded.
	 */
	private boolean isEdgeCrossingPolygonWithoutCheck(Polygon p, Vector2f start, Vector2f end, Vertex leftPoint) {
		boolean result = false;
		for (Vertex v : p.getAllVertices()) {
			if (v == leftPoint) {
				continue;
			}
			result |= MathHelper.crossingLines(start, end, v.getVector(), v._neighbors.get(1).getVector());
		}
		return result;
	}

}
