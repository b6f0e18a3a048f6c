/*
 * Scores a ByteMatrix with four penalties (runs of equal cells, 2x2 blocks of equal cells,
 * 1:1:3:1:1 patterns next to clear cells, and the balance of set cells) and tests a coordinate
 * against one of eight mask formulas. Only the value 1 counts as set in the pattern and balance
 * checks, while runs and blocks compare any byte values for equality. Every scorer takes getHeight
 * as the column count and getWidth as the row count, matching ByteMatrix. The methods keep no
 * state and none changes the matrix, so callers can combine them in any order.
 */
package qr.matrix;

public final class MatrixUtil
{
    public static int calculateTotalRunPenalty(ByteMatrix matrix)
    {
        // Rows and columns are scored separately and added, so a cell can count toward both a row
        // run and a column run.
        return calculateRunPenalty(matrix, true) + calculateRunPenalty(matrix, false);
    }

    /**
     * Counts 2x2 blocks of equal cells.
     */
    public static int calculateBlockPenalty(ByteMatrix matrix)
    {
        byte[][] cells = matrix.getCells();
        // Here getHeight gives the column count and getWidth gives the row count, so y walks rows
        // and x walks columns.
        int width = matrix.getHeight();
        int height = matrix.getWidth();
        int blocks = 0;
        int y = 0;
        while (true)
        {
            // Stopping one short of the last row and the last column keeps y + 1 and x + 1 in
            // range. A matrix with fewer than two rows or columns scores 0.
            if (y >= height - 1)
                return blocks * 3;
            byte[] row = cells[y];
            int x = 0;
            while (true)
            {
                if (x >= width - 1)
                {
                    ++y;
                    break;
                }
                int value = row[x];
                // Blocks may overlap and each adds 3: a 3x3 matrix of zeros holds four blocks and
                // scores 12.
                if ((value == row[(x + 1)]) && (value == cells[(y + 1)][x]) && (value == cells[(y + 1)][(x + 1)]))
                    ++blocks;
                ++x;
            }
        }


    }

