/*
 * Pairs an HMS run name with its basin model name, as RunLog reads them from the .run file.
 */
package wcds.hfp.model;

public class RunData {
	String _runName;
	String _basinName;

	/**
	 * Creates a new <code>RunData</code> instance.
	 *
	 */
	public RunData(String name) {
		_runName = name;
	}

	public String getBasinName() {
		return _basinName;
	}

	public void setBasin(String basin) {
		_basinName = basin;
	}
}
