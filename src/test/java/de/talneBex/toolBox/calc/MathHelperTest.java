/*
 * Checks that calcFaculty(5, 0) gives 5·4·3·2·1 = 120.
 */
package de.talneBex.toolBox.calc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathHelperTest {

	@Test
	public void theFacultyMultipliesDownToTheStop() {
		assertEquals(120, MathHelper.calcFaculty(5, 0));
	}
}
