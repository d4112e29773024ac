/* Stand-in for the host-framework class hec.model.ComputeInfo: what the host hands a workspace's
 * computeAlternative (run and alternative names, forecast folder, time window, name positions, the
 * progress listener) (stubs/). */
package hec.model;

import hec.lang.ModelReference;
import hec.server.RemoteWrapper;

import java.io.Serializable;

public class ComputeInfo implements Serializable
{
	/** The run's alternative name; its first characters name the basin/met/run parts. */
	public String altname;
	/** The model alternative's run name within the forecast. */
	public String modelAltname;
	public ModelReference modelRef;
	/** The forecast folder. */
	public String forecastpath;
	public String user;
	public RunTimeWindow runTimeWindow;
	/** Hours from UTC. */
	public int timeZoneOffset;
	public int ioTimeStep;
	public int ioTimeIncrement;
	/** Positions count name units of nameMultiplier characters. */
	public int inputPosition;
	public int modelPosition;
	public int nameMultiplier;
	/** Compute even when the alternative has not changed since modelAltComputeTime (ms). */
	public boolean doCompute;
	public long modelAltComputeTime;
	/** Wraps the RmiProgress that receives messages. */
	public RemoteWrapper uiWrapper;

	public void print()
	{
		System.out.println("ComputeInfo: altname=" + altname + " modelAltname=" + modelAltname
				+ " modelRef=" + modelRef + " forecastpath=" + forecastpath + " user=" + user);
		System.out.println("  runTimeWindow=" + runTimeWindow + " timeZoneOffset=" + timeZoneOffset
				+ " ioTimeStep=" + ioTimeStep + "/" + ioTimeIncrement + " positions=" + inputPosition
				+ "," + modelPosition + " x" + nameMultiplier + " doCompute=" + doCompute
				+ " modelAltComputeTime=" + modelAltComputeTime);
	}
}
