/*
 * Checks ContSeries summary statistics, cumulative weights and random sampling in unweighted and
 * weighted mode. Values are added in stages and the series is queried after each stage, so every
 * getter must reflect all values added so far. Min and max indexes refer to insertion order, not
 * sorted order. Sampling tests draw many times and compare observed frequencies with each value's
 * expected share.
 */
package utilities.tests;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Assert;
import org.junit.Test;

import utilities.geom.Point2D;
import utilities.stat.ContSeries;

public class ContSeriesTest {

	@Test
	public void testStatistics() {
		ContSeries series = new ContSeries();		
		Assert.assertTrue("Invalid min",Double.isNaN(series.getMin()));
		Assert.assertTrue("Invalid max",Double.isNaN(series.getMax()));		
		// An empty series reports -1 for both indexes and NaN for every statistic.
		Assert.assertEquals("Invalid min index",-1,series.getIndexMin());
		Assert.assertEquals("Invalid max index",-1,series.getIndexMax());		
		Assert.assertTrue("Invalid mean",Double.isNaN(series.getMean()));
		Assert.assertTrue("Invalid median",Double.isNaN(series.getMedian()));		
		Assert.assertTrue("Invalid population variance",Double.isNaN(series.getVar()));
		Assert.assertTrue("Invalid population standard deviation",Double.isNaN(series.getStDev()));		
		Assert.assertTrue("Invalid sample variance",Double.isNaN(series.getSmpVar()));
		Assert.assertTrue("Invalid sample standard deviation",Double.isNaN(series.getSmpStDev()));		
		Assert.assertTrue("Invalid skewness",Double.isNaN(series.getSkewness()));		
		// Series with a single value
		series.addValue(1.73);
		Assert.assertEquals("Invalid min",1.73,series.getMin(),1E-12);
		Assert.assertEquals("Invalid max",1.73,series.getMax(),1E-12);		
		Assert.assertEquals("Invalid min index",0,series.getIndexMin());
		Assert.assertEquals("Invalid max index",0,series.getIndexMax());		
		Assert.assertEquals("Invalid mean",1.73,series.getMean(),1E-12);
		Assert.assertEquals("Invalid median",1.73,series.getMedian(),1E-12);		
		Assert.assertEquals("Invalid population variance",0d,series.getVar(),1E-12);
		Assert.assertEquals("Invalid population standard deviation",0d,series.getStDev(),1E-12);		
		// Unlike sample covariance in the paired series, sample variance of a single value is 0
		// rather than NaN; skewness still needs more values.
		Assert.assertEquals("Invalid sample variance",0d,series.getSmpVar(),1E-12);
		Assert.assertEquals("Invalid sample standard deviation",0d,series.getSmpStDev(),1E-12);		
		Assert.assertTrue("Invalid skewness",Double.isNaN(series.getSkewness()));				
		// Series with more values
		series.addValue(2.26);
		Assert.assertEquals("Invalid min",1.73,series.getMin(),1E-12);
		Assert.assertEquals("Invalid max",2.26,series.getMax(),1E-12);		
		Assert.assertEquals("Invalid min index",0,series.getIndexMin());
		Assert.assertEquals("Invalid max index",1,series.getIndexMax());		
		Assert.assertEquals("Invalid mean",1.995,series.getMean(),1E-12);
		Assert.assertEquals("Invalid median",1.995,series.getMedian(),1E-12);		
		// The two values 1.73 and 2.26 lie 0.265 either side of the mean 1.995, so population
		// variance is 0.265^2 and sample variance doubles it; a symmetric pair has zero skewness.
		Assert.assertEquals("Invalid population variance",0.07022499999999980,series.getVar(),1E-12);
		Assert.assertEquals("Invalid population standard deviation",0.265,series.getStDev(),1E-12);		
		Assert.assertEquals("Invalid sample variance",0.14045,series.getSmpVar(),1E-12);
		Assert.assertEquals("Invalid sample st. dev.",0.37476659402887,series.getSmpStDev(),1E-12);		
		Assert.assertEquals("Invalid skewness",0d,series.getSkewness(),1E-12);						
		// Series with more values
		series.addValue(-1.58);
		series.addValue(-2.43);
		series.addValue(3.21);
		Assert.assertEquals("Invalid min",-2.43,series.getMin(),1E-12);
		Assert.assertEquals("Invalid max",3.21,series.getMax(),1E-12);		
		// -2.43 and 3.21 were the fourth and fifth values added, hence indexes 3 and 4.
		Assert.assertEquals("Invalid min index",3,series.getIndexMin());
		Assert.assertEquals("Invalid max index",4,series.getIndexMax());		
		Assert.assertEquals("Invalid mean",0.638,series.getMean(),1E-12);
		// Sorted, the values are -2.43, -1.58, 1.73, 2.26, 3.21, so the median is the middle 1.73;
		// the mean is 3.19/5.
		Assert.assertEquals("Invalid median",1.73,series.getMedian(),1E-12);        
		Assert.assertEquals("Invalid population variance",4.954136,series.getVar(),1E-12);
		Assert.assertEquals("Invalid population st. dev.",2.22578884892525,series.getStDev(),1E-12);		
		Assert.assertEquals("Invalid sample variance",6.19267,series.getSmpVar(),1E-12);
		Assert.assertEquals("Invalid sample st. dev.",2.48850758487894,series.getSmpStDev(),1E-12);		
		Assert.assertEquals("Invalid skewness",-0.312069181,series.getSkewness(),1E-8);						
	}
	
