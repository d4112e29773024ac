/* Stand-in for the outside library class hec.heclib.util.stringContainer: a String passed by
 * reference as an in/out argument (stubs/). */
package hec.heclib.util;

public class stringContainer
{
	public String string;
}
