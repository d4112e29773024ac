package wcds.hfp.model;

import rma.util.RMAConst;

/**
 * This class stores the depth, volume and average flow rate for a rainfall
 * excess volume.
 */
public class VolumeMeasure {
	/**
	 * NEGATIVE_INFINITY marks a value that could not be derived. Each setter stores its input and
	 * recomputes the other two values.
	 */
	double _volume = Double.NEGATIVE_INFINITY;
	double _depth = Double.NEGATIVE_INFINITY;
	double _averageFlowRate = Double.NEGATIVE_INFINITY;

	public VolumeMeasure() { ; }

	public double volume() {
		return _volume;
	}

	public double depth() {
		return _depth;
	}

	public double averageFlowRate() {
		return _averageFlowRate;
	}

	/**
	 * Method setDepth
	 * @param depth
	 * @param area  The basin area (for 'depth').
	 * @param duration
	 * @param unitSystem  1 for English units, 2 for metric units
	 */
	public void setDepth(double depth, double area, int duration, int unitSystem) {
		// In English units, depth in inches over an area in square miles (640 acres each) gives
		// acre-feet. Example: 1 inch over 1 square mile gives 53.33 acre-feet.
		_depth = depth;
		if (unitSystem == 2) {
			_volume = depth * area;
		}
		else if (unitSystem == 1) {
			_volume = (_depth/12.)*(640.*area);
		}
		else {
			_volume = Double.NEGATIVE_INFINITY;
		}
		// Volume is divided by duration in minutes times 60. A non-positive duration or an unknown
		// unit system leaves flow undefined. Example: 1 acre-foot over 60 minutes gives 43560/3600
		// = 12.1 cfs.
		if (duration > 0) {
			if (unitSystem == 2) {
				// _volume is in cubic meters, duration in minutes
				_averageFlowRate = (1000.*_volume)/(duration*60);  // cms
			}
			else if (unitSystem == 1) {
				// _volume is in acre-feet, duration in minutes
				_averageFlowRate = (43560.*_volume)/(duration*60);  // cfs
			}
			else {
				_averageFlowRate = Double.NEGATIVE_INFINITY;
			}
		}
		else {
			_averageFlowRate = Double.NEGATIVE_INFINITY;
		}
	}

	/**
	 * Method setVolume
	 * @param volume
	 * @param area  The basin area in square meters or square miles (for 'volume')
	 * @param duration
	 * @param unitSystem  1 for English units, 2 for metric units
	 */
	public void setVolume(double volume, double area, int duration, int unitSystem) {
		_volume = volume;
		// A zero or negative area leaves depth undefined instead of dividing by it.
		if (area > 0.) {
			if (unitSystem == 2) {
				_depth = _volume / area;
			}
			else if (unitSystem == 1) {
				_depth =  (_volume*12.)/(area*640.);
			}
			else {
				_depth = Double.NEGATIVE_INFINITY;
			}
		}
		else {
			_depth = Double.NEGATIVE_INFINITY;
		}
		if (duration > 0) {
			if (unitSystem == 2) {
				// _volume is in cubic meters, duration in minutes
				_averageFlowRate = (1000.*_volume)/(duration*60);  // cms
			}
			else if (unitSystem == 1) {
				// _volume is in acre-feet, duration in minutes
				_averageFlowRate = (43560.*_volume)/(duration*60);  // cfs
			}
			else {
				_averageFlowRate = Double.NEGATIVE_INFINITY;
			}
		}
		else {
			_averageFlowRate = Double.NEGATIVE_INFINITY;
		}
	}

	public void setAverageFlowRate(double flowRate, double area, int duration, int unitSystem) {
		_averageFlowRate = flowRate;
		if (duration > 0) {
			if (unitSystem == 2) {
				// _volume is in cubic meters, duration in minutes
				_volume = (_averageFlowRate * (duration*60))/1000.;
			}
			else if (unitSystem == 1) {
				// _volume is in acre-feet, duration in minutes
				_volume = (_averageFlowRate*(duration*60))/43560.;
			}
			else {
				_volume = Double.NEGATIVE_INFINITY;
			}
		}
		else {
			_volume = Double.NEGATIVE_INFINITY;
		}
		// Depth comes from the volume just computed. It stays undefined when area is not positive
		// or RMAConst reports that volume as undefined.
		if ((area > 0.) && (!RMAConst.isUndefinedValue(_volume))){
			if (unitSystem == 2) {
				_depth = _volume / area;
			}
			else if (unitSystem == 1) {
				_depth = (_volume/(640.*area))*12.;
			}
			else {
				_depth = Double.NEGATIVE_INFINITY;
			}
		}
		else {
			_depth = Double.NEGATIVE_INFINITY;
		}
	}
	
}
