/*
 * Loads the sail mesh, prints part of its index buffer, and shows it in wireframe. A 6 by 6 grid
 * of boxes 20 units apart is built and handed to a SailSystem. Each frame, that system moves the
 * boxes under gravity, a constant z push and neighbour distance constraints.
 */
package de.talneBex.pirateHell.researchStuff.sailMovement;

import com.jme3.asset.plugins.FileLocator;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Mesh;
import com.jme3.scene.Spatial;
import com.jme3.scene.VertexBuffer;

import de.talneBex.context.AppContext;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.toolBox.app.CustomApplication;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.LightGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;

import java.util.ArrayList;

public class SailTest2 extends CustomApplication {

	@Needed
	public DummyGeomGenerator _dumGen;

	@Needed
	public ModelFactory _modFact;

	@Needed
	public LightGenerator _lightGen;

	@Needed
	public MaterialGenerator _matGen;

	public SailSystem _sailSystem;

	public SailTest2() {
		super();
		settings.setVSync(true);
	}

	public Vector3f getVertexPosition(int vertexIndex, VertexBuffer vertBuffer) {
		return new Vector3f(
				((Float) vertBuffer.getElementComponent(vertexIndex, 0))
						.floatValue(),
				((Float) vertBuffer.getElementComponent(vertexIndex, 1))
						.floatValue(),
				((Float) vertBuffer.getElementComponent(vertexIndex, 2))
						.floatValue());
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		assetManager.registerLocator("assetsDir", FileLocator.class);

		Material mat = _matGen.createColor(ColorRGBA.Blue);
		mat.getAdditionalRenderState().setWireframe(true);
		Spatial sail = assetManager.loadModel("model/testSail.j3o");
		Mesh mesh = ((Geometry) sail).getMesh();

		// print the first entries of the index buffer
		VertexBuffer buff = mesh.getBuffer(VertexBuffer.Type.Index);
		// Reads 36 entries of three components each, so the index buffer must hold at least that
		// many.
		for (int i = 0; i < 36; i++) {
			System.out.print(buff.getElementComponent(i, 0) + ":");
			System.out.print(buff.getElementComponent(i, 1) + ":");
			System.out.print(buff.getElementComponent(i, 2));
			System.out.println();
		}

		Geometry sailGeom = new Geometry();
		sailGeom.setMesh(mesh);
		sailGeom.rotate(0, (float) -Math.PI / 2, 0);
		sailGeom.setMaterial(mat);

		rootNode.attachChild(sailGeom);

		rootNode.addLight(_lightGen.createDirectLight());

		ArrayList<Geometry> boxes = new ArrayList<>();

		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				Geometry g = _dumGen.createBox();
				// Column j runs along x and row i along y, matching SailSystem's index i * 6 + j.
				// Boxes 0, 5, 30 and 35 sit at the four corners SailSystem pins in place.
				g.setLocalTranslation(j * 20, i * 20, 0);
				boxes.add(g);
				rootNode.attachChild(g);
			}
		}

		// Created only after the boxes are placed, because the constructor takes their current
		// translations and the 20 unit neighbour distances as rest lengths.
		_sailSystem = new SailSystem(boxes);
	}

	@Override
	public void simpleUpdate(float tpf) {
		super.simpleUpdate(tpf);
		// Each frame runs forces, constraints, then the position step with this frame's tpf.
		_sailSystem.update(tpf);

	}

	public static void main(String[] args) {
		SailTest2 test = new SailTest2();
		AppContext context = new AppContext();
		// The application is added to the context so wiring fills its Needed fields before start
		// calls simpleInitApp.
		context._components.add(test);
		context._components.add(new ModelFactory());
		context._components.add(new MaterialGenerator());
		context._components.add(new DummyGeomGenerator());
		context._components.add(new LightGenerator());
		context.wireComponents();
		test.start();
	}

}
