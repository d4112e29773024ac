/* Stand-in for the host application's class wcds.cavi.client.plugin.CaviPluginManager: keeps
   the registered client plug-ins, per application type (stubs/). */
package wcds.cavi.client.plugin;

import hec.client.ClientApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaviPluginManager {
	private static final Map<String, List<CaviPlugin>> _plugins = new HashMap<String, List<CaviPlugin>>();

	private CaviPluginManager() {
	}

	/** Registers the plug-in under the running application's type; a plug-in is kept once. */
	public static synchronized void register(CaviPlugin plugin) {
		if (plugin == null) return;
		List<CaviPlugin> list = _plugins.get(appType());
		if (list == null) {
			list = new ArrayList<CaviPlugin>();
			_plugins.put(appType(), list);
		}
		if (!list.contains(plugin)) list.add(plugin);
	}

	/** The plug-ins registered for the running application's type, in registration order. */
	public static synchronized List<CaviPlugin> getPlugins() {
		List<CaviPlugin> list = _plugins.get(appType());
		return list == null ? new ArrayList<CaviPlugin>() : new ArrayList<CaviPlugin>(list);
	}

	private static String appType() {
		return ClientApp.app() != null ? ClientApp.app().getAppType().toUpperCase() : "";
	}
}
