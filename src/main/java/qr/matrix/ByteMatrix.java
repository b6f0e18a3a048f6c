package qr.matrix;

import java.util.Arrays;

public final class ByteMatrix
{
    public final byte[][] cells;
    public final int width, height;

    public ByteMatrix(int m, int n)
    {
        // Rows first: n rows of m cells each, so every accessor indexes cells[y][x], with the
        // first argument as the column.
        this.cells = new byte[n][m];
        this.width = m;
        this.height = n;
    }

    public byte get(int i, int j)
    {
        return cells[j][i];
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
        // Each cell prints as two characters, and each row ends with a newline.
        StringBuilder builder = new StringBuilder(2 * width * height + 2);
        int i = 0;
        while (true)
        {

            if (i < height) {
                byte[] row = cells[i];
                int j = 0;
                while (true) {
                    if (j >= width) {
                        builder.append('\n');
                        i += 1;
                        break;
                    }
                    switch (row[j]) {
                        case 0:
                            builder.append(" 0");
                            break;
                        case 1:
                            builder.append(" 1");
                            break;

                        // Any value other than 0 or 1 prints as blank space, so the columns stay
                        // aligned.
                        default:
                            builder.append("  ");
                            break;
                    }
                    ++j;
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
        // Only the low eight bits of value are kept, so 256 stores 0.
        cells[y][x] = ((byte)value);
    }

    public void setBoolean(int x, int y, boolean value)
    {
        cells[y][x] = ((byte)(value ? 1 : 0));
    }

    /**
     * Sets every cell to value, including cells that were never written.
     */
    public void clear(byte value)
    {
        byte[][] rows = cells;
        int i = rows.length;
        int j = 0;
        while (true) {
            if (j >= i) {
                return;
            }
            byte[] row = rows[j];
            Arrays.fill(row, value);
            j += 1;
        }
    }
}
