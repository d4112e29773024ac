/* Stand-in for the outside library class hec.lang.UserId: the name of the user running this process (stubs/). */
package hec.lang;

public final class UserId
{
	private UserId()
	{
	}

	public static String getUserId()
	{
		return System.getProperty("user.name");
	}
}
