package utilities;

public class Utilities {

    /** A uniformly drawn index from 0 to n-1. */
    public static int uniformRandomSelect(int n) {
        return (int) (Math.random() * n);
    }

    public static int getOrderOfMagnitude(double x) {
        return x == 0 ? 0 : (int) Math.floor(Math.log10(Math.abs(x)));
    }
}
