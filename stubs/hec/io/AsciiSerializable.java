/* Stand-in for the outside library interface hec.io.AsciiSerializable: an object whose fields
 * HecAsciiSerializer and HecAsciiDeserializer read and set through these two hooks (stubs/). */
package hec.io;

import java.lang.reflect.Field;

public interface AsciiSerializable
{
	Object getFieldObject(Field field);

	boolean setFieldObject(Field field, Object value);
}
