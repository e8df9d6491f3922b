/*
 * Constant tables of Vector3f points that ShipTypes hands to ship configs as their cannon shot
 * positions; BRIG, FREG, BOSS_GHOST, BOSS_KNIGHT and the three player tables are each shared by
 * one or more ship kinds. The arrays are final only as references, so their slots and the Vector3f
 * objects in them can still be changed. Each table is shared by every ship that uses it, so
 * changing an element in place changes all of those ships at once. Every point has a positive z.
 */
package de.talneBex.pirateHell.data;

import com.jme3.math.Vector3f;

public class ShotPositions {

	/**
	 * Four points at nearly the same height and z, ordered from +x to -x; used by both briggs, the
	 * siege ship and both minion kinds.
	 */
	public static final Vector3f[] BRIG = { new Vector3f(24.793f, 12.466f,
			19.091f), new Vector3f(9.956f, 12.402f, 19.032f), new Vector3f(
			-6.092f, 12.402f, 19.250f), new Vector3f(-22.851f, 12.416f,
			18.741f) };
	
	/**
	 * Twelve points in pairs, one low at y 13.830 and one higher near y 21, stepping along x from
	 * about -42 to 41.
	 */
	public static final Vector3f[] BATTLE = { new Vector3f(-34.466f,13.830f,25.403f), 
		new Vector3f(-42.484f,21.465f,22.950f), new Vector3f(-19.018f,13.830f,26.824f),
		new Vector3f(-26.404f,21.465f,24.157f), new Vector3f(-4.157f,13.830f,27.371f), new Vector3f(-11.337f,20.990f,25.036f),
	new Vector3f(11.195f,13.830f,27.138f), new Vector3f(3.160f,20.990f,25.238f), new Vector3f(25.945f,13.830f,26.449f),
	new Vector3f(19.092f,20.990f,24.873f), new Vector3f(41.048f,13.830f,25.184f), new Vector3f(33.500f,21.386f,23.909f),
	};
	
	public static final Vector3f[] FLAG = { new Vector3f(49.944f,32.783f,17.863f), 
		new Vector3f(40.530f,13.830f,22.497f), new Vector3f(25.427f,13.830f,23.762f),
		new Vector3f(10.678f,13.830f,24.451f), new Vector3f(10.740f,27.408f,20.516f), 
		new Vector3f(-4.675f,13.830f,24.684f), new Vector3f(-19.536f,13.830f,24.137f), new Vector3f(-34.984f,13.830f,22.716f)
	};
	
	/**
	 * Six points at one height (y 13.830), ordered from +x to -x and shared by both frigates and
	 * the racing ship.
	 */
	public static final Vector3f[] FREG = { new Vector3f(34.970f, 13.830f,
			19.901f), new Vector3f(19.867f, 13.830f, 20.554f), new Vector3f(
			5.117f, 13.830f, 21.244f), new Vector3f(-10.235f, 13.830f, 21.477f),
			new Vector3f(-25.096f, 13.830f, 20.929f), new Vector3f(-40.544f,
					13.830f, 20.018f) };

	/**
	 * Holds 24 points for five bosses: ten pairs with nearly the same x at two heights, plus four
	 * single points at z 27.557 that sit higher than the pairs.
	 */
	public final static Vector3f[] BOSS_GHOST = {
		new Vector3f(-54.948f, 35.111f, 34.354f),
		new Vector3f(-54.948f, 21.412f, 39.650f),

		new Vector3f(-58.548f, 63.660f, 27.557f),

		new Vector3f(-39.488f, 19.309f, 41.314f),
		new Vector3f(-39.488f, 33.434f, 36.394f),

		new Vector3f(-24.281f, 32.659f, 36.193f),
		new Vector3f(-24.281f, 18.534f, 41.594f),

		new Vector3f(-9.281f, 30.961f, 36.796f),
		new Vector3f(-9.281f, 16.918f, 41.902f),

		new Vector3f(5.295f, 30.186f, 36.595f),
		new Vector3f(5.295f, 16.143f, 41.785f),

		new Vector3f(-7.185f, 46.361f, 27.557f),

		new Vector3f(15.573f, 45.742f, 27.557f),

		new Vector3f(20.425f, 16.143f, 41.598f),
		new Vector3f(20.425f, 30.186f, 36.356f),

		new Vector3f(33.998f, 30.186f, 36.109f),
		new Vector3f(33.998f, 16.143f, 41.152f),

		new Vector3f(39.304f, 45.742f, 27.557f),

		new Vector3f(48.897f, 30.990f, 34.327f),
		new Vector3f(48.620f, 16.948f, 39.980f),

		new Vector3f(64.526f, 31.928f, 32.664f),
		new Vector3f(64.526f, 17.885f, 38.380f),

		new Vector3f(79.845f, 32.997f, 30.873f),
		new Vector3f(79.845f, 18.904f, 37.024f) };

