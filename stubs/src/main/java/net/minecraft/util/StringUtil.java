// Stand-in for Minecraft 1.20.1's StringUtil.
package net.minecraft.util;

import java.util.regex.Pattern;

public final class StringUtil {
	private static final Pattern FORMATTING_CODE = Pattern.compile("(?i)\\u00A7[0-9A-FK-OR]");

	private StringUtil() {}

	/** Strips the section-sign formatting codes. */
	public static String m_14406_(String text) { return FORMATTING_CODE.matcher(text).replaceAll(""); }
}
