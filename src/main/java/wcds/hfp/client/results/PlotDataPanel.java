/*
 * Plot panel that builds its default components when created and answers true to
 * ignorePopupPlotEvent.
 */
package wcds.hfp.client.results;

import hec.gfx2d.G2dPanel;

public class PlotDataPanel extends G2dPanel {
	public PlotDataPanel() {
		super();
		buildDefaultComponents();
	}
	
	public boolean ignorePopupPlotEvent() {
		return true;
	}
}
