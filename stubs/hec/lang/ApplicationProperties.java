/* Stand-in for the outside library class hec.lang.ApplicationProperties: the name of the application-home variable used in paths as "$NAME/..." (stubs/). */
package hec.lang;

public final class ApplicationProperties
{
	private static final String APP_HOME_VARIABLE = "APP_HOME";

	private ApplicationProperties()
	{
	}

	public static String getAppHomeVariable()
	{
		return APP_HOME_VARIABLE;
	}
}
