/*
 * Holds values with a parallel list of weights and a running weight sum. An unweighted series
 * stores weight 1 whatever is passed, so the same weighted formulas serve both kinds. Every
 * statistic is recomputed from the lists on each call, and the median ignores the weights.
 * Sampling draws indices with probability proportional to weight, either one at a time by a linear
 * scan or many at once, with or without replacement.
 */
package utilities.stat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utilities.geom.Point2D;

public class ContSeries {

    private final boolean weighted;
    final ArrayList<Double> values = new ArrayList<Double>();
    final ArrayList<Double> weights = new ArrayList<Double>();
    /**
     * Zero on an empty series, where the mean and the moments become 0/0 = NaN.
     */
    private double weightSum;

    public ContSeries() {
        this(false);
    }

    public ContSeries(boolean weighted) {
        this.weighted = weighted;
    }

    public void addValue(double value) {
        addValue(value, 1);
    }

    public void addValue(double value, double weight) {
        double used = weighted ? weight : 1;
        values.add(value);
        weights.add(used);
        weightSum += used;
    }

    public double getWeightSum() {
        return weightSum;
    }

    public int getIndexMin() {
        // When the extreme value repeats, indexOf returns its first occurrence.
        return values.isEmpty() ? -1 : values.indexOf(Collections.min(values));
    }

    public int getIndexMax() {
        return values.isEmpty() ? -1 : values.indexOf(Collections.max(values));
    }

    public double getMin() {
        return values.isEmpty() ? Double.NaN : Collections.min(values);
    }

    public double getMax() {
        return values.isEmpty() ? Double.NaN : Collections.max(values);
    }

    public double getMean() {
        double sum = 0;
        for (int i = 0; i < values.size(); i++) {
            sum += weights.get(i) * values.get(i);
        }
        return sum / weightSum;
    }

    public double getMedian() {
        if (values.isEmpty()) return Double.NaN;
        ArrayList<Double> sorted = new ArrayList<Double>(values);
        Collections.sort(sorted);
        int n = sorted.size();
        // For odd n, (n-1)/2 and n/2 are the same middle index; for even n they are the two middle
        // ones. So 5 values read index 2 twice, while 4 values average indexes 1 and 2.
        return (sorted.get((n - 1) / 2) + sorted.get(n / 2)) / 2;
    }

    private double getMoment(int order) {
        double mean = getMean(), sum = 0;
        for (int i = 0; i < values.size(); i++) {
            sum += weights.get(i) * Math.pow(values.get(i) - mean, order);
        }
        return sum / weightSum;
    }

    public double getVar() {
        return getMoment(2);
    }

    public double getStDev() {
        return Math.sqrt(getVar());
    }

    public double getSmpVar() {
        int n = values.size();
        // The n/(n-1) factor uses the count of values, not the weight sum. A single value returns
        // the population variance, 0.
        return n > 1 ? getVar() * n / (n - 1) : getVar();
    }

    public double getSmpStDev() {
        return Math.sqrt(getSmpVar());
    }

    public double getSkewness() {
        // A series whose values are all equal gives 0/0 = NaN.
        return getMoment(3) / Math.pow(getMoment(2), 1.5);
    }

    public ArrayList<Point2D> getAcumWeights() {
        Integer[] order = sortedIndexes();
        // The scale weightSum*(1+1/n) keeps the last point below 1. Four values of weight 1 give
        // scale 5 and points rising by 0.2 up to 0.8. An empty series returns an empty list.
        double acum = 0, scale = weightSum + weightSum / values.size();
        ArrayList<Point2D> points = new ArrayList<Point2D>();
        for (int k = 0; k < order.length; k++) {
            double value = values.get(order[k]);
            acum += weights.get(order[k]);
            // A run of equal values yields one point, at its last index, carrying the weight
            // accumulated through the whole run.
            if (k == order.length - 1 || values.get(order[k + 1]) != value) {
                points.add(new Point2D(value, acum / scale));
            }
        }
        return points;
    }

    private Integer[] sortedIndexes() {
        Integer[] order = new Integer[values.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, Comparator.comparing(values::get));
        return order;
    }

    public double sample() {
        return values.get(draw(weights, weightSum));
    }

    /** Index of a weighted draw among the given weights, which sum to sum. */
    private static int draw(List<Double> weights, double sum) {
        // u is uniform in [0,sum), and the scan stops at the first running total above u. With
        // weights 1, 2, 1, u in [0,1) gives 0, [1,3) gives 1 and [3,4) gives 2. The bound on i
        // stops rounding from running past the end.
        double u = Math.random() * sum, acum = weights.get(0);
        int i = 0;
        while (acum <= u && i < weights.size() - 1) {
            acum += weights.get(++i);
        }
        return i;
    }

    public ArrayList<Double> sampleMultiple(int n, boolean replacement) {
        return sampleMultiple(n, replacement, false);
    }

    public ArrayList<Double> sampleMultiple(int n, boolean replacement, boolean orderFirst) {
        ArrayList<Double> samples = new ArrayList<Double>(n);
        if (!replacement) {
            // Asking for at least as many values as there are returns all of them in stored order,
            // unshuffled.
            if (n >= values.size()) return new ArrayList<Double>(values);
            ArrayList<Double> left = new ArrayList<Double>(values), leftWeights = new ArrayList<Double>(weights);
            double sum = weightSum;
            while (samples.size() < n) {
                int i = draw(leftWeights, sum);
                samples.add(left.remove(i));
                // The value and its weight leave together and the sum shrinks, so later draws
                // choose among what remains, in proportion to the remaining weights.
                sum -= leftWeights.remove(i);
            }
        } else if (orderFirst) {
            double[] draws = new double[n];
            for (int k = 0; k < n; k++) {
                draws[k] = Math.random() * weightSum;
            }
            // Sorted draws let one forward pass over the running totals serve them all. As a
            // result, samples come out in ascending index order.
            Arrays.sort(draws);
            int i = 0;
            double acum = weights.get(0);
            for (double u : draws) {
                while (acum <= u && i < values.size() - 1) {
                    acum += weights.get(++i);
                }
                samples.add(values.get(i));
            }
        } else {
            double[] acum = new double[values.size()];
            for (int i = 0; i < acum.length; i++) {
                acum[i] = (i > 0 ? acum[i - 1] : 0) + weights.get(i);
            }
            for (int k = 0; k < n; k++) {
                int i = Arrays.binarySearch(acum, Math.random() * weightSum);
                // An exact hit on a total belongs to the next index, since totals are exclusive
                // upper bounds; a miss gives the insertion point, the first total above u. With
                // totals 1, 3, 4, u = 3 hits index 1 and selects index 2. The min keeps an index
                // past the end inside the array.
                samples.add(values.get(Math.min(i < 0 ? -i - 1 : i + 1, acum.length - 1)));
            }
        }
        return samples;
    }
}
