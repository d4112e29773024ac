/* Stand-in for the outside library class hec.msgsystem.Msg: a message text; the severity it is made with is not kept (stubs/). */
package hec.msgsystem;

import java.io.Serializable;

public class Msg implements Serializable
{
	private final String _message;

	public Msg(String message, int severity)
	{
		_message = message;
	}

	public String getMessage()
	{
		return _message;
	}

	public String toString()
	{
		return _message;
	}
}
