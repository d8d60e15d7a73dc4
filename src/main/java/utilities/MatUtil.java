/*
 * Dense matrix routines on double[][] arrays indexed [row][column]. The Cholesky factor is built
 * row by row by one shared helper, which can also extend a factor already known for a leading
 * block by one row. That factor then serves a solve by forward and back substitution. Products,
 * transpose and Gauss-Jordan inversion complete the set, and only choleskyRow writes into an array
 * it is given.
 */
package utilities;

public class MatUtil {

    /** The lower-triangular L with L*t(L) = a. */
    public static double[][] cholesky(double[][] a) throws Exception {
        int n = a.length;
        for (int i = 0; i < n; i++) {
            // Every row must have length n. The symmetry test below compares the strict lower
            // triangle with the upper one exactly, with no tolerance.
            if (a[i].length != n) throw new Exception("The matrix is not square");
        }
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < i; j++) {
                if (a[i][j] != a[j][i]) throw new Exception("The matrix is not symmetric");
            }
        }
        double[][] l = new double[n][n];
        for (int i = 0; i < n; i++) {
            // Rows must be filled in order, because row i reads rows 0 to i of l, which earlier
            // calls have filled.
            choleskyRow(a, l, i);
        }
        return l;
    }

    /** The Cholesky factor of a, keeping the leading rows of l, a factor of a's leading block. */
    public static double[][] choleskyStepWise(double[][] a, double[][] l) {
        int n = a.length;
        double[][] result = new double[n][n];
        // Only rows 0 to n-2 of l are read, each up to its diagonal, so l may be the (n-1)x(n-1)
        // factor of a's leading block. The checks made in cholesky are not repeated here.
        for (int i = 0; i < n - 1; i++) {
            System.arraycopy(l[i], 0, result[i], 0, i + 1);
        }
        choleskyRow(a, result, n - 1);
        return result;
    }

    private static void choleskyRow(double[][] a, double[][] l, int i) {
        for (int j = 0; j <= i; j++) {
            double sum = a[i][j];
            for (int k = 0; k < j; k++) {
                sum -= l[i][k] * l[j][k];
            }
            // Example with a = {{4,2},{2,5}}: l[0][0] = sqrt(4) = 2, l[1][0] = 2/2 = 1 and l[1][1]
            // = sqrt(5-1*1) = 2. If a is not positive definite, sum goes negative here and the
            // diagonal becomes NaN.
            l[i][j] = i == j ? Math.sqrt(sum) : sum / l[j][j];
        }
    }

    /** Solves L*t(L)*x = b, with l the Cholesky factor. */
    public static double[] luEvaluate(double[][] l, double[] b) {
        int n = b.length;
        double[] y = new double[n], x = new double[n];
        // Forward substitution solves L*y = b. With the factor above and b = {8,12}, this gives y
        // = {4,4}.
        for (int i = 0; i < n; i++) {
            double sum = b[i];
            for (int k = 0; k < i; k++) {
                sum -= l[i][k] * y[k];
            }
            y[i] = sum / l[i][i];
        }
        // Back substitution solves t(L)*x = y, reading column i of l below the diagonal as row i
        // of t(L). Continuing the example, x = {1,2}.
        for (int i = n - 1; i >= 0; i--) {
            double sum = y[i];
            for (int k = i + 1; k < n; k++) {
                sum -= l[k][i] * x[k];
            }
            x[i] = sum / l[i][i];
        }
        return x;
    }

    public static double[][] multiply(double[][] a, double[][] b) {
        double[][] c = new double[a.length][b[0].length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b[0].length; j++) {
                // The inner dimension is taken from b.length, and c starts at zero, so += builds
                // each dot product.
                for (int k = 0; k < b.length; k++) {
                    c[i][j] += a[i][k] * b[k][j];
                }
            }
        }
        return c;
    }

    public static double[] multiply(double[][] a, double[] v) {
        double[] c = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            for (int k = 0; k < v.length; k++) {
                c[i] += a[i][k] * v[k];
            }
        }
        return c;
    }

    public static double[][] transpose(double[][] a) {
        double[][] t = new double[a[0].length][a.length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                t[j][i] = a[i][j];
            }
        }
        return t;
    }

    /** Gauss-Jordan elimination with partial pivoting. */
    public static double[][] invert(double[][] a) {
        int n = a.length;
        double[][] m = new double[n][], inv = new double[n][n];
        for (int i = 0; i < n; i++) {
            m[i] = a[i].clone();
            inv[i][i] = 1;
        }
        for (int col = 0; col < n; col++) {
            int pivot = col;
            for (int i = col + 1; i < n; i++) {
                // Partial pivoting picks the row with the largest magnitude in this column, from
                // row col down, to limit rounding error.
                if (Math.abs(m[i][col]) > Math.abs(m[pivot][col])) pivot = i;
            }
            double[] swap = m[col]; m[col] = m[pivot]; m[pivot] = swap;
            // inv's rows are swapped along with m's, so that inv receives every row operation
            // applied to m.
            swap = inv[col]; inv[col] = inv[pivot]; inv[pivot] = swap;
            // A zero pivot, which a singular matrix gives, divides by zero and fills the result
            // with infinities or NaN instead of throwing.
            double p = m[col][col];
            for (int j = 0; j < n; j++) {
                m[col][j] /= p;
                inv[col][j] /= p;
            }
            for (int i = 0; i < n; i++) {
                double f = m[i][col];
                if (i == col || f == 0) continue;
                for (int j = 0; j < n; j++) {
                    m[i][j] -= f * m[col][j];
                    inv[i][j] -= f * inv[col][j];
                }
            }
        }
        return inv;
    }
}
