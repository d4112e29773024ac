package wcds.hfp.client;

import hec.properties.HECProperties;

import java.util.Properties;

/**
 * Defines the properties for HFP
 */
public class HfpProperties extends HECProperties
{
	private static String _filename = "hfp.properties";

	/**
	 * constructor.
	 */
	public HfpProperties()
	{
		super(_filename);
	}

	/**
	 * createProperties assigns default values to properties.
	 * @param p hashtable of properties.
	 *
	 */
	public Properties createProperties(Properties p)
	{
		// Defaults describe one server, numbered 0, reached over RMI on localhost port 8089.
		p.put("wcds.cavi.server.CaviRMIServer0","//localhost:8089/CaviServer");
		p.put("numberOfServers","1");
		return p;
	}

}