    /**
     * Counts 1:1:3:1:1 patterns, in rows and in columns, that have four clear cells on one side.
     */
    public static int calculateFinderPenalty(ByteMatrix matrix)
    {
        byte[][] cells = matrix.getCells();
        int width = matrix.getHeight();
        int height = matrix.getWidth();
        int patterns = 0;
        int y = 0;
        while (true)
        {
            if (y >= height)
                return patterns * 40;
            int x = 0;
            while (true)
            {
                if (x >= width)
                {
                    ++y;
                    break;
                }
                byte[] row = cells[y];
                int value;
                // The pattern needs the seven cells x to x + 6, so the last six cells of a row
                // cannot start one.
                if (x + 6 < width)
                {
                    value = row[x];
                    if (value == 1)
                    {
                        value = row[(x + 1)];
                        if (value == 0)
                        {
                            value = row[(x + 2)];
                            if (value == 1)
                            {
                                value = row[(x + 3)];
                                if (value == 1)
                                {
                                    value = row[(x + 4)];
                                    if (value == 1)
                                    {
                                        value = row[(x + 5)];
                                        if (value == 0)
                                        {
                                            value = row[(x + 6)];
                                            // The ranges are x - 4 to x - 1 and x + 7 to x + 10,
                                            // clipped to the row. At x = 0 the left range is empty
                                            // and counts as clear, so a pattern at the edge always
                                            // passes.
                                            if (value == 1 && (isRangeClear(row, x - 4, x) || isRangeClear(row, x + 7, x + 11)))
                                            {
                                                ++patterns;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The same pattern, read down column x starting at row y.
                if (y + 6 < height)
                {
                    value = cells[y][x];
                    if (value == 1)
                    {
                        value = cells[(y + 1)][x];
                        if (value == 0)
                        {
                            value = cells[(y + 2)][x];
                            if (value == 1)
                            {
                                value = cells[(y + 3)][x];
                                if (value == 1)
                                {
                                    value = cells[(y + 4)][x];
                                    if (value == 1)
                                    {
                                        value = cells[(y + 5)][x];
                                        if (value == 0)
                                        {
                                            value = cells[(y + 6)][x];
                                            // The same clipping applies to the column, so a
                                            // pattern starting at row 0 passes on its upper side.
                                            if (value == 1 && (isColumnRangeClear(cells, x, y + -4, y) || isColumnRangeClear(cells, x, y + 7, y + 11)))
                                            {
                                                ++patterns;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ++x;
            }
        }


    }

    /**
     * Penalizes the deviation of the share of set cells from one half, in steps of five percent.
     */
    public static int calculateBalancePenalty(ByteMatrix matrix)
    {
        byte[][] cells = matrix.getCells();
        int width = matrix.getHeight();
        int height = matrix.getWidth();
        int darkCount = 0;
        int y = 0;
        while (true)
        {
            if (y >= height)
            {
                // The matrix needs at least one cell; with none, the integer division below throws
                // ArithmeticException.
                int total = matrix.getWidth() * matrix.getHeight();
                int difference = Math.abs((darkCount << 1) - total);
                // Both divisions round down. With 100 cells and 60 set: |120 - 100| = 20, 20 * 10
                // / 100 = 2, score 20. With 55 set: 10 * 10 / 100 = 1, score 10.
                return difference * 10 / total * 10;
            }
            byte[] row = cells[y];
            int x = 0;
            while (true)
            {
                if (x >= width)
                {
                    ++y;
                    break;
                }
                if (row[x] == 1)
                    ++darkCount;
                ++x;
            }
        }
    }

    /**
     * With horizontal true it walks each row across its columns; with false it walks each column
     * down its rows. Every run of five or more equal cells adds 3 plus its length beyond 5, so a
     * run of 7 adds 5.
     */
    public static int calculateRunPenalty(ByteMatrix matrix, boolean horizontal)
    {
        int lineCount;
        if (horizontal)
            lineCount = matrix.getWidth();
        else
            lineCount = matrix.getHeight();
        int lineLength;
        if (horizontal)
            lineLength = matrix.getHeight();
        else
            lineLength = matrix.getWidth();
        byte[][] cells = matrix.getCells();
        int penalty = 0;
        int line = 0;
        while (true)
        {
            if (line >= lineCount)
                return penalty;
            // Because runLength starts at 0, the first cell always gives a run of length 1,
            // whether or not it equals the -1 start value.
            int previous = -1;
            int runLength = 0;
            int index = 0;
            while (true)
            {
                if (index >= lineLength)
                {
                    // A run reaching the end of the line is scored here, because no differing cell
                    // follows it to close it.
                    if (runLength >= 5)
                        penalty += runLength - 5 + 3;
                    ++line;
                    break;
                }
                byte cell;
                if (horizontal)
                    cell = cells[line][index];
                else
                    cell = cells[index][line];
                if (cell == previous)
                {
                    ++runLength;
                }
                else
                {
                    if (runLength >= 5)
                        penalty += runLength - 5 + 3;
                    runLength = 1;
                    previous = cell;
                }
                ++index;
            }
        }
    }

    /**
     * Returns true where the chosen formula gives zero, with x and y taken as passed. Patterns
     * outside 0 to 7 throw IllegalArgumentException.
     */
    public static boolean isMaskConditionMet(int maskPattern, int x, int y)
    {
        int condition;
        switch (maskPattern)
        {
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);

            case 0:
                condition = (y + x) & 0x1;
                break;

            case 1:
                condition = y & 0x1;
                break;

            case 2:
                condition = x % 3;
                break;

            case 3:
                condition = (y + x) % 3;
                break;

            case 4:
                // Example: x = 3 and y = 2 give (1 + 1) & 1 = 0, which returns true.
                condition = (y / 2 + x / 3) & 0x1;
                break;

            case 5:
            {
                // Zero only when the product is even and divisible by 3, which means divisible by
                // 6: x = 2 and y = 3 gives true.
                int product = y * x;
                condition = (product & 0x1) + product % 3;
                break;
            }

            case 6:
            {
                int product = y * x;
                condition = ((product & 0x1) + product % 3) & 0x1;
                break;
            }

            case 7:
                // Example: x = 1 and y = 1 give (1 % 3 + 0) & 1 = 1, which returns false.
                condition = (y * x % 3 + ((y + x) & 0x1)) & 0x1;
                break;
        }

        return condition == 0;
    }

    /**
     * Checks the half-open range from to to, clipped to the row, and returns false at the first
     * cell equal to 1. An empty range after clipping returns true.
     */
    public static boolean isRangeClear(byte[] row, int from, int to)
    {
        int start = Math.max(from, 0);
        int end = Math.min(to, row.length);
        from = start;
        while (true)
        {
            if (from >= end)
                return true;
            if (row[from] == 1)
                return false;
            ++from;
        }

    }

    /**
     * Same test down one column; the range is clipped to the number of rows.
     */
    public static boolean isColumnRangeClear(byte[][] cells, int column, int from, int to)
    {
        int start = Math.max(from, 0);
        int end = Math.min(to, cells.length);
        from = start;
        while (true)
        {
            if (from >= end)
                return true;
            if (cells[from][column] == 1)
                return false;
            ++from;
        }

    }
}
