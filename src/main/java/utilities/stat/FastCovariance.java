/*
 * Computes a weighted population covariance matrix of float samples. Each column is centered on
 * its weighted mean and stored contiguously in one flat array. A kernel then fills the upper
 * triangle of a flat dim*dim array, either through Aparapi with one work item per row or through a
 * plain loop over the rows. That triangle is finally mirrored into a full symmetric matrix.
 */
package utilities.stat;

import com.aparapi.Kernel;
import com.aparapi.Range;

public class FastCovariance {

    public static float[][] compute(float[][] samples, float[] weights) {
        return compute(samples, weights, false);
    }

    /**
     * Population covariance of the columns of samples (rows are samples), each row weighted by its
     * weight (all equal when weights is null). With runOnGPU the kernel runs on an OpenCL device.
     */
    public static float[][] compute(float[][] samples, float[] weights, boolean runOnGPU) {
        int n = samples.length, dim = samples[0].length;
        float[] w = new float[n];
        float sum = 0;
        for (int s = 0; s < n; s++) {
            w[s] = weights == null ? 1f : weights[s];
            sum += w[s];
        }
        float[] centered = new float[n * dim];
        for (int d = 0; d < dim; d++) {
            float mean = 0;
            for (int s = 0; s < n; s++) {
                mean += w[s] * samples[s][d];
            }
            mean /= sum;
            for (int s = 0; s < n; s++) {
                // Column d's n samples are stored contiguously at d*n, which is the layout
                // computeRow indexes.
                centered[d * n + s] = samples[s][d] - mean;
            }
        }
        CovarianceKernel kernel = new CovarianceKernel(n, dim, sum, w, centered);
        if (runOnGPU) {
            // This creates dim work items, and each global id is one row. The results are read
            // afterwards from the kernel's Java array cov.
            kernel.execute(Range.create(dim, 1));
            kernel.dispose();
        } else {
            for (int row = 0; row < dim; row++) {
                kernel.computeRow(row);
            }
        }
        float[][] cov = new float[dim][dim];
        for (int row = 0; row < dim; row++) {
            for (int col = 0; col < dim; col++) {
                // Only entries with row <= col were written, so the min/max indexing reads the
                // upper entry for both halves.
                cov[row][col] = kernel.cov[Math.min(row, col) * dim + Math.max(row, col)];
            }
        }
        return cov;
    }

    /** Computes the upper triangle of the covariance, one row of it per work item. */
    private static class CovarianceKernel extends Kernel {

        final int n, dim;
        final float sum;
        final float[] w, centered, cov;

        CovarianceKernel(int n, int dim, float sum, float[] w, float[] centered) {
            this.n = n;
            this.dim = dim;
            this.sum = sum;
            this.w = w;
            this.centered = centered;
            this.cov = new float[dim * dim];
        }

        @Override
        public void run() {
            computeRow(getGlobalId());
        }

        void computeRow(int row) {
            for (int col = row; col < dim; col++) {
                float acum = 0;
                for (int s = 0; s < n; s++) {
                    // For the example's weights 1, 2, 1, the sum is 4, so each sample's product
                    // counts with weight 1/4, 2/4 or 1/4.
                    acum += w[s] * centered[row * n + s] * centered[col * n + s];
                }
                cov[row * dim + col] = acum / sum;
            }
        }
    }
}
