/* Stand-in for the host application's tree node wcds.cavi.client.ForecastRunTreeNode: the node of
   one forecast run in the forecast tree, whose root holds the forecast (stubs/). */
package wcds.cavi.client;

import hec.model.ModelAlt;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;

public class ForecastRunTreeNode extends DefaultMutableTreeNode {
	public ForecastRunTreeNode(ForecastRun run) {
		super(run, false);
	}

	public ForecastRun getForecastRun() {
		return (ForecastRun) getUserObject();
	}

	/** The forecast of the tree root, else the run's own. */
	public Forecast getForecast() {
		TreeNode root = getRoot();
		if (root instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) root).getUserObject() instanceof Forecast)
			return (Forecast) ((DefaultMutableTreeNode) root).getUserObject();
		ForecastRun run = getForecastRun();
		return run != null ? run.getForecast() : null;
	}

	/**
	 * Whether the alternative may be edited from this node: not in mode "view", and only when its
	 * manager's file is writable.
	 */
	public boolean lockAlt(ModelAlt malt, String mode) {
		if (malt == null || "view".equalsIgnoreCase(mode)) return false;
		return malt.getManager() == null || !malt.getManager().getReadOnly();
	}
}
