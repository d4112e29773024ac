package wcds.hfp.shared;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
	MessageList manages a simple list of error and warning messages.
*/
public class MessageList 
{

	// each thread has its own message list
	private static ThreadLocal messageLists 
					= new ThreadLocal()
	{
		// Each thread gets its own empty Vector on first access. Messages put on one thread are
		// never seen by another.
		protected Object initialValue()
		{
			return new Vector();
		}
	};
	
	/** Clears all the messages for the current thread. */
	public static void clearMessages()
	{
		Vector messageList = getMessageList();
		messageList.clear();
	}
	
	/** Returns the number of messages for the current thread. */
	public static int countMessages()
	{
		Vector messageList = getMessageList();
		return messageList.size();
	}
	
	/** Returns an enumeration of the messages for the current thread. */
	public static Enumeration getMessages()
	{
		Vector messageList = getMessageList();
		return messageList.elements();
	}
	
	/** Adds a message to the current thread's message list. */
	public static void putMessage(String message)
	{
		Vector messageList = getMessageList();
		messageList.add(message);
	}
	
	/** Adds an error message to the current thread's message list. */
	public static void putError(String message)
	{
		Vector messageList = getMessageList();
		// Errors and warnings share one list with plain messages and only differ by prefix.
		// countMessages counts all three kinds.
		messageList.add("Error: " + message);
	}
	
	/** Adds a warning message to the current thread's message list. */
	public static void putWarning(String message)
	{
		Vector messageList = getMessageList();
		messageList.add("Warning: " + message);
	}
	
	/** Writes the messages to the specified stream. */
	public static void writeMessages(PrintStream out)
	{
		Vector messageList = getMessageList();
		int count = messageList.size();
		for(int i=0; i<count; ++i)
		{
			out.println(messageList.get(i));
		}
	}
	
	private static Vector getMessageList()
	{
		return (java.util.Vector)messageLists.get();
	}
	
}
