/* Stand-in for the host-framework interface hec.model.ManagerProxyListContainer: something holding
 * manager lists per model (a workspace, a forecast). Implementors supply getManagerProxyList(model);
 * the other operations work on that list (stubs/). */
package hec.model;

import hec.io.Identifier;

import java.util.Vector;

public interface ManagerProxyListContainer
{
	ManagerProxyList getManagerProxyList(String model);

	default Vector<ManagerProxy> getManagerProxyList(String model, String className)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list == null ? new Vector<ManagerProxy>() : list.getManagerProxies(className);
	}

	default Vector<Identifier> getManagerIDList(String model, String className)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list == null ? new Vector<Identifier>() : list.getManagerIDList(className);
	}

	default Manager openManager(String model, Identifier id)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list == null ? null : list.openManager(id);
	}

	default Manager newManager(String model, String className)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list == null ? null : list.newManager(className);
	}

	default boolean saveManager(String model, Manager manager)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list != null && list.saveManager(null, manager);
	}

	/** Shared data objects of a class (e.g. run conditions); null when the container keeps none. */
	default CommonDataList getCommonDataList(String className, String name)
	{
		return null;
	}
}
