/*
 * Runs a particle test scene with a smoke emitter, a grid, a sky and a water processor, plus a
 * water debris burst that is rebuilt on a timer. Debris complexes hang under the mission data's
 * particle node, and a ParticleState updates that node every frame.
 */
package de.talneBex.pirateHell.factory;

import com.jme3.effect.ParticleEmitter;
import com.jme3.post.FilterPostProcessor;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.pirateHell.state.ParticleState;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class TestParticleFactory extends DebugPirateApplication {

	@Needed
	public ParticleFactory _partFact;
	@Needed
	public MissionData _missionData;
	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public ModelFactory _modFact;
	@Needed
	public ProcessorFilterFactory _procFiltFactory;

	public TestParticleFactory() {

		_context._components.add(new ParticleFactory());
		_context._components.add(new MissionData());
		_context._components.add(new ModelFactory());
		_context._components.add(new ProcessorFilterFactory());
		// VSync ties the frame rate to the display refresh; wiring is left to simpleInitApp in
		// this test.
		settings.setVSync(true);
	}

	@Override
	public void simpleInitApp() {
		// Wiring runs first, before super.simpleInitApp and before any @Needed field is read.
		_context.wireComponents();
		super.simpleInitApp();

		rootNode.attachChild(_missionData._particles);

		ParticleEmitter e = _partFact.createSmoke();
		rootNode.attachChild(e);

		rootNode.attachChild(_dumGen.createJmeGrid(20, 20, 100));
		rootNode.attachChild(_modFact.createSky("brightBlueSky"));
		FilterPostProcessor fpp = _procFiltFactory.createSceneryProcessor(rootNode, false, ProcessorFilterFactory.WATER_TYPE_NORMAL);
		viewPort.addProcessor(fpp);
	}

	ParticleState _pState = new ParticleState();
	/**
	 * Seconds until the next debris burst: the first comes about two seconds after start, later
	 * ones every 8 seconds.
	 */
	float _debrisTimer = 2.0F;

	ParticleComplex _c;

	@Override
	public void simpleUpdate(float tpf) {
		// The old complex is detached before the new one is made, so only one debris complex sits
		// under the particle node. With tpf 0.5 the timer reads -0.5 at the start of the sixth
		// frame, which fires the burst and resets it to 8.
		if (_debrisTimer < 0) {
			if (_c != null) {
				_c.removeFromParent();
			}
			_c = _partFact.createWaterDebris(5.0f);
			_missionData._particles.attachChild(_c);
			_c.emitAllParticles();
			_debrisTimer = 8.0F;
		}
		// Runs every frame, including frames where no burst fires.
		_pState.updateParticleNode(_missionData._particles, tpf);
		_debrisTimer -= tpf;
		super.simpleUpdate(tpf);
	}

	public static void main(String[] args) {
		new TestParticleFactory().start();
	}

}
