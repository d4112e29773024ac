/* Stand-in for the outside library interface rma.lang.Modifiable: an object that tracks whether it has unsaved changes (stubs/). */
package rma.lang;

public interface Modifiable
{
	boolean isModified();

	void setModified(boolean modified);
}
