/* Stand-in for the outside library class hec.io.FileLock: a lock request on a file, made by a user,
 * of a lock type (the callers use 4 for an exclusive lock and 5 to release it) (stubs/). */
package hec.io;

import java.io.Serializable;

public class FileLock implements Serializable
{
	private final String _user;
	private final int _type;

	public FileLock(String user, int type)
	{
		_user = user;
		_type = type;
	}

	public String getUser()
	{
		return _user;
	}

	public int getType()
	{
		return _type;
	}
}