	/**
	 * Holds 14 points for the knight boss and its leftover; x rises from about -61 to 57 while the
	 * heights mostly alternate between about 20 and 10.
	 */
	public final static Vector3f[] BOSS_KNIGHT = {
		new Vector3f(-60.761f, 22.909f, 28.037f),
		new Vector3f(-52.135f, 10.983f, 33.756f),

		new Vector3f(-41.506f, 21.600f, 33.113f),
		new Vector3f(-32.239f, 9.745f, 34.487f),

		new Vector3f(-21.700f, 20.007f, 33.304f),
		new Vector3f(-12.190f, 7.989f, 35.286f),

		new Vector3f(-1.656f, 19.150f, 33.748f),
		new Vector3f(8.119f, 8.246f, 34.605f),

		new Vector3f(19.169f, 20.102f, 32.901f),
		new Vector3f(29.187f, 9.366f, 33.627f),

		new Vector3f(37.314f, 20.855f, 32.366f),
		new Vector3f(48.423f, 10.376f, 32.144f),

		new Vector3f(56.826f, 21.171f, 30.510f),
		new Vector3f(56.826f, 35.111f, 34.354f) };
	
	
	/**
	 * The player tables grow with ship size, with six, nine and fourteen points for the small,
	 * medium and big ship.
	 */
	public final static Vector3f[] PLAYER_SMALL = new Vector3f[]{
		new Vector3f(-46.860f, 19.080f, 19.828f),
		new Vector3f(-27.836f, 12.270f, 22.068f),
		
		new Vector3f(-8.412f, 11.998f, 22.930f),
		new Vector3f(2.098f,19.450f,21.809f),
		
		new Vector3f(10.506f,12.198f,22.335f),
		new Vector3f(28.358f,14.805f,20.648f)
	};
	
	public final static Vector3f[] PLAYER_MEDIUM = new Vector3f[]{
		new Vector3f(-63.867f,28.674f,20.461f),
		new Vector3f(-48.099f,27.409f,21.660f),
		
		new Vector3f(-37.899f,19.386f,25.464f),
		new Vector3f(-22.492f,18.285f,26.044f),
		
		new Vector3f(-4.534f,17.656f,26.224f),
		new Vector3f(5.209f,28.568f,19.315f),
		
		new Vector3f(14.377f,18.160f,26.605f),
		new Vector3f(30.710f,19.983f,24.110f),
		
		new Vector3f(42.054f,27.117f,21.301f)
	};
	
	public final static Vector3f[] PLAYER_BIG = new Vector3f[]{
		new Vector3f(-54.115f,23.942f,28.656f),
		new Vector3f(-46.265f,32.313f,26.082f),
		
		new Vector3f(-47.974f,10.660f,32.746f),
		new Vector3f(-37.301f,21.652f,30.212f),
		
		new Vector3f(-31.056f,31.143f,27.032f),
		new Vector3f(-30.732f,8.792f,34.363f),
		
		new Vector3f(-18.380f,32.041f,18.517f),
		new Vector3f(-9.753f,7.843f,34.769f),
		
		new Vector3f(-0.446f,18.517f,32.041f),
		new Vector3f(9.572f,6.917f,34.576f),
		
		new Vector3f(18.333f,18.517f,31.520f),
		new Vector3f(26.776f,7.523f,33.598f),
		
		new Vector3f(37.027f,19.885f,30.160f),
		new Vector3f(43.764f,29.770f,26.145f)
	};
	
	

}
