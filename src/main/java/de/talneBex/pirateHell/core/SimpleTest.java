/*
 * A standalone scene for testing a flag mesh. After wiring components, it lays out ten boxes
 * spaced 20 units apart along x and adds a blue wireframe flag. Each frame it moves pairs of flag
 * vertices along x in a sine wave that runs along the flag.
 */
package de.talneBex.pirateHell.core;

import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.scene.Geometry;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.model.scene.MeshFlag;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;

import java.util.ArrayList;

public class SimpleTest extends DebugPirateApplication {

	@Needed public DummyGeomGenerator gen;
	@Needed public MaterialGenerator _matGen;

	ArrayList<Geometry> boxes = new ArrayList<Geometry>();
	MeshFlag meshFlag = null;


	public static void main(String[] args) {
		SimpleTest test = new SimpleTest();
		test.start();
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		// Wiring happens right after the superclass init and before gen and _matGen are first used
		// below.
		this._context.wireComponents();

		for (int i = 0; i < 10; i++) {
			Geometry box = gen.createBox();
			box.move(20*i, 0, 0);
			this.rootNode.attachChild(box);
			this.boxes.add(box);
		}

		Material mat = this._matGen.createColor(ColorRGBA.Blue);
		// Culling is turned off so both faces of the thin flag are drawn, and the wireframe shows
		// the vertex movement.
		mat.getAdditionalRenderState().setFaceCullMode(RenderState.FaceCullMode.Off);
		mat.getAdditionalRenderState().setWireframe(true);

		Geometry flag = new Geometry();
		this.meshFlag = new MeshFlag();
		flag.setMesh(this.meshFlag);
		flag.setMaterial(mat);

		this.rootNode.attachChild(flag);

	}

	float next = 0;
	@Override
	public void simpleUpdate(float tpf) {
		this.next += tpf*2;
		float counter = this.next;

		float offset = 0;
		// i takes the values 0, 2, ..., 18. At i=0 offset is still 0, so vertices 0 and 1 never
		// move. At i=2 offset is 2 and calc gets 1, giving amplitude 3. At i=18 offset is 18,
		// giving amplitude 2+9=11, so the swing grows along the flag.
		for (int i = 0; i < 19; i+=2) {
			if (offset != 0) {
				// Each pair lags the one before it by 0.8 in phase, which turns the sine into a
				// travelling wave.
				counter -= 0.8f;
				float result = calc(counter, offset/2);
				this.meshFlag.setVertexX(i, result);
				this.meshFlag.setVertexX(i+1, result);
			}
			offset += 2f;
		}


		this.meshFlag.setUpdateNeeded();

		super.simpleUpdate(tpf);
	}

	private float calc(float counter, float offset) {
		float ampl = 2 + offset;
		// 6π is three full sine periods, so wrapping the argument does not change the sine value.
		float x = (counter + FastMath.PI*0.25f) % (FastMath.PI*6);
		float result = FastMath.sin(x)*(ampl);
		return result;
	}

}
