/*
 * Checks FastCovariance.compute against hand-worked values, Apache Commons Math and the weighted
 * series classes. It then checks that the call with true gives the same matrix as the two-argument
 * call and that it ran on an OpenCL device. The hand-worked and Commons checks expect the biased
 * covariance, which divides by the sample count rather than by the count minus one. The last test
 * only prints timings and asserts nothing.
 */
package utilities.tests;

import org.apache.commons.math3.stat.correlation.Covariance;
import com.aparapi.device.Device;
import com.aparapi.device.OpenCLDevice;
import com.aparapi.internal.kernel.KernelManager;
import org.junit.Assert;
import org.junit.Test;

import utilities.stat.ContPairedSeries;
import utilities.stat.ContSeries;
import utilities.stat.FastCovariance;

public class FastCovarianceTest {

	@Test
	public void testNoWeights() {
		// Rows are samples and columns are dimensions, so two rows of three values give a 3x3
		// matrix. For column 0 the mean of -0.8 and 2.0 is 0.6 and the deviations are ±1.4, so
		// 1.96 = (1.4² + 1.4²) / 2; this shows the divisor is the sample count 2, not 1.
		float[][] samples = { //
		{ -0.8f, -1.5f, 2.0f }, //
				{ 2.0f, 0.6f, 4.0f } };
		float[] weights = null;
		float[][] cov = FastCovariance.compute(samples, weights);
		Assert.assertEquals(3, cov.length);
		Assert.assertEquals(3, cov[0].length);
		// Col1 : var, 1.47, 1.4
		Assert.assertEquals(1.96, cov[0][0], 1e-6);
		// Column 1 deviates by ±1.05 from its mean of -0.45, so the cross term is (1.4·1.05 +
		// 1.4·1.05) / 2 = 1.47. Each off-diagonal value is checked in both orders, so the result
		// must be symmetric.
		Assert.assertEquals(1.47, cov[0][1], 1e-6);
		Assert.assertEquals(1.4, cov[0][2], 1e-6);
		// Col2 : 1.47, var, 1.05
		Assert.assertEquals(1.47, cov[1][0], 1e-6);
		Assert.assertEquals(1.1025, cov[1][1], 1e-6);
		Assert.assertEquals(1.05, cov[1][2], 1e-6);
		// Col3 : 1.4, 1.05, var
		Assert.assertEquals(1.4, cov[2][0], 1e-6);
		Assert.assertEquals(1.05, cov[2][1], 1e-6);
		// Column 2 holds 2.0 and 4.0, which deviate by ±1 from their mean of 3, so its variance is
		// 1.0.
		Assert.assertEquals(1.0, cov[2][2], 1e-6);

		// Compare with Commons-Math
		int samp = 100;
		int dim = 50;
		float[][] input1 = new float[samp][dim];
		double[][] input2 = new double[samp][dim];
		for (int s = 0; s < samp; s++) {
			// Each row gets its own offset in [-50, 50) and spread in [0, 50). All columns of a
			// row share that offset, so the columns co-vary and the off-diagonal entries are not
			// near zero.
			float min = (float) ((Math.random() * 100.0) - 50.0);
			float spread = (float) (Math.random() * 50.0);
			for (int d = 0; d < dim; d++) {
				float value = (((float) Math.random()) * spread) + min;
				input1[s][d] = value;
				input2[s][d] = value;
			}
		}
		float[][] cov1 = FastCovariance.compute(input1, null);
		// Passing false turns off bias correction, so Commons also divides by the sample count.
		// The loose 1e-2 tolerance absorbs the gap between the float result and Commons' double
		// result.
		double[][] cov2 = new Covariance(input2, false).getCovarianceMatrix()
				.getData();
		for (int i = 0; i < dim; i++) {
			for (int j = 0; j < dim; j++) {
				Assert.assertEquals(cov2[i][j], cov1[i][j], 1e-2);
			}
		}
	}

	@Test
	public void testWeights() {
		float[][] samples = { //
		{ -0.8f, -1.5f, 2.0f }, //
				{ 2.0f, 0.6f, 4.0f } };
		// The second sample carries twice the weight of the first. Each entry is compared with a
		// ContSeries or ContPairedSeries fed the same values and weights, so the expected numbers
		// come from those classes rather than being written out.
		float[] weights = { 1.0f, 2.0f };
		float[][] cov = FastCovariance.compute(samples, weights);
		Assert.assertEquals(3, cov.length);
		Assert.assertEquals(3, cov[0].length);
		ContSeries varSeries = new ContSeries(true);
		varSeries.addValue(-0.8, 1.0);
		varSeries.addValue(2.0, 2.0);
		Assert.assertEquals(varSeries.getVar(), cov[0][0], 1e-4);
		varSeries = new ContSeries(true);
		varSeries.addValue(-1.5, 1.0);
		varSeries.addValue(0.6, 2.0);
		Assert.assertEquals(varSeries.getVar(), cov[1][1], 1e-4);
		varSeries = new ContSeries(true);
		varSeries.addValue(2.0, 1.0);
		varSeries.addValue(4.0, 2.0);
		Assert.assertEquals(varSeries.getVar(), cov[2][2], 1e-4);
		ContPairedSeries covSeries = new ContPairedSeries(true);
		covSeries.addPair(-0.8, -1.5, 1.0);
		covSeries.addPair(2.0, 0.6, 2.0);
		Assert.assertEquals(covSeries.getCov(), cov[0][1], 1e-6);
		Assert.assertEquals(covSeries.getCov(), cov[1][0], 1e-6);
		covSeries = new ContPairedSeries(true);
		covSeries.addPair(-0.8, 2.0, 1.0);
		covSeries.addPair(2.0, 4.0, 2.0);
		Assert.assertEquals(covSeries.getCov(), cov[0][2], 1e-6);
		Assert.assertEquals(covSeries.getCov(), cov[2][0], 1e-6);
		covSeries = new ContPairedSeries(true);
		covSeries.addPair(-1.5, 2.0, 1.0);
		covSeries.addPair(0.6, 4.0, 2.0);
		Assert.assertEquals(covSeries.getCov(), cov[1][2], 1e-6);
		Assert.assertEquals(covSeries.getCov(), cov[2][1], 1e-6);
	}

