/* Stand-in for the outside library class hec.msgsystem.Msg: a message text with its severity (stubs/). */
package hec.msgsystem;

import java.io.Serializable;

public class Msg implements Serializable
{
	private final String _message;
	private final int _severity;

	public Msg(String message, int severity)
	{
		_message = message;
		_severity = severity;
	}

	public String getMessage()
	{
		return _message;
	}

	public int getSeverity()
	{
		return _severity;
	}

	public String toString()
	{
		return _message;
	}
}