	@Test
	public void testStatisticsWeighted() {
		ContSeries series = new ContSeries(true);
		// Series with more values		
		series.addValue(1.73,5); series.addValue(2.26,5); series.addValue(-1.58,5); series.addValue(-2.43,5);
		series.addValue(3.21,5);		
		// Equal weights of 5 must give the same results as the unweighted series above, so only
		// the weights' relative sizes matter.
		Assert.assertEquals("Invalid min",-2.43,series.getMin(),1E-12);
		Assert.assertEquals("Invalid max",3.21,series.getMax(),1E-12);		
		Assert.assertEquals("Invalid min index",3,series.getIndexMin());
		Assert.assertEquals("Invalid max index",4,series.getIndexMax());		
		Assert.assertEquals("Invalid mean",0.638,series.getMean(),1E-12);
		Assert.assertEquals("Invalid median",1.73,series.getMedian(),1E-12);        
		Assert.assertEquals("Invalid population variance",4.954136,series.getVar(),1E-12);
		Assert.assertEquals("Invalid population st. dev.",2.22578884892525,series.getStDev(),1E-12);		
		// Sample variance is population variance times 5/4, where 5 is the number of values, not
		// the weight sum of 25.
		Assert.assertEquals("Invalid sample variance",6.19267,series.getSmpVar(),1E-12);
		Assert.assertEquals("Invalid sample st. dev.",2.48850758487894,series.getSmpStDev(),1E-12);		
		Assert.assertEquals("Invalid skewness",-0.312069181,series.getSkewness(),1E-8);		
		series = new ContSeries(true);
		// Series with more values		
		series.addValue(1.73,1); series.addValue(2.26,1); series.addValue(-1.58,2); series.addValue(-2.43,0.5);
		series.addValue(3.21,1);		
		Assert.assertEquals("Invalid min",-2.43,series.getMin(),1E-12);
		Assert.assertEquals("Invalid max",3.21,series.getMax(),1E-12);		
		Assert.assertEquals("Invalid min index",3,series.getIndexMin());
		Assert.assertEquals("Invalid max index",4,series.getIndexMax());		
		// The weighted mean is (1.73+2.26-2·1.58-0.5·2.43+3.21)/5.5 = 2.825/5.5.
		Assert.assertEquals("Invalid mean",0.513636364,series.getMean(),1E-8);
		// Cumulative weights in sorted order run 0.5, 2.5, 3.5 out of 5.5, so half the weight is
		// reached at 1.73.
		Assert.assertEquals("Invalid median",1.73,series.getMedian(),1E-12);        
		Assert.assertEquals("Invalid population variance",4.52705950413223150,series.getVar(),1E-12);
		Assert.assertEquals("Invalid population st. dev.",2.127688770504801,series.getStDev(),1E-12);		
		// The ratio to population variance is again 5/4, taken from the count of values.
		Assert.assertEquals("Invalid sample variance",5.6588243801652895,series.getSmpVar(),1E-12);
		Assert.assertEquals("Invalid sample st. dev.",2.378828362905842,series.getSmpStDev(),1E-12);		
		Assert.assertEquals("Invalid skewness",-0.082642553,series.getSkewness(),1E-8);		
	}
	
