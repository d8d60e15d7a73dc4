/*
 * Checks MatUtil's Cholesky routines and its inversion on small symmetric matrices. Each result is
 * rebuilt or reapplied and compared entry by entry within 1e-12 or 1e-8.
 */
package utilities.tests;

import org.junit.Assert;
import org.junit.Test;

import utilities.MatUtil;

public class MatUtilTest {

	@Test
	public void testCholesky() {
		// A1 has three rows of two columns. A2 is square, but A2[0][1] is 0 while A2[1][0] is 1.
		// Each trips a different input check, and the exact message is asserted.
		double[][] A1 = new double[][] { { 0, 0 }, { 1, 0 }, { 0, 1 } };
		double[][] A2 = new double[][] { { 0, 0, 0 }, { 1, 0, 1 }, { 0, 1, 1 } };
		double[][] A3 = new double[][] { { 1, 0, 0.1 }, { 0, 1, 0.5 },
				{ 0.1, 0.5, 1 } };
		double[][] A4 = new double[][] { { 2, 0.5, 0.1 }, { 0.5, 1, 0.5 },
				{ 0.1, 0.5, 1 } };
		double[][] A4_minus = new double[][] { { 2, 0.5 }, { 0.5, 1 } };
		// Test invalid input
		try {
			MatUtil.cholesky(A1);
			// Assert.fail throws an AssertionError, which is not an Exception. If a check is
			// missing, the test fails instead of landing in the catch.
			Assert.fail("Matrix is not square");
		} catch (Exception e) {
			Assert.assertEquals(e.getMessage(), "The matrix is not square");
		}
		try {
			MatUtil.cholesky(A2);
			Assert.fail("Matrix is not symmetric");
		} catch (Exception e) {
			Assert.assertEquals(e.getMessage(), "The matrix is not symmetric");
		}

		// Check with A3 = L*t(L)
		try {
			double[][] chol = MatUtil.cholesky(A3);
			double[][] A3FromL = MatUtil.multiply(chol,
					MatUtil.transpose(chol));
			for (int i = 0; i < A3.length; i++) {
				for (int j = 0; j < A3[0].length; j++) {
					Assert.assertEquals(A3[i][j], A3FromL[i][j], 1e-12);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Invalid exception");
		}

		// Test Cholesky decomposition with a triangular system
		try {
			double[][] chol = MatUtil.cholesky(A3);
			double[] b = new double[] { .5, -Math.E, 215.15 };
			// The factor is used to solve A3·x = b, so multiplying A3 by x must give b back within
			// 1e-8.
			double[] x = MatUtil.luEvaluate(chol, b);
			double[] bComp = MatUtil.multiply(A3, x);
			Assert.assertEquals(b[0], bComp[0], 1e-8);
			Assert.assertEquals(b[1], bComp[1], 1e-8);
			Assert.assertEquals(b[2], bComp[2], 1e-8);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Invalid exception");
		}

		// Test Cholesky decomposition using iterative update
		try {
			double[][] chol1 = MatUtil.cholesky(A4);
			// A4_minus is the top-left 2x2 block of A4, so extending its factor by the last row
			// and column must reproduce the full 3x3 factor.
			double[][] chol2 = MatUtil.cholesky(A4_minus);
			// Update the last element
			chol2 = MatUtil.choleskyStepWise(A4, chol2);
			// Verify results
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					Assert.assertEquals(chol1[i][j], chol2[i][j], 1e-12);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Invalid exception");
		}
	}

	@Test
	public void testInverse() {
		double[][] A = new double[][] { { 2, 0.5, 0.1 }, { 0.5, 1, -0.3 },
				{ 0.1, -0.3, 1 } };
		double[][] A_inv = new double[][] {
				{ 0.594771241830065, -0.34640522875817, -0.163398692810458 },
				{ -0.34640522875817, 1.30065359477124, 0.42483660130719 },
				{ -0.163398692810458, 0.42483660130719, 1.1437908496732 } };

		// Inverting twice must return A, and the first inverse must match the expected values.
		double[][] A_inv_2 = MatUtil.invert(A);
		double[][] A_2 = MatUtil.invert(A_inv_2);
		// Verify results
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				Assert.assertEquals(A[i][j], A_2[i][j], 1e-12);
				Assert.assertEquals(A_inv[i][j], A_inv_2[i][j], 1e-12);
			}
		}
	}
}
