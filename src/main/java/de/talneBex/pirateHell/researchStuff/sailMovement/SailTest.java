/*
 * Animates a loaded sail mesh by rewriting its vertex positions every frame with a force that
 * swings between about 5 and 25. Vertices closer to a fixed force point get pushed further. Setup
 * loads the mesh, records the half extents of its bounds and attaches a wireframe copy beside a
 * frigate model. main adds the application itself and its helpers to a context and wires them
 * before start.
 */
package de.talneBex.pirateHell.researchStuff.sailMovement;

import com.jme3.asset.plugins.FileLocator;
import com.jme3.bounding.BoundingBox;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Mesh;
import com.jme3.scene.Spatial;
import com.jme3.scene.VertexBuffer;

import de.talneBex.context.AppContext;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.toolBox.app.CustomApplication;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.LightGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;

public class SailTest extends CustomApplication {

	@Needed
	public DummyGeomGenerator _dumGen;

	@Needed
	public ModelFactory _modFact;

	@Needed
	public LightGenerator _lightGen;

	@Needed
	public MaterialGenerator _matGen;

	public SailTest() {
		super();
		settings.setVSync(true);
	}

	/**
	 * Reads the three components of one vertex; the casts need a float buffer, or they throw.
	 */
	public Vector3f getVertexPosition(int vertexIndex, VertexBuffer vertBuffer) {
		return new Vector3f(
				((Float)vertBuffer.getElementComponent(vertexIndex, 0)).floatValue(), 
				((Float)vertBuffer.getElementComponent(vertexIndex, 1)).floatValue(), 
				((Float)vertBuffer.getElementComponent(vertexIndex, 2)).floatValue());
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		assetManager.registerLocator("assetsDir", FileLocator.class);


		ShipTypes t = new ShipTypes();
		Spatial ship = _modFact.createAIShip(t.get(ShipKey.FREGATE));
		
		rootNode.attachChild(_dumGen.createCoordCross(100));
		Material mat = _matGen.createColor(ColorRGBA.Blue);
		mat.getAdditionalRenderState().setWireframe(true);
		Spatial sail=	assetManager.loadModel("model/testSail.j3o");
		// The loaded model must be a single Geometry, or this cast fails.
		Mesh mesh = ((Geometry) sail).getMesh();
		position = mesh.getBuffer(VertexBuffer.Type.Position);
		
		// The new geometry shares the mesh, so later edits to the position buffer show up on it.
		Geometry sailGeom=new Geometry();
		sailGeom.setMesh(mesh);
		sailGeom.rotate(0, (float) -Math.PI / 2, 0);
		sailGeom.setMaterial(mat);
		
		
		// Bounding box extents are half sizes. They set the reference distance that scales vertex
		// displacement.
		BoundingBox v = (BoundingBox) sailGeom.getModelBound();
		
		zExtend = v.getZExtent();
		yExtend = v.getYExtent();
		rootNode.attachChild(sailGeom);
		rootNode.attachChild(ship);
		rootNode.addLight(_lightGen.createDirectLight());

	}

	float force = 30f;
	float forceChangeSpeed = 1f;
	boolean lowering = true;
	VertexBuffer position;
	float zExtend = 0f;
	float yExtend = 0f;

	@Override
	public void simpleUpdate(float tpf) {
		super.simpleUpdate(tpf);
		// Distances are measured in the mesh's (z, y) plane from this point.
		Vector2f forcePoint = new Vector2f(0, -5);
		// While lowering, the change speed rises back toward 1 above 20 and drops toward 0.1 below
		// 10, easing the fall. For example, from 30 at tpf 0.016 force drops 0.16 per frame, and
		// it turns around once below 5.
		if (lowering) {
			if (force < 10f) {
				forceChangeSpeed -= tpf;
			}

			if (forceChangeSpeed <= 0.1f) {
				forceChangeSpeed = 0.1f;

			}

			if (force > 20f) {
				forceChangeSpeed += tpf;
			}

			if (forceChangeSpeed > 1f) {
				forceChangeSpeed = 1f;
			}

			force -= tpf * 10 * forceChangeSpeed;
			if (force < 5f) {
				lowering = false;
			}
		} else {
			// Rising mirrors lowering: fast below 10, slowing above 20, and turning back once
			// above 25.
			if (force < 10f) {
				forceChangeSpeed += tpf;
			}

			if (forceChangeSpeed > 1f) {
				forceChangeSpeed = 1f;
			}

			if (force > 20f) {
				forceChangeSpeed -= tpf;
			}
			if (forceChangeSpeed < 0.1f) {
				forceChangeSpeed = 0.1f;

			}

			force += tpf * 10 * forceChangeSpeed;
			if (force > 25f) {
				lowering = true;
			}

		}
		// This assumes a 6 by 6 grid stored row by row, so vertex index is i * 6 + j.
		int vertexPerSide = 6;
		for (int i = 0; i < vertexPerSide; i++) {
			for (int j = 0; j < vertexPerSide; j++) {
				// The last row, indices 30 to 35, is never moved.
				if (i == (vertexPerSide - 1)) {
					continue;
				}
				Vector3f vertexPos = getVertexPosition(i * vertexPerSide + j,
						position);
				Vector2f vertPos2f = new Vector2f(vertexPos.z, vertexPos.y);
				Vector2f maxDistance = new Vector2f(zExtend, yExtend);
				// The ratio is 0 at the force point and 1 at the extent corner. For example, with
				// force 20 and ratio 0.25, the vertex gets 15. Vertices beyond the corner get
				// negative values.
				float factor = vertPos2f.distance(forcePoint) / maxDistance.distance(forcePoint) ;
				float z =  force * (1f - factor);
				// The displacement goes into component 0, the mesh x axis, replacing the old value
				// rather than adding to it.
				position.setElementComponent(i * vertexPerSide + j, 0, z);
			}
		}

		// Without this flag the changed buffer is not uploaded, and the sail would not move on
		// screen.
		position.setUpdateNeeded();
	}

	public static void main(String[] args) {
		SailTest test = new SailTest();
		AppContext context = new AppContext();
		// The application is itself a component, so its Needed fields are filled by wiring before
		// simpleInitApp uses them.
		context._components.add(test);
		context._components.add(new ModelFactory());
		context._components.add(new MaterialGenerator());
		context._components.add(new DummyGeomGenerator());
		context._components.add(new LightGenerator());
		context.wireComponents();
		test.start();
	}

}
