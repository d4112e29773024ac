package wcds.hfp.model;

import java.util.Observable;
import java.util.Observer;

import wcds.hfp.shared.ZoneConfig;
import wcds.hfp.shared.ZoneConfigChange;

/**
 * Keeps an alternative's loss or baseflow adjustments in step with the zones of a zone
 * configuration. The caller adds it to the configuration whose changes it should follow.
 */
public class HfpAltZoneConfigObserver implements Observer
{
	HfpAlternative alternative;
	ZoneConfig zoneConfig;

	public HfpAltZoneConfigObserver(HfpAlternative alternative, ZoneConfig zoneConfig)
	{
		this.alternative = alternative;
		this.zoneConfig = zoneConfig;
	}

	@Override
	public void update(Observable obj, Object arg)
	{
		// Only zone additions and deletions matter. The configuration is matched to the
		// alternative's loss or baseflow configuration by label; one used for both updates both.
		if (!(arg instanceof ZoneConfigChange))
		{
			return;
		}
		String label = zoneConfig.getLabel();
		if (label == null)
		{
			return;
		}
		if (label.equals(alternative.getLossZoneConfigName()))
		{
			alternative.updateLossAdjustmentList();
		}
		if (label.equals(alternative.getBaseflowZoneConfigName()))
		{
			alternative.updateBaseflowAdjustmentList();
		}
	}
}
