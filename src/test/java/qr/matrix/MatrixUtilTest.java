/*
 * Checks MatrixUtil's four mask penalties on matrices small enough to score by hand.
 */
package qr.matrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatrixUtilTest
{
    @Test
    public void scoresAFinderRowByHand()
    {
        ByteMatrix m = new ByteMatrix(7, 1);
        int[] row = {1, 0, 1, 1, 1, 0, 1};
        for (int x = 0; x < 7; x++) m.set(x, 0, row[x]);
        // The row 1011101 is the finder-like pattern, which costs 40. Five of the seven cells are
        // dark, about 71%, which is 21% off balance; that is 4 whole 5% steps at 10 each, so 40.
        assertEquals(40, MatrixUtil.calculateFinderPenalty(m));
        assertEquals(0, MatrixUtil.calculateTotalRunPenalty(m));
        assertEquals(0, MatrixUtil.calculateBlockPenalty(m));
        assertEquals(40, MatrixUtil.calculateBalancePenalty(m));
    }

    @Test
    public void scoresAnEmptyMatrixAndAMaskedOne()
    {
        ByteMatrix z = new ByteMatrix(5, 5);
        // Each of the 5 rows and 5 columns is one run of 5, worth 3, giving 10 × 3 = 30. The 16
        // two-by-two blocks at 3 each give 48, and 0% dark is 50% off balance, giving 100.
        assertEquals(30, MatrixUtil.calculateTotalRunPenalty(z));
        assertEquals(48, MatrixUtil.calculateBlockPenalty(z));
        assertEquals(100, MatrixUtil.calculateBalancePenalty(z));
        ByteMatrix c = new ByteMatrix(4, 4);
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++) c.setBoolean(x, y, MatrixUtil.isMaskConditionMet(0, x, y));
        assertEquals(0, MatrixUtil.calculateTotalRunPenalty(c) + MatrixUtil.calculateBlockPenalty(c)
                + MatrixUtil.calculateFinderPenalty(c) + MatrixUtil.calculateBalancePenalty(c));
    }
}
