package wcds.hfp.server;

import hec.properties.HECProperties;

import java.util.Properties;

/**
 * Properties for the HFP servers: the number of servers
 * and the RMI address of each server.
 */
public class WcdsHfpServerProperties extends HECProperties
{
	private static String _filename = "wcds.hfp.server.properties";
	
	public WcdsHfpServerProperties()
	{
		super(_filename);
	}
	
	/* Fills in the default properties. */
	public Properties createProperties(Properties props)
	{
		// Defaults only. Server keys are numbered from 0, so numberOfServers 1 pairs with
		// HfpRMIServer0.
		props.put("numberOfServers", "1");
		
		props.put("wcds.hfp.server.HfpRMIServer0", "//203.0.113.10:8089/HfpServer");
		
		return props;
	}
}