	@Test
	public void testGetAcumWeights() {
		ContSeries series = new ContSeries();
		series.addValue(0d); series.addValue(1d);
		ArrayList<Point2D> acumWeights = series.getAcumWeights();
		Point2D point = acumWeights.get(0);
		Assert.assertEquals("Invalid value",0d,point.x,1E-16);
		// Each point pairs a distinct value with its cumulative weight divided by total weight
		// plus mean weight; with two unit weights that gives 1/3 and 2/3.
		Assert.assertEquals("Invalid value",1d/3d,point.y,1E-16);
		point = acumWeights.get(1);
		Assert.assertEquals("Invalid value",1d,point.x,1E-16);
		Assert.assertEquals("Invalid value",2d/3d,point.y,1E-16);
		series.addValue(0.5); series.addValue(0.5);
		acumWeights = series.getAcumWeights();
		point = acumWeights.get(0);
		Assert.assertEquals("Invalid value",0d,point.x,1E-16);
		Assert.assertEquals("Invalid value",0.2,point.y,1E-16);
		point = acumWeights.get(1);
		Assert.assertEquals("Invalid value",0.5d,point.x,1E-16);
		// Points are sorted by value and the repeated 0.5 becomes a single point holding the
		// higher of its two positions, 3/5, so only three points remain.
		Assert.assertEquals("Invalid value",0.6,point.y,1E-16);
		point = acumWeights.get(2);
		Assert.assertEquals("Invalid value",1d,point.x,1E-16);
		Assert.assertEquals("Invalid value",0.8d,point.y,1E-16);
		// weighted series
		series = new ContSeries(true);
		series.addValue(3d,10d); series.addValue(2d,20d); series.addValue(1d,30d);
		acumWeights = series.getAcumWeights();
		point = acumWeights.get(0);
		Assert.assertEquals("Invalid value",1d,point.x,1E-16);
		// Insertion order is ignored: sorted values 1, 2, 3 carry weights 30, 20, 10, and dividing
		// 30, 50, 60 by 60 + 20 gives 0.375, 0.625, 0.75.
		Assert.assertEquals("Invalid value",0.375d,point.y,1E-16);
		point = acumWeights.get(1);
		Assert.assertEquals("Invalid value",2d,point.x,1E-16);
		Assert.assertEquals("Invalid value",0.625d,point.y,1E-16);
		point = acumWeights.get(2);
		Assert.assertEquals("Invalid value",3d,point.x,1E-16);
		Assert.assertEquals("Invalid value",0.75d,point.y,1E-16);
	}

	@Test
	public void testSampling() {      
		ContSeries    		series = new ContSeries(false);
		int           		sample;
		ArrayList<Integer>	counts = new ArrayList<Integer>();
		// Non-weighted series
		for(int i=0; i<50; i++) { series.addValue(i); counts.add(0); }
		for(int i=0; i<5000000; i++) {
			// The values equal their indexes, so the sampled value serves directly as the counter
			// slot.
			sample = (int)series.sample();
			counts.set(sample, counts.get(sample)+1);
		}
		for(int i=0; i<50; i++)
			Assert.assertEquals(1d,counts.get(i)/100000d,1E-2);
		series = new ContSeries(true);
		double weight, weight_sum;
		counts.clear(); ArrayList<Double> weights = new ArrayList<Double>();
		for(int i=0; i<50; i++)
			{ weight = 0.5+0.5*Math.random(); series.addValue(i,weight); counts.add(0); weights.add(weight); }
		long time = System.currentTimeMillis();
		// The two sampleMultiple calls differ only in the third flag, and both must reproduce each
		// value's share weight/weightSum within 0.005; elapsed times are printed for comparison.
		ArrayList<Double> samples = series.sampleMultiple(500000,true,true);
		System.out.println("Order first sampling: "+(System.currentTimeMillis()-time)+" ms");
		for(double s : samples)
			counts.set((int)s, counts.get((int)s)+1);
		weight_sum = series.getWeightSum();
		for(int i=0; i<50; i++)
			Assert.assertEquals(weights.get(i)/weight_sum,counts.get(i)/500000d,5E-3);
		time = System.currentTimeMillis();
		samples = series.sampleMultiple(500000,true,false);
		System.out.println("Binary search sampling: "+(System.currentTimeMillis()-time)+" ms");
		counts.clear();
		for(int i=0; i<50; i++)
			counts.add(0);
		for(double s : samples)
			counts.set((int)s, counts.get((int)s)+1);
		for(int i=0; i<50; i++)
			Assert.assertEquals(weights.get(i)/weight_sum,counts.get(i)/500000d,5E-3);
		// Testing all sample
		samples = series.sampleMultiple(100,false);
		Assert.assertEquals(50,samples.size());
		for(int i=0; i<50; i++)
			Assert.assertEquals(i, (int)samples.get(i).doubleValue());
		// Testing subsampling
		HashSet<Double> hash = new HashSet<Double>();
		boolean replacement;
		for(int i=0; i<200; i++) {
			replacement = (Math.random()<0.5);
			// With the second flag false, 48 draws must be 48 distinct values whatever the third
			// flag is, which the HashSet size checks.
			samples = series.sampleMultiple(48,false,replacement);
			Assert.assertTrue(samples.size()==48);
			hash.clear(); hash.addAll(samples);
			Assert.assertTrue(hash.size()==48);
		}
	}

}
