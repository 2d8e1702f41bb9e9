/*
 * Stand-in for B4A's Bit keyword (anywheresoftware.b4a.keywords.Bit): bitwise operations and
 * number parsing and printing in other bases.
 */
package anywheresoftware.b4a.keywords;

public class Bit {
	public static int And(int a, int b) {
		return a & b;
	}

	public static int Or(int a, int b) {
		return a | b;
	}

	public static int Xor(int a, int b) {
		return a ^ b;
	}

	public static int Not(int a) {
		return ~a;
	}

	public static int ShiftLeft(int n, int shift) {
		return n << shift;
	}

	public static int ShiftRight(int n, int shift) {
		return n >> shift;
	}

	public static String ToHexString(int n) {
		return Integer.toHexString(n);
	}

	public static String ToBinaryString(int n) {
		return Integer.toBinaryString(n);
	}

	public static int ParseInt(String value, int radix) {
		return Integer.parseInt(value, radix);
	}
}
