/* Stand-in for the outside library class hec.lang.ClientAppCheck: tells whether a client application runs in this process (stubs/). */
package hec.lang;

public final class ClientAppCheck
{
	private ClientAppCheck()
	{
	}

	public static boolean haveClientApp()
	{
		return hec.client.ClientApp.app() != null;
	}
}
