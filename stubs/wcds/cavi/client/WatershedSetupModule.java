/* Stand-in for the host application's mode wcds.cavi.client.WatershedSetupModule: the mode of
   the CAVI window where the watershed's base alternatives are set up, with the run condition
   selected there (stubs/). */
package wcds.cavi.client;

import hec.client.ClientMode;
import hec.watershed.model.Condition;

import java.awt.Frame;

public class WatershedSetupModule extends ClientMode {
	private Condition _selectedCondition;

	public WatershedSetupModule(Frame frame) {
		super(frame);
	}

	/** The run condition selected in this mode, or null. */
	public Condition getSelectedCondition() {
		return _selectedCondition;
	}

	public void setSelectedCondition(Condition condition) {
		_selectedCondition = condition;
	}
}
