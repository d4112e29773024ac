package wcds.hfp.model;

import java.io.Serializable;

/**
 * The settings of one HMS forecast alternative, as they pass between HMS and HFP (also over
 * RMI). HFP copies them into its HfpAlternative of the same name.
 */
public class HfpAlternativeDataContainer implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _name;
	private String _description;
	private String _basinModelName;
	private String _baseflowZoneConfigName;
	private String _lossZoneConfigName;
	private String _transformZoneConfigName;
	/**
	 * Computation interval in minutes; 0 or less means none was set.
	 */
	private int _computationInterval;
	/**
	 * Time of the last change, in milliseconds since 1970.
	 */
	private long _lastModifiedTime;

	public HfpAlternativeDataContainer()
	{
		super();
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public String getBasinModelName()
	{
		return _basinModelName;
	}

	public void setBasinModelName(String name)
	{
		_basinModelName = name;
	}

	public String getBaseflowZoneConfigName()
	{
		return _baseflowZoneConfigName;
	}

	public void setBaseflowZoneConfigName(String name)
	{
		_baseflowZoneConfigName = name;
	}

	public String getLossZoneConfigName()
	{
		return _lossZoneConfigName;
	}

	public void setLossZoneConfigName(String name)
	{
		_lossZoneConfigName = name;
	}

	public String getTransformZoneConfigName()
	{
		return _transformZoneConfigName;
	}

	public void setTransformZoneConfigName(String name)
	{
		_transformZoneConfigName = name;
	}

	public int getComputationInterval()
	{
		return _computationInterval;
	}

	public void setComputationInterval(int minutes)
	{
		_computationInterval = minutes;
	}

	public long getLastModifiedTime()
	{
		return _lastModifiedTime;
	}

	public void setLastModifiedTime(long time)
	{
		_lastModifiedTime = time;
	}
}
