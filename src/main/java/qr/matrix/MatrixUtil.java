package qr.matrix;

public final class MatrixUtil
{
    /**
     * Sum of the run penalty over rows and over columns.
     */
    public static int calculateTotalRunPenalty(ByteMatrix matrix)
    {
        int i = calculateRunPenalty(matrix, true);
        int j = calculateRunPenalty(matrix, false);
        return i + j;
    }

    /**
     * Counts 2x2 blocks of equal cells.
     */
    public static int calculateBlockPenalty(ByteMatrix matrix)
    {
        byte[][] cells = matrix.getCells();
        // Here getHeight gives the column count and getWidth gives the row count, so m walks rows
        // and n walks columns.
        int i = matrix.getHeight();
        int j = matrix.getWidth();
        int k = 0;
        int m = 0;
        while (true)
        {
            // Stopping one short of the last row and the last column keeps m + 1 and n + 1 in
            // range. A matrix with fewer than two rows or columns scores 0.
            if (m >= j - 1)
                return k * 3;
            byte[] row = cells[m];
            int n = 0;
            while (true)
            {
                if (n >= i - 1)
                {
                    ++m;
                    break;
                }
                int value = row[n];
                // Overlapping blocks count separately: a 3x3 area of equal cells holds four blocks
                // and scores 12.
                if ((value == row[(n + 1)]) && (value == cells[(m + 1)][n]) && (value == cells[(m + 1)][(n + 1)]))
                    ++k;
                ++n;
            }
        }


    }

