/* Stand-in for the host-framework class hec.model.RunInfo: the names of a forecast run as listed by the
 * host (run key, simulation run name, model alternative) (stubs/). */
package hec.model;

import java.io.Serializable;

public class RunInfo implements Serializable
{
	public String runName;
	public String simRunName;
	public String modelAlt;

	public RunInfo()
	{
	}

	public RunInfo(String runName, String simRunName, String modelAlt)
	{
		this.runName = runName;
		this.simRunName = simRunName;
		this.modelAlt = modelAlt;
	}
}