	@Test
	public void testGPU() {
		// Weighted random input: the kernel on the OpenCL device must give the CPU path's matrix.
		float[][] samples = new float[40][30];
		float[] weights = new float[40];
		for (int s = 0; s < 40; s++) {
			weights[s] = (float) Math.random();
			for (int d = 0; d < 30; d++)
				samples[s][d] = (float) (Math.random() * 10.0 - 5.0);
		}
		// The same random weighted input goes through both calls, and every entry must agree
		// within 1e-4.
		float[][] cpu = FastCovariance.compute(samples, weights);
		float[][] gpu = FastCovariance.compute(samples, weights, true);
		for (int i = 0; i < 30; i++)
			for (int j = 0; j < 30; j++)
				Assert.assertEquals(cpu[i][j], gpu[i][j], 1e-4);
		// reportDeviceUsage writes the KernelManager's device report into the builder, which also
		// serves as the failure message of the assertion below.
		StringBuilder usage = new StringBuilder();
		KernelManager.instance().reportDeviceUsage(usage, false);
		// It must have run on the OpenCL device, not on Aparapi's Java fallback.
		Device best = KernelManager.instance().bestDevice();
		// Both conditions are needed: the best device must be an OpenCLDevice, and the report must
		// contain "using " followed by that device's short description.
		Assert.assertTrue(usage.toString(), best instanceof OpenCLDevice
				&& usage.indexOf("using " + best.getShortDescription()) >= 0);
	}

	@Test
	public void testPerformance() {
		// Times compute for every pair of sample count and dimension count, summing ten runs per
		// pair and printing the total in milliseconds.
		int simulations = 10;
		int[] samples = new int[] { 30, 100, 300, 1000 };
		int[] dimensions = new int[] { 1000 };
		boolean runOnGPU = true;
		// While testCommons is false only the first branch runs. The other branch times new
		// Covariance(input), which uses Commons' bias-corrected default, unlike the comparison in
		// testNoWeights.
		boolean testCommons = false;

		System.out.println("Performance test:");
		if (!testCommons) {
			for (int sampInd = 0; sampInd < samples.length; sampInd++) {
				for (int dimInd = 0; dimInd < dimensions.length; dimInd++) {
					int samp = samples[sampInd];
					int dim = dimensions[dimInd];
					long totalDuration = 0;
					for (int simulation = 0; simulation < simulations; simulation++) {
						// Generate random input
						float[][] input = new float[samp][dim];
						float[] weights = new float[samp];
						for (int s = 0; s < samp; s++) {
							weights[s] = (float) Math.random();
							float min = (float) ((Math.random() * 100.0) - 50.0);
							float spread = (float) (Math.random() * 50.0);
							for (int d = 0; d < dim; d++) {
								input[s][d] = (((float) Math.random()) * spread)
										+ min;
							}
						}
						// Run FastCovariance.compute
						long start = System.currentTimeMillis();
						FastCovariance.compute(input, weights, runOnGPU);
						long end = System.currentTimeMillis();
						totalDuration += (end - start);
					}
					System.out
							.println(samp + " samples, " + dim
									+ " dimensions (x" + simulations + "): "
									+ totalDuration + " ms");
				}
			}
		} else {
			for (int sampInd = 0; sampInd < samples.length; sampInd++) {
				for (int dimInd = 0; dimInd < dimensions.length; dimInd++) {
					int samp = samples[sampInd];
					int dim = dimensions[dimInd];
					long totalDuration = 0;
					for (int simulation = 0; simulation < simulations; simulation++) {
						// Generate random input
						double[][] input = new double[samp][dim];
						float[] weights = new float[samp];
						for (int s = 0; s < samp; s++) {
							weights[s] = (float) Math.random();
							float min = (float) ((Math.random() * 100.0) - 50.0);
							float spread = (float) (Math.random() * 50.0);
							for (int d = 0; d < dim; d++) {
								input[s][d] = (Math.random() * spread) + min;
							}
						}
						// Run Commons compute
						long start = System.currentTimeMillis();
						Covariance cov = new Covariance(input);
						cov.getCovarianceMatrix();
						long end = System.currentTimeMillis();
						totalDuration += (end - start);
					}
					System.out
							.println(samp + " samples, " + dim
									+ " dimensions (x" + simulations + "): "
									+ totalDuration + " ms");
				}
			}
		}
		System.out.print("\n");
	}
}
