/*
 * Builds placeholder geometry (boxes, lines, grids, a quad and an axis cross), each with a
 * material attached. _application supplies the AssetManager for the unshaded materials made here,
 * while createCoordCross and createQuad take their materials from _matGen. Both fields are set
 * either by the context through @Needed or by initComponents.
 */
package de.talneBex.toolBox.generators;

import com.jme3.app.Application;
import com.jme3.asset.AssetManager;
import com.jme3.bounding.BoundingBox;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.debug.Arrow;
import com.jme3.scene.debug.Grid;
import com.jme3.scene.shape.Box;
import com.jme3.scene.shape.Line;
import com.jme3.scene.shape.Quad;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;

import java.util.logging.Logger;

@Component
public class DummyGeomGenerator {

	private static Logger log = Logger.getLogger(DummyGeomGenerator.class
			.getName());

	@Needed
	public Application _application;
	@Needed
	public MaterialGenerator _matGen;

	public AssetManager getAssetManager() {
		return _application.getAssetManager();
	}

	/**
	 * A null matGen keeps whatever _matGen already held and only logs a warning.
	 */
	public void initComponents(Application app, MaterialGenerator matGen) {
		_application = app;
		if (matGen == null) {
			log.warning("MaterialGenerator is null. Cannot init Components");
		} else {
			_matGen = matGen;
		}
	}

	public Geometry createBox() {

		Geometry g = new Geometry("testBox");
		// Half extents of 0.5 give a unit cube centred on the origin; the null colour makes it
		// red.
		Box b = new Box(Vector3f.ZERO, 0.5f, 0.5f, 0.5f);
		g.setMesh(b);
		g.setMaterial(createDummyMaterial(null));
		return g;
	}

	public Geometry createBox(float x, float y, float z) {
		// Extents are half sizes, so (1, 2, 3) gives a 2×4×6 box; updateGeometry rebuilds the mesh
		// from them.
		Geometry g = createBox();
		((Box) g.getMesh()).xExtent = x;
		((Box) g.getMesh()).yExtent = y;
		((Box) g.getMesh()).zExtent = z;
		((Box) g.getMesh()).updateGeometry();
		return g;
	}

	public Geometry createLine(String name) {
		return createLine(name, new Vector3f(50, 50, 50), new Vector3f(-50, -50,
				-50));
	}

	public Geometry createLine(String name, Vector3f start, Vector3f end) {
		Geometry g = new Geometry(name);

		Line l = new Line(start, end);
		g.setMesh(l);
		g.setMaterial(createDummyMaterial(ColorRGBA.Yellow));
		return g;
	}

	public Geometry createLine(String name, Vector2f start, Vector2f end) {
		// Maps 2D (x, y) onto the ground plane as (x, 0, y).
		Vector3f one = new Vector3f(start.x, 0, start.y);
		Vector3f two = new Vector3f(end.x, 0, end.y);
		return createLine(name, one, two);
	}

	public Node createMeshGrid() {

		Node grid = new Node("grid");
		// Each of the 21 passes adds one bar along Z and one along X at offset i*10-90. With half
		// length 100 centred on 10, both sets span -90 to 110, forming a grid 10 units apart. The
		// two bars of a pass share one material.
		for (int i = 0; i <= 20; i++) {
			Material mat1 = createDummyMaterial(ColorRGBA.Gray);
			Geometry geom = new Geometry("box");
			Box b = new Box(new Vector3f(i * 10 - 90, 0f, 10), .1f, .1f, 100f);
			geom.setMesh(b);
			geom.setMaterial(mat1);
			grid.attachChild(geom);

			geom = new Geometry("box");
			b = new Box(new Vector3f(10, 0f, i * 10 - 90), 100f, .1f, .1f);
			geom.setMesh(b);
			geom.setMaterial(mat1);
			grid.attachChild(geom);

		}
		return grid;
	}

	public Geometry createJmeGrid(int xLines, int yLines, int size) {
		Grid gridMesh = new Grid(xLines, yLines, size);
		Material mat = createDummyMaterial(ColorRGBA.Blue);
		Geometry grid = new Geometry("ggg");
		grid.setMaterial(mat);
		grid.setMesh(gridMesh);
		return grid;
	}

	public Node createCoordCross(int size) {
		Node node = new Node("coordCross");
		Geometry geom = new Geometry("xLine");
		geom.setMaterial(_matGen.createAdditiveAlphaColor(ColorRGBA.Red));
		// Arrows of length size start at the origin: X is red, Y blue and Z green.
		geom.setMesh(new Arrow(Vector3f.UNIT_X.mult(size)));
		node.attachChild(geom);
		
		geom = new Geometry("yLine");
		geom.setMaterial(_matGen.createAdditiveAlphaColor(ColorRGBA.Blue));
		geom.setMesh(new Arrow(Vector3f.UNIT_Y.mult(size)));
		node.attachChild(geom);
		
		geom = new Geometry("zLine");
		geom.setMaterial(_matGen.createAdditiveAlphaColor(ColorRGBA.Green));
		geom.setMesh(new Arrow(Vector3f.UNIT_Z.mult(size)));
		node.attachChild(geom);
		
		return node;
	}
	
	public Material createDummyMaterial(ColorRGBA color) {
		Material mat = new Material(getAssetManager(),
				"Common/MatDefs/Misc/Unshaded.j3md");

		if (color != null) {
			mat.setColor("Color", color);

		} else {
			mat.setColor("Color", ColorRGBA.Red);
		}

		return mat;
	}

	public Geometry createQuad(int size) {
		Quad q = new Quad(size, size);
		Geometry g = new Geometry();
		// Rotating -90° about X lays the quad, which spans 0..size in x and y, flat in the XZ
		// plane.
		g.getLocalRotation().fromAngles(-FastMath.HALF_PI, 0, 0);
		g.setMesh(q);
		// The bound is fixed at 9 units each way around the local translation, whatever size is.
		q.setBound(new BoundingBox(g.getLocalTranslation(), 9f, 9f, 9f));
		g.setMaterial(_matGen.createColor(ColorRGBA.Gray));
		return g;
	}
}
