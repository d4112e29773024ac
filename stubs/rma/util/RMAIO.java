/* Stand-in for the outside library class rma.util.RMAIO: helpers for text files, paths, parsing and formatting, and message dialogs (stubs/). */
package rma.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public final class RMAIO
{
	/** Operating-system types returned by getOSType. */
	public static final int OS_WINDOWS = 1;
	public static final int OS_UNIX = 2;
	public static final int OS_MAC = 3;

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([A-Za-z_][A-Za-z0-9_.]*)\\}|\\$([A-Za-z_][A-Za-z0-9_.]*)");
	private static final String FILE_NAME_BAD_CHARS = "\\/:*?\"<>|";

	private RMAIO()
	{
	}

	// ---- text files

	/** Writes the text as one line. Returns false if the write fails. */
	public static boolean fout(BufferedWriter out, String text)
	{
		try
		{
			out.write(text);
			out.newLine();
			return true;
		}
		catch (IOException e)
		{
			System.out.println("RMAIO.fout: " + e.getMessage());
			return false;
		}
	}

	/** The text before the first separator, trimmed; the whole line, trimmed, if there is no separator. */
	public static String getType(String line, String separator)
	{
		int i = line.indexOf(separator);
		return (i < 0 ? line : line.substring(0, i)).trim();
	}

	/** The text after the first separator, trimmed; "" if there is no separator. */
	public static String getParam(String line, String separator)
	{
		int i = line.indexOf(separator);
		return i < 0 ? "" : line.substring(i + separator.length()).trim();
	}

	// ---- paths (both '/' and '\' separate)

	private static int lastSeparator(String path)
	{
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/** The path up to, not including, its last separator; "" if it has none. */
	public static String getDirectoryFromPath(String path)
	{
		if (path == null)
		{
			return null;
		}
		int i = lastSeparator(path);
		return i < 0 ? "" : path.substring(0, i);
	}

	/** The part after the last separator. */
	public static String getFileFromPath(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.substring(lastSeparator(path) + 1);
	}

	/** The path without the extension (from the last '.') of its last part: "d/qpf.2024.dss" gives "d/qpf.2024". */
	public static String getFileNameNoExtension(String path)
	{
		if (path == null)
		{
			return null;
		}
		int dot = path.lastIndexOf('.');
		return dot > lastSeparator(path) ? path.substring(0, dot) : path;
	}

	public static String removeFileExtension(String path)
	{
		return getFileNameNoExtension(path);
	}

	/** Absolute: starts with a separator or a drive letter ("C:/", "C:\"). */
	public static boolean isFullPath(String path)
	{
		if (path == null || path.length() == 0)
		{
			return false;
		}
		char c = path.charAt(0);
		if (c == '/' || c == '\\')
		{
			return true;
		}
		return path.length() > 2 && Character.isLetter(c) && path.charAt(1) == ':'
			&& (path.charAt(2) == '/' || path.charAt(2) == '\\');
	}

	/** The path relative to the base directory if it lies below it; otherwise the path unchanged. */
	public static String getRelativePath(String baseDirectory, String path)
	{
		if (baseDirectory == null || baseDirectory.length() == 0 || path == null)
		{
			return path;
		}
		String base = baseDirectory.replace('\\', '/');
		while (base.endsWith("/") && base.length() > 1)
		{
			base = base.substring(0, base.length() - 1);
		}
		String p = path.replace('\\', '/');
		boolean windows = getOSType() == OS_WINDOWS;
		String prefix = base + "/";
		boolean below = windows ? p.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT)) : p.startsWith(prefix);
		return below ? p.substring(prefix.length()) : path;
	}

	/**
	 * Replaces each variable "$NAME" or "${NAME}" by the system property of that name, or else
	 * the environment variable; a variable with neither is left as written.
	 */
	public static String parsePathName(String path)
	{
		if (path == null)
		{
			return null;
		}
		Matcher m = VARIABLE.matcher(path);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			String name = m.group(1) != null ? m.group(1) : m.group(2);
			String value = System.getProperty(name);
			if (value == null)
			{
				value = System.getenv(name);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** A file name for a user's name: trimmed, with blanks and characters not allowed in file names replaced by '_'. */
	public static String userNameToFileName(String name)
	{
		if (name == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(name.trim());
		for (int i = 0; i < sb.length(); i++)
		{
			char c = sb.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c) || FILE_NAME_BAD_CHARS.indexOf(c) >= 0)
			{
				sb.setCharAt(i, '_');
			}
		}
		return sb.toString();
	}

	/** 1 Windows, 2 other Unix-like systems, 3 Mac OS. */
	public static int getOSType()
	{
		String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if (os.startsWith("windows"))
		{
			return OS_WINDOWS;
		}
		if (os.startsWith("mac"))
		{
			return OS_MAC;
		}
		return OS_UNIX;
	}

	// ---- strings and numbers

	/** The string without any occurrence of the character. */
	public static String removeChar(String s, char c)
	{
		if (s == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) != c)
			{
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	/** A number, or the text of one; Double.NEGATIVE_INFINITY for null or text that is not a number. */
	public static double parseDouble(Object obj)
	{
		if (obj instanceof Number)
		{
			return ((Number) obj).doubleValue();
		}
		if (obj == null)
		{
			return Double.NEGATIVE_INFINITY;
		}
		try
		{
			return Double.parseDouble(obj.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return Double.NEGATIVE_INFINITY;
		}
	}

	/** As parseDouble, as a float. */
	public static float parseFloat(Object obj)
	{
		return (float) parseDouble(obj);
	}

	/** An integer, or the text of one; 0 if it is not. */
	public static int parseInt(Object obj)
	{
		return parseInt(obj, 0);
	}

	/** An integer, or the text of one; the default if it is not. */
	public static int parseInt(Object obj, int defaultValue)
	{
		if (obj instanceof Number)
		{
			return ((Number) obj).intValue();
		}
		if (obj == null)
		{
			return defaultValue;
		}
		try
		{
			return Integer.parseInt(obj.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/** A long, or the text of one; 0 if it is not. */
	public static long parseLong(Object obj)
	{
		if (obj instanceof Number)
		{
			return ((Number) obj).longValue();
		}
		if (obj == null)
		{
			return 0L;
		}
		try
		{
			return Long.parseLong(obj.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return 0L;
		}
	}

	/** The value rounded half-up to the number of decimals, as text with exactly that many decimals. */
	public static String setPrecision2(double value, int decimals)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return Double.toString(value);
		}
		return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** The table text of an integer; "" for the undefined value. */
	public static String toTable(int value)
	{
		return RMAConst.isValidValue(value) ? Integer.toString(value) : "";
	}

	/** The table text of a float; "" for undefined, missing or infinite values. */
	public static String toTable(float value)
	{
		return RMAConst.isValidValue(value) ? Float.toString(value) : "";
	}

	// ---- messages

	public static void postError(Component parent, String message)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println("ERROR: " + message);
			return;
		}
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/** Asks a yes/no/cancel question; returns JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION. */
	public static int postYesNoCancelWarning(Component parent, String message)
	{
		return JOptionPane.showConfirmDialog(parent, message, "Warning", JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE);
	}
}
