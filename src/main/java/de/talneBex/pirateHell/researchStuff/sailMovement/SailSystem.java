package de.talneBex.pirateHell.researchStuff.sailMovement;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;

import java.util.List;

/**
 * Cloth of particles on a square grid, joined by distance constraints and moved by Verlet
 * integration; particle i is the geometry at index i of the list.
 */
public class SailSystem {
    // parameters
    public Vector3f[] _m_x; // positions (y)
    public Vector3f[] _m_oldX; // previous positions (y_0)
    public Vector3f[] _m_a;

    public Vector3f _gravity   = new Vector3f(0f, -10.1f, 0f);

    public List<Geometry> _list;

    /** Constraint used */
    public Constraint[] _constraint;

    /** Number of particles */
    public int _particles = 0;

    public SailSystem(List<Geometry> list) {
        _list = list;
        // get number of particles
        _particles = list.size();
        // create arrays with particles number as size
        _m_x = new Vector3f[list.size()];
        _m_oldX = new Vector3f[list.size()];
        _m_a = new Vector3f[list.size()];

        // save postitions in array
        for (int i = 0; i < list.size(); i++) {
            // getLocalTranslation hands out the spatial's own vector, so both arrays start with
            // the same object and the first Verlet step sees zero velocity.
            _m_x[i] = list.get(i).getLocalTranslation();
            _m_oldX[i] = list.get(i).getLocalTranslation();
        }

        // create stablizing constraints

        // get side count
        int sideCount = (int) FastMath.sqrt(list.size());
        // allocate list
        _constraint = new Constraint[(int) (sideCount * (sideCount - 1) * 2)];
        // counter
        int cCounter = 0;
        // for all particles
        for (int i = 0; i < list.size(); i++) {
            // calculate index
            int x = i % sideCount;
            int y = i / sideCount;

            // Each grid edge gets one constraint: the top row links right, the left column down,
            // every other particle left and up. With 6 per side that is 5 + 5 + 25 * 2 = 60, the
            // array size; a size that is not a perfect square overflows it.
            if (y == 0) {
                // top edge, so one right
                if (x == sideCount - 1) {
                    // right edge so nobody there
                    continue;
                }
                // get right neighbor and distance between
                float distance = _m_x[i].distance(_m_x[i + 1]);
                // combine to list
                Constraint c = new Constraint(i, i + 1, distance);
                _constraint[cCounter++] = c;
            }
            if (x == 0) {
                // left edge, so one down
                if (y == sideCount - 1) {
                    // bottom edge no one down
                    continue;
                }
                // With x == 0, y * sideCount is i itself.
                float distance = _m_x[(int) (y * sideCount)]
                        .distance(_m_x[(int) ((y + 1) * sideCount)]);
                // combine to list
                Constraint c = new Constraint(y * sideCount, (y + 1)
                        * sideCount, distance);
                _constraint[cCounter++] = c;
            }

            if (x != 0 && y != 0) {
                float distance = _m_x[i].distance(_m_x[i - 1]);
                Constraint c = new Constraint(i, i - 1, distance);
                _constraint[cCounter++] = c;

                distance = _m_x[i].distance(_m_x[i - sideCount]);
                c = new Constraint(i, i - sideCount, distance);
                _constraint[cCounter++] = c;
            }

        }

        System.out.println("done");

    }

    public void update(float tpf) {

        // calculate forces
        accumulateForces();
        // want to stay in one place so check contraints
        satisfyConstraint();
        // move particles
        verlet(tpf);
    }

    /**
     * New position = x + (x - oldX) + a * tpf^2, so velocity lives only in the gap to the previous
     * position. With tpf 0.016 and a.y -10.1, gravity adds about -0.0026 per step.
     */
    public void verlet(float tpf) {
        for (int i = 0; i < _particles; i++) {
            // for each particle
            // get pos
            Vector3f x = _m_x[i];
            // save current position
            Vector3f temp = x.clone();
            // get old
            Vector3f oldX = _m_oldX[i];
            // get acceleration
            Vector3f a = _m_a[i];
            // calculate new position
            x.addLocal(x.subtract(oldX).add(a.mult(tpf * tpf)));
            _m_x[i] = x;// local translation is the same as vector
            // temp was cloned before addLocal, so the previous position stays apart from the moved
            // vector.
            _m_oldX[i] = temp;

            // Setting the translation again makes the spatial refresh its transform after the
            // in-place change.
            _list.get(i).setLocalTranslation(x);
        }
    }

    // dirty and quick
    int ITERATIONS = 1;

    /**
     * Each constraint moves both ends half its error along their line: rest 20, length 22 gives
     * diff 0.0909, so each end moves 1 toward the other. Length 0 divides by zero. The pinned
     * indices are corners only on a 6 by 6 grid.
     */
    public void satisfyConstraint() {
        for (int j = 0; j < ITERATIONS; j++) {
            for (int i = 0; i < _constraint.length; i++) {
                // for each constraint
                Constraint c = _constraint[i];
                // get particles
                Vector3f x1 = _m_x[c._particleA];
                Vector3f x2 = _m_x[c._particleB];

                // get diff between particles
                Vector3f delta = x2.subtract(x1);
                // get length
                float deltaLength = delta.length();
                // get diff scalar between
                float diff = (deltaLength - c._restLength) / deltaLength;
                // move both particles
                x1.addLocal(delta.mult(0.5f * diff));
                x2.subtractLocal(delta.mult(0.5f * diff));
            }
            // corners stay on
            _m_x[30].set(0,100,0);
            _m_x[35].set(100,100,0);
            _m_x[0].set(0,0,0);
            _m_x[5].set(100,0,0);
        }
    }

    public void accumulateForces() {
        // accumulate all forces
        for (int i = 0; i < _particles; i++) {
            // Cloned so the z write below leaves the shared _gravity unchanged; acceleration is
            // replaced each frame, not summed.
            _m_a[i] = _gravity.clone();
            _m_a[i].z = 20f;
        }
    }

    /**
     * Private constraint class
     */
    private class Constraint {
        // the 2 particles
        int _particleA, _particleB;
        // the distance before force
        float _restLength;

        public Constraint(int particleA, int particleB, float distance) {
            super();
            _particleA = particleA;
            _particleB = particleB;
            _restLength = distance;
        }

    }

}
