/*
 * Grid of byte cells stored row by row. Accessors take x as the column and y as the row. getWidth
 * returns the row count and getHeight returns the column count, the reverse of their names, and
 * MatrixUtil reads them that way. cells is exposed directly, so changes by callers show up in
 * every reader. toString draws 0 and 1 and leaves any other value blank.
 */
package qr.matrix;

import java.util.Arrays;

public final class ByteMatrix
{
    public final byte[][] cells;
    public final int width, height;

    public ByteMatrix(int width, int height)
    {
        // Rows first: height rows of width cells each, so every accessor indexes cells[y][x], with the
        // first argument as the column.
        this.cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y)
    {
        return cells[y][x];
    }

    /**
     * @return the number of rows (the second constructor argument)
     */
    public int getWidth()
    {
        return height;
    }

    /**
     * @return the number of columns (the first constructor argument)
     */
    public int getHeight()
    {
        return width;
    }

    @Override
    public String toString()
    {
        // Sized for two characters per cell. Each row's newline can run past the two spare
        // characters, which only makes the builder grow.
        StringBuilder builder = new StringBuilder(2 * width * height + 2);
        int y = 0;
        while (true)
        {

            if (y < height) {
                byte[] row = cells[y];
                int x = 0;
                while (true) {
                    if (x >= width) {
                        builder.append('\n');
                        y += 1;
                        break;
                    }
                    // For example, a row {1, 0, 5} prints as " 1 0  " followed by a newline.
                    switch (row[x]) {
                        case 0:
                            builder.append(" 0");
                            break;
                        case 1:
                            builder.append(" 1");
                            break;

                        default:
                            builder.append("  ");
                            break;
                    }
                    ++x;
                }
                continue;
            }

            return builder.toString();
        }

    }

    public byte[][] getCells()
    {
        return cells;
    }

    public void set(int x, int y, int value)
    {
        // The cast keeps only the low eight bits, so 256 is stored as 0 and 255 as -1.
        cells[y][x] = ((byte)value);
    }

    public void setBoolean(int x, int y, boolean value)
    {
        cells[y][x] = ((byte)(value ? 1 : 0));
    }

    public void clear(byte value)
    {
        // Sets every cell, row by row, to the given value.
        byte[][] rows = cells;
        int rowCount = rows.length;
        int y = 0;
        while (true) {
            if (y >= rowCount) {
                return;
            }
            Arrays.fill(rows[y], value);
            y += 1;
        }
    }
}
