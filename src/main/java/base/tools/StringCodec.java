package base.tools;

/**
 * The licence code keeps its strings in an encoded form and passes them through decode. No decoder
 * is written here: decode gives its argument back unchanged, so the strings stay as they are.
 */
public class StringCodec
{
	public static String decode(String s) {
		return s;
	}
}
