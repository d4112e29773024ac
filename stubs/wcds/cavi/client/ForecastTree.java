/* Stand-in for the host application's forecast tree (the type of
   CaviAltConfigMode.getForecastTree()): a tree of the current forecast (the root) and its runs,
   where the user selects runs (stubs/). */
package wcds.cavi.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;

public class ForecastTree extends JTree {
	public ForecastTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode("No Forecast")));
	}

	/** Shows the forecast (null for none) with one node per run. */
	public void setForecast(Forecast forecast) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(forecast != null ? forecast : "No Forecast");
		if (forecast != null) {
			for (ForecastRun run : forecast.getForecastRuns())
				root.add(new ForecastRunTreeNode(run));
		}
		setModel(new DefaultTreeModel(root));
		expandRow(0);
	}

	public Forecast getForecast() {
		Object o = ((DefaultMutableTreeNode) getModel().getRoot()).getUserObject();
		return o instanceof Forecast ? (Forecast) o : null;
	}

	/** The runs whose nodes are selected, in tree order. */
	public List<ForecastRun> getSelectedRuns() {
		List<ForecastRun> runs = new ArrayList<ForecastRun>();
		int[] rows = getSelectionRows();
		if (rows == null) return runs;
		Arrays.sort(rows);
		for (int row : rows) {
			Object node = getPathForRow(row).getLastPathComponent();
			if (node instanceof ForecastRunTreeNode) runs.add(((ForecastRunTreeNode) node).getForecastRun());
		}
		return runs;
	}

	/** The run of the node selected last, or null. */
	public ForecastRun getActiveRun() {
		ForecastRunTreeNode node = getActiveNode();
		return node != null ? node.getForecastRun() : null;
	}

	/** The run node selected last, or null. */
	public ForecastRunTreeNode getActiveNode() {
		TreePath path = getLeadSelectionPath();
		Object node = path != null ? path.getLastPathComponent() : null;
		return node instanceof ForecastRunTreeNode ? (ForecastRunTreeNode) node : null;
	}
}
