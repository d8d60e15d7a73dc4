/*
 * Statistical and numeric checks of Utilities, written as a JUnit 3 TestCase whose public test*
 * methods are run.
 */
package utilities.tests;

import junit.framework.TestCase;

import utilities.Utilities;
import utilities.stat.ContSeries;

public class UtilitiesTest extends TestCase {

	/**
	 * Tests whether uniform random select returns roughly equal counts for
	 * each of 5 possible values
	 */
	public void testUniformRandomSelect() {
		// Ten million draws put about 2,000,000 in each of the five counts. The bound on their
		// spread, 0.001 × trials = 10,000, is well above the roughly 1,265 per count that a fair
		// draw gives, sqrt(1e7 · 0.2 · 0.8).
		int trials = 10000000;
		double acceptableStDev = 0.001 * trials;
		Integer[] count = { 0, 0, 0, 0, 0 };
		for (int i = 0; i < trials; i++) {
			int value = Utilities.uniformRandomSelect(5);
			// The result indexes a five-element array, so any value outside 0..4 throws.
			count[value]++;
		}
		ContSeries stats = new ContSeries();
		for (int i = 0; i < 5; i++) {
			stats.addValue(count[i].intValue());
		}
		// Test
		double stdDev = stats.getStDev();
		assertTrue("Distribution not uniform", stdDev < acceptableStDev);
	}

	public void testGetOrderOfMagnitude() {
		// Positive numbers
		int order = Utilities.getOrderOfMagnitude(0.0);
		assertEquals("Incorrect order of magnitude", 0, order);
		order = Utilities.getOrderOfMagnitude(1.0);
		assertEquals("Incorrect order of magnitude", 0, order);
		order = Utilities.getOrderOfMagnitude(5.0);
		assertEquals("Incorrect order of magnitude", 0, order);
		order = Utilities.getOrderOfMagnitude(120.0);
		assertEquals("Incorrect order of magnitude", 2, order);
		order = Utilities.getOrderOfMagnitude(10548.5400487);
		assertEquals("Incorrect order of magnitude", 4, order);
		// Negative numbers
		order = Utilities.getOrderOfMagnitude(-1.0);
		assertEquals("Incorrect order of magnitude", 0, order);
		order = Utilities.getOrderOfMagnitude(-10.0);
		assertEquals("Incorrect order of magnitude", 1, order);
		order = Utilities.getOrderOfMagnitude(-9.999999999999);
		assertEquals("Incorrect order of magnitude", 0, order);
		order = Utilities.getOrderOfMagnitude(-10548.5400487);
		assertEquals("Incorrect order of magnitude", 4, order);
		// Magnitudes below one
		order = Utilities.getOrderOfMagnitude(-0.1564);
		assertEquals("Incorrect order of magnitude", -1, order);
		order = Utilities.getOrderOfMagnitude(-0.0001564);
		assertEquals("Incorrect order of magnitude", -4, order);
	}
}