    /**
     * Counts 1:1:3:1:1 patterns, in rows and in columns, that have four clear cells on one side.
     */
    public static int calculateFinderPenalty(ByteMatrix matrix)
    {
        byte[][] cells = matrix.getCells();
        int i = matrix.getHeight();
        int j = matrix.getWidth();
        int k = 0;
        int m = 0;
        while (true)
        {
            // Each match scores 40. Row matches and column matches add up separately.
            if (m >= j)
                return k * 40;
            int n = 0;
            while (true)
            {
                if (n >= i)
                {
                    ++m;
                    break;
                }
                byte[] row = cells[m];
                int value;
                // The pattern needs the seven cells n to n + 6, so the last six cells of a row
                // cannot start one.
                if (n + 6 < i)
                {
                    value = row[n];
                    if (value == 1)
                    {
                        value = row[(n + 1)];
                        if (value == 0)
                        {
                            value = row[(n + 2)];
                            if (value == 1)
                            {
                                value = row[(n + 3)];
                                if (value == 1)
                                {
                                    value = row[(n + 4)];
                                    if (value == 1)
                                    {
                                        value = row[(n + 5)];
                                        if (value == 0)
                                        {
                                            value = row[(n + 6)];
                                            // The four clear cells may lie before or after the
                                            // pattern. The ranges are clipped to the row, so at
                                            // the edge fewer cells are checked, and a pattern with
                                            // no room beside it counts.
                                            if (value == 1 && (isRangeClear(row, n - 4, n) || isRangeClear(row, n + 7, n + 11)))
                                            {
                                                ++k;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The same pattern, read down column n starting at row m.
                if (m + 6 < j)
                {
                    value = cells[m][n];
                    if (value == 1)
                    {
                        value = cells[(m + 1)][n];
                        if (value == 0)
                        {
                            value = cells[(m + 2)][n];
                            if (value == 1)
                            {
                                value = cells[(m + 3)][n];
                                if (value == 1)
                                {
                                    value = cells[(m + 4)][n];
                                    if (value == 1)
                                    {
                                        value = cells[(m + 5)][n];
                                        if (value == 0)
                                        {
                                            value = cells[(m + 6)][n];
                                            if (value == 1 && (isColumnRangeClear(cells, n, m + -4, m) || isColumnRangeClear(cells, n, m + 7, m + 11)))
                                            {
                                                ++k;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ++n;
            }
        }


    }

    /**
     * Penalizes the deviation of the share of set cells from one half, in steps of five percent.
     */
    public static int calculateBalancePenalty(ByteMatrix matrix)
    {
        byte[][] cells = matrix.getCells();
        int i = matrix.getHeight();
        int j = matrix.getWidth();
        int k = 0;
        int m = 0;
        while (true)
        {
            if (m >= j)
            {
                int total = matrix.getWidth() * matrix.getHeight();
                // difference * 10 / total is the number of whole five-percent steps away from one
                // half. With 441 cells and 250 set: 59 * 10 / 441 = 1, so 10 points. A matrix with
                // no cells divides by zero and throws ArithmeticException.
                int difference = Math.abs((k << 1) - total);
                return difference * 10 / total * 10;
            }
            byte[] row = cells[m];
            int n = 0;
            while (true)
            {
                if (n >= i)
                {
                    ++m;
                    break;
                }
                if (row[n] == 1)
                    ++k;
                ++n;
            }
        }
    }

    public static int calculateRunPenalty(ByteMatrix matrix, boolean horizontal)
    {
        // Horizontal walks the rows (getWidth) and reads along each one. Vertical walks the
        // columns and reads down each one.
        int i;
        if (horizontal)
            i = matrix.getWidth();
        else
            i = matrix.getHeight();
        int j;
        if (horizontal)
            j = matrix.getHeight();
        else
            j = matrix.getWidth();
        byte[][] cells = matrix.getCells();
        int k = 0;
        int m = 0;
        while (true)
        {
            if (m >= i)
                return k;
            // The first cell of each line always gives a run length of one.
            int previous = -1;
            int runLength = 0;
            int n = 0;
            while (true)
            {
                if (n >= j)
                {
                    // A run that reaches the end of the line is scored here, because no change of
                    // value closes it.
                    if (runLength >= 5)
                        k += runLength - 5 + 3;
                    ++m;
                    break;
                }
                byte cell;
                if (horizontal)
                    cell = cells[m][n];
                else
                    cell = cells[n][m];
                if (cell == previous)
                {
                    ++runLength;
                }
                else
                {
                    // A run of length L, from 5 up, scores L - 2: 5 gives 3 and 7 gives 5.
                    if (runLength >= 5)
                        k += runLength - 5 + 3;
                    runLength = 1;
                    previous = cell;
                }
                ++n;
            }
        }
    }

    /**
     * Returns true where the chosen formula gives zero, with i and j taken as passed. Patterns
     * outside 0 to 7 throw IllegalArgumentException.
     */
    public static boolean isMaskConditionMet(int maskPattern, int i, int j)
    {
        int k;
        switch (maskPattern)
        {
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);

            case 0:
                k = (j + i) & 0x1;
                break;

            case 1:
                k = j & 0x1;
                break;

            case 2:
                k = i % 3;
                break;

            case 3:
                k = (j + i) % 3;
                break;

            case 4:
                k = (j / 2 + i / 3) & 0x1;
                break;

            case 5:
            {
                // Zero only when the product is even and divisible by 3, which means divisible by
                // 6: i = 2 and j = 3 gives true.
                int m = j * i;
                k = (m & 0x1) + m % 3;
                break;
            }

            case 6:
            {
                int m = j * i;
                k = ((m & 0x1) + m % 3) & 0x1;
                break;
            }

            case 7:
                k = (j * i % 3 + ((j + i) & 0x1)) & 0x1;
                break;
        }

        return k == 0;
    }

    public static boolean isRangeClear(byte[] row, int from, int to)
    {
        // from is inclusive and to is exclusive, and both are clipped to the row. An empty range
        // counts as clear.
        int i = Math.max(from, 0);
        int j = Math.min(to, row.length);
        from = i;
        while (true)
        {
            if (from >= j)
                return true;
            // Only the value 1 counts as set; every other value counts as clear.
            if (row[from] == 1)
                return false;
            ++from;
        }

    }

    public static boolean isColumnRangeClear(byte[][] cells, int column, int from, int to)
    {
        // Rows are clipped to the matrix, but column is not checked and must fit every row.
        int i = Math.max(from, 0);
        int j = Math.min(to, cells.length);
        from = i;
        while (true)
        {
            if (from >= j)
                return true;
            if (cells[from][column] == 1)
                return false;
            ++from;
        }

    }
}
