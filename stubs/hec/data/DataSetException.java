/* Stand-in for the outside library class hec.data.DataSetException: failure of a data or units operation (stubs/). */
package hec.data;

public class DataSetException extends Exception
{
	public DataSetException(String message)
	{
		super(message);
	}
}
