/*
 * Stand-in for B4A's Regex keyword (anywheresoftware.b4a.keywords.Regex).
 */
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

public class Regex {
	/** Splits text around the pattern's matches; trailing empty strings are dropped. */
	public static String[] Split(String pattern, String text) {
		return Pattern.compile(pattern).split(text);
	}

}
