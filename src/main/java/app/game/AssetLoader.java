/*
 * Loads internal asset files through libGDX and turns their bytes into a grid of bytes, a text
 * string or an array of floats. Each loader drops a leading slash from the path, logs it, opens
 * the file and pulls it through readChunk in blocks of at most 1000 bytes. A value can therefore
 * straddle two blocks, and the parsers keep the text they have collected so far across a refill.
 * readChunk reports the end of the stream, or a read error, as null. readText stops on that null,
 * while the two parsers stop on their own column count or terminator.
 */
package app.game;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

public class AssetLoader {
    /*
    Reads rows x columns byte values from an asset file; every value is
    terminated by a comma.
     */
    public static byte[][] loadByteGrid(String path, int columns, int rows) {
        // Dropping the slash makes "/maps/a.csv" and "maps/a.csv" open the same asset.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        Log.log("Loading..." + path, (short) 1);
        // This is the same as new byte[rows][columns]: rows are the outer index, and cells are
        // filled row by row in file order.
        byte[][] grid = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{rows, columns});
        InputStream inputStream = com.badlogic.gdx.Gdx.files.internal(path).read();
        byte[] chunk = readChunk(inputStream);
        int iCurrentChar = 0;
        for (int row = 0; row < rows; row++) {
            String currentString = "";
            int column = 0;
            while (column < columns) {
                // Characters are collected until a comma. Every other character, line breaks
                // included, stays in the value string handed to Byte.parseByte, which throws
                // NumberFormatException for anything but an optional sign and digits in -128..127.
                // Example: "5,-12," with columns 2 fills one row with 5 and -12.
                while (true) {
                    int iNextChar = iCurrentChar + 1;
                    char cCurrentChar = (char) chunk[iCurrentChar];
                    // The refill happens right after the current character has been taken, so a
                    // value split across two 1000-byte chunks keeps its collected prefix.
                    if (iNextChar >= chunk.length) {
                        chunk = readChunk(inputStream);
                        iNextChar = 0;
                    }
                    if (cCurrentChar == ',') {
                        grid[row][column] = Byte.parseByte(currentString);
                        column++;
                        currentString = "";
                        iCurrentChar = iNextChar;
                        break;
                    }
                    currentString = currentString + cCurrentChar;
                    iCurrentChar = iNextChar;
                }
            }
        }
        com.badlogic.gdx.utils.StreamUtils.closeQuietly(inputStream);
        return grid;
    }

    public static String readText(String path) throws IOException {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        Log.log("Loading..." + path, (short) 1);
        InputStream inputStream = com.badlogic.gdx.Gdx.files.internal(path).read();
        java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
        while (true) {
            byte[] chunk = readChunk(inputStream);//bytes of the texte file
            // readChunk returns null at end of stream or after a read error, and that null is the
            // only exit. The collected bytes are decoded with the platform default charset.
            if(chunk==null){
                inputStream.close();
                return text.toString();
            }
            text.write(chunk, 0, chunk.length);
        }

    }

    public static float[] readFloatArray(String path) throws IOException {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        /* files are in csv format */
        Log.log("Loading..." + path, (short) 1);
        // The buffer starts with room for 1000 values and grows by 1000 whenever it is full. The
        // returned array is trimmed to the parsed count.
        float[] values = new float[1000];
        InputStream inputStream = com.badlogic.gdx.Gdx.files.internal(path).read();

        int iNext = 0;
        byte[] chunk = readChunk(inputStream);
        String strNext="";
        char cNext;
        int count = 0;

        while (true){
            int iAfter = iNext + 1;
            cNext = (char)chunk[iNext];
            if(iAfter>=chunk.length){
                iAfter=0;
                chunk = readChunk(inputStream);
            }

            if(cNext==',') {                    //if the character is a comma read the value
                // A token that is exactly "}" ends the file, and that token must also be followed
                // by a comma to be seen. Example: "1.5,2,}," returns {1.5f, 2f}.
                if(strNext.equals("}"))        {     //finnished
                    inputStream.close();
                    float[] result = new float[count];
                    System.arraycopy(values, 0, result, 0, count);
                    return result;
                }
                else{
                    if (count >= values.length) {
                        values = growArray(values, 1000);
                    }
                    // Float.parseFloat ignores whitespace around the number, so a line break
                    // before a value is accepted.
                    values[count] = Float.parseFloat(strNext);
                    count++;
                    strNext="";
                }
            }
            else      //if the character isn't a comma add it to the value string
                strNext = strNext + cNext;

            iNext = iAfter;
        }

    }

    /**
     * Returns a new array holding the contents of array followed by extra zeroes; the input array
     * is left as it is.
     */
    public static float[] growArray(float[] array, int extra) {
        float[] grown = new float[array.length + extra];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }

    public static byte[] readChunk(InputStream inputStream) {
        // Each call reads at most 1000 bytes. A short read yields a shorter array, so callers go
        // by the returned length.
        byte[] buffer = new byte[1000];
        int count = 0;
        try {
            count = inputStream.read(buffer,0,buffer.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // End of stream (-1) and a caught IOException (count stays 0) both give null. A successful
        // read gives a copy of exactly the bytes read.
        if(count==0 || count==-1)
            return null;

        byte[] result = new byte[count];
        System.arraycopy(buffer,0,result,0,count);

        return result;
    }

}
