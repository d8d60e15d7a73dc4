/*
 * Keeps paired observations as two series that receive each pair with the same weight, so index i
 * of both is one pair. Covariance reads both series' value and weight lists directly, and
 * correlation divides it by their population standard deviations.
 */
package utilities.stat;

public class ContPairedSeries {

    private final ContSeries x, y;

    public ContPairedSeries() {
        this(false);
    }

    public ContPairedSeries(boolean weighted) {
        x = new ContSeries(weighted);
        y = new ContSeries(weighted);
    }

    public void addPair(double xValue, double yValue) {
        addPair(xValue, yValue, 1);
    }

    public void addPair(double xValue, double yValue, double weight) {
        x.addValue(xValue, weight);
        y.addValue(yValue, weight);
    }

    public double getCov() {
        double xMean = x.getMean(), yMean = y.getMean(), sum = 0;
        for (int i = 0; i < x.values.size(); i++) {
            sum += x.weights.get(i) * (x.values.get(i) - xMean) * (y.values.get(i) - yMean);
        }
        return sum / x.getWeightSum();
    }

    public double getSmpCov() {
        int n = x.values.size();
        // The factor uses the count of pairs, not the weight sum. With a single pair this gives
        // 0*1/0 = NaN.
        return getCov() * n / (n - 1);
    }

    public double getCorrel() {
        return getCov() / (x.getStDev() * y.getStDev());
    }
}
