/*
 * Checks population covariance, sample covariance and correlation of ContPairedSeries as pairs are
 * added one at a time, including the empty and single-pair cases where some results must be NaN.
 */
package utilities.tests;

import org.junit.Assert;
import org.junit.Test;

import utilities.stat.ContPairedSeries;

public class ContPairedSeriesTest {

  @Test
  public void testCovarianceCorrelation() {      
    // Test empty series
    ContPairedSeries series = new ContPairedSeries();
    double pop_cov = series.getCov();
    double sam_cov = series.getSmpCov();
    double corr = series.getCorrel();
    Assert.assertTrue(Double.isNaN(pop_cov));
    Assert.assertTrue(Double.isNaN(sam_cov));
    Assert.assertTrue(Double.isNaN(corr));
    // Series with a single point
    series.addPair(1d,0.5);
    pop_cov = series.getCov();
    sam_cov = series.getSmpCov();
    corr = series.getCorrel();
    Assert.assertEquals(0, pop_cov, 1E-12);
    // With one pair the sample divisor n-1 is zero, so sample covariance and correlation are
    // undefined while population covariance is 0.
    Assert.assertTrue(Double.isNaN(sam_cov));
    Assert.assertTrue(Double.isNaN(corr));
    // Series with two points
    series.addPair(2d,0.7);
    pop_cov = series.getCov();
    sam_cov = series.getSmpCov();
    corr = series.getCorrel();
    // Deviations from the means 1.5 and 0.6 are ±0.5 and ±0.1; their products sum to 0.1, giving
    // 0.1/2 and 0.1/1, and two points always correlate exactly.
    Assert.assertEquals(0.05, pop_cov, 1E-12);
    Assert.assertEquals(0.1, sam_cov, 1E-12);
    Assert.assertEquals(1d, corr, 1E-12);
    // Series with more points
    series.addPair(-2d,0.2);
    pop_cov = series.getCov();
    sam_cov = series.getSmpCov();
    corr = series.getCorrel();
    Assert.assertEquals(0.3444444444, pop_cov, 1E-9);
    Assert.assertEquals(0.5166666666, sam_cov, 1E-9);
    Assert.assertEquals(0.986241383, corr, 1E-8);
    series.addPair(-53.45,-1.7);
    pop_cov = series.getCov();
    sam_cov = series.getSmpCov();
    corr = series.getCorrel();
    Assert.assertEquals(22.1078125, pop_cov, 1E-6);
    Assert.assertEquals(29.47708333, sam_cov, 1E-7);
    Assert.assertEquals(0.992119611, corr, 1E-8);
  }
  
}
