/*
 * Static 2D helpers on Vector2f: signed angles around a root point, point-in-quad and
 * segment-crossing tests built on FastMath.counterClockwise, and a partial factorial.
 */
package de.talneBex.toolBox.calc;

import com.jme3.math.FastMath;
import com.jme3.math.Vector2f;

public class MathHelper {

	/**
	 * Multiplies value down to stop+1. For example, (5, 2) gives 5*4*3 = 60 and (5, 0) gives 120.
	 * value must start at least at 1 and at stop+1 to reach an end case.
	 */
	public static int calcFaculty(int value, int stop) {
		if (!(value == 1) && !(value == stop + 1)) {
			// value-- feeds the old value into the product and passes the decremented value to the
			// recursion.
			return value = value-- * calcFaculty(value, stop);
		} else {
			return value;
		}
	}



	public static float calcAngleBetween(Vector2f root, float rootAngle, Vector2f side) {
	
		// The front is a point 10 units from root in rootAngle's direction.
		Vector2f lookAt = createPointFromAngle(rootAngle, 10);
		lookAt.addLocal(root);
		return calcAngleBetween(root, lookAt, side);
	}

	public static float calcAngleBetween(Vector2f root, Vector2f front, Vector2f side) {

		Vector2f vec1 = new Vector2f(front.x - root.x,front.y - root.y);
		Vector2f vec2 = new Vector2f(side.x - root.x, side.y - root.y);

		float f= vec1.angleBetween(vec2);
		
		// Folds angleBetween's result into [-π, π]; for example, 3π/2 becomes -π/2.
		if(f<-FastMath.PI){
			f+=FastMath.TWO_PI;
		}else if(f>FastMath.PI){
			f+=-FastMath.TWO_PI;
		}
		return f;
	}

	public static Vector2f createPointFromAngle(float angle, float length) {
			// y is negated, so angle π/2 gives (0, -length).
			return new Vector2f(FastMath.cos(angle) * length, -FastMath.sin(angle) * length);
	}
	
	/**
	 * Returns 1 when p is collinear with an edge line met before any side mismatch. Returns 0 once
	 * an edge puts p on another side than the first edge. Otherwise returns the shared side value,
	 * 1 or -1.
	 */
	public static int isPointInQuad(Vector2f vertex1, Vector2f vertex2, Vector2f vertex3, Vector2f vertex4, Vector2f p) {
		int val1 = FastMath.counterClockwise(vertex1, vertex2, p);
		if(val1==0)
		return 1;
		int val2 = FastMath.counterClockwise(vertex2, vertex3, p);
		if(val2==0)
		return 1;
		if(val2!=val1)
		return 0;

		int val3 = FastMath.counterClockwise(vertex3, vertex4, p);
		if(val3==0)
		return 1;

		if(val3!=val1)
		return 0;

		int val4 = FastMath.counterClockwise(vertex4, vertex1, p);
		if(val4==0)
		return 1;

		if(val4!=val1)
		return 0;

		return val4;
		}
	/**
	 * True when each segment's endpoints get different counterClockwise results against the other
	 * segment's line.
	 */
	public static boolean crossingLines(Vector2f lineAA, Vector2f lineAB, Vector2f lineBA, Vector2f lineBB) {
		int a = FastMath.counterClockwise(lineAA, lineAB, lineBA);
		int b = FastMath.counterClockwise(lineAA, lineAB, lineBB);
		if (a != b) {
			a = FastMath.counterClockwise(lineBA, lineBB, lineAA);
			b = FastMath.counterClockwise(lineBA, lineBB, lineAB);
			if (a != b) {
				return true;
			}
		}
		return false;
	}
	public static boolean isLineCrossingQuad(Vector2f lineStart,Vector2f lineEnd,Vector2f quad1,Vector2f quad2,Vector2f quad3,Vector2f quad4) {
		boolean result;
		result = crossingLines(lineStart, lineEnd,quad1,quad2);
		result = result || crossingLines(lineStart, lineEnd,quad2,quad3);
		result = result || crossingLines(lineStart, lineEnd,quad3,quad4);
		result = result || crossingLines(lineStart, lineEnd,quad4,quad1);
		return result;
	}
	
}
