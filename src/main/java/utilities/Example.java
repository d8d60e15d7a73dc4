/*
 * Runs each main part of the library once on fixed inputs and prints the results: summary
 * statistics of five values, a weighted covariance computed both by the plain loop and through the
 * kernel, a cash flow's present value and rate of return, and the Cholesky factor of a symmetric
 * 3x3 matrix.
 */
package utilities;

import java.util.Arrays;

import utilities.stat.ContSeries;
import utilities.stat.FastCovariance;

/** A short run through the library's main parts, on a few numbers of its own. */
public class Example {

    public static void main(String[] args) throws Exception {
        ContSeries series = new ContSeries();
        for (double value : new double[] { 1.73, 2.26, -1.58, -2.43, 3.21 }) {
            series.addValue(value);
        }
        System.out.println("Series: mean " + series.getMean() + ", median " + series.getMedian() + ", st. dev. "
                + series.getStDev() + ", skewness " + series.getSkewness());

        float[][] samples = { { -0.8f, -1.5f, 2.0f }, { 2.0f, 0.6f, 4.0f }, { 1.1f, 0.2f, 2.5f } };
        float[] weights = { 1f, 2f, 1f };
        System.out.println("Covariance (CPU): " + Arrays.deepToString(FastCovariance.compute(samples, weights)));
        System.out.println("Covariance (GPU): " + Arrays.deepToString(FastCovariance.compute(samples, weights, true)));

        CashFlowAnalysis cashFlow = new CashFlowAnalysis();
        cashFlow.addCashFlow(0, -100);
        // addAnnuity starts one period after start, so this adds 30 at periods 1 to 5. With the
        // -100 at period 0, the present value at 10% is about 13.7 and the rate of return is about
        // 15.2%.
        cashFlow.addAnnuity(0, 5, 30);
        System.out.println("Present value at 10%: " + cashFlow.computePresentValue(0.1) + ", rate of return: "
                + cashFlow.computeRateOfReturn());

        double[][] matrix = { { 2, 0.5, 0.1 }, { 0.5, 1, 0.5 }, { 0.1, 0.5, 1 } };
        System.out.println("Cholesky factor: " + Arrays.deepToString(MatUtil.cholesky(matrix)));
    }
}
