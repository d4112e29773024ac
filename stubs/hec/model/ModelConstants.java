/* Stand-in for the host-framework interface hec.model.ModelConstants: shared constants of the model
 * programs; the plug-ins implement it but read none of its members (stubs/). */
package hec.model;

public interface ModelConstants
{
}
