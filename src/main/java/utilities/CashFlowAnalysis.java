package utilities;

import java.util.ArrayList;

public class CashFlowAnalysis {

    /** Step, in log(1+rate), of the scan for a change of sign of the present value. */
    private static final double SCAN_STEP = 0.01;
    /** Steps of the scan each way from a rate of 0: rates from exp(-10)-1 to exp(10)-1. */
    private static final int SCAN_STEPS = 1000;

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
            double low = 0, lowValue = computePresentValue(0);
            for (int k = 1; k <= SCAN_STEPS; k++) {
                double high = Math.expm1(k * step), highValue = computePresentValue(high);
                if (lowValue * highValue <= 0) {
                    for (int i = 0; i < 100; i++) {
                        double middle = (low + high) / 2, middleValue = computePresentValue(middle);
                        if (lowValue * middleValue <= 0) {
                            high = middle;
                        } else {
                            low = middle;
                            lowValue = middleValue;
                        }
                    }
                    return (low + high) / 2;
                }
                low = high;
                lowValue = highValue;
            }
        }
        return Double.NaN;
    }

    public static double transformDiscountRate(double rate, double periods) {
        return Math.pow(1 + rate, 1 / periods) - 1;
    }
}
