package utilities;

import java.util.ArrayList;

public class CashFlowAnalysis {

    /** Step, in log(1+rate), of the scan for a change of sign of the present value. */
    private static final double SCAN_STEP = 0.01;
    /** The scan covers rates from exp(-SCAN_LIMIT)-1 to exp(SCAN_LIMIT)-1. */
    private static final double SCAN_LIMIT = 10;

    private final ArrayList<Integer> periods = new ArrayList<Integer>();
    private final ArrayList<Double> amounts = new ArrayList<Double>();

    public void addCashFlow(int period, double amount) {
        periods.add(period);
        amounts.add(amount);
    }

    /** Adds a payment of amount at each period from start+1 to end. */
    public void addAnnuity(int start, int end, double amount) {
        if (start > end) throw new IllegalArgumentException("The annuity starts after it ends");
        for (int period = start + 1; period <= end; period++) {
            addCashFlow(period, amount);
        }
    }

    public double computePresentValue(double rate) {
        double value = 0;
        for (int i = 0; i < periods.size(); i++) {
            value += amounts.get(i) / Math.pow(1 + rate, periods.get(i));
        }
        return value;
    }

    public double computeFutureValue(int period, double rate) {
        return computePresentValue(rate) * Math.pow(1 + rate, period);
    }

    /** The rate that makes the present value 0, the lowest positive one first; NaN if none is found. */
    public double computeRateOfReturn() {
        for (double step : new double[] { SCAN_STEP, -SCAN_STEP }) {
            for (double t = 0; Math.abs(t) < SCAN_LIMIT; t += step) {
                double low = Math.expm1(t), high = Math.expm1(t + step);
                if (computePresentValue(low) * computePresentValue(high) <= 0) {
                    for (int i = 0; i < 100; i++) {
                        double middle = (low + high) / 2;
                        if (computePresentValue(low) * computePresentValue(middle) <= 0) {
                            high = middle;
                        } else {
                            low = middle;
                        }
                    }
                    return (low + high) / 2;
                }
            }
        }
        return Double.NaN;
    }

    public static double transformDiscountRate(double rate, double periods) {
        return Math.pow(1 + rate, 1 / periods) - 1;
    }
}
