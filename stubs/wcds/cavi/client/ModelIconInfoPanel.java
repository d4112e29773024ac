/* Stand-in for the host application's panel wcds.cavi.client.ModelIconInfoPanel: the panel a
   plug-in may give for its model icon (stubs/). */
package wcds.cavi.client;

import javax.swing.JPanel;

public class ModelIconInfoPanel extends JPanel {
}
