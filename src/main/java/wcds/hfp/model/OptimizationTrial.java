/*
 * Holds one optimization trial's identity, run metadata and the components and parameters it
 * adjusts. OptimizationTrialLog builds these by filling fields through the setters, then calling
 * addParameter for each parameter entry, which also records that parameter's component. Only
 * setRepresentativeTc and setUseThisTrial raise the modified flag; the other setters leave it
 * alone. The reflective getFieldObject/setFieldObject pair reads and writes any field of this
 * object and reports failures as null or false instead of throwing.
 */
package wcds.hfp.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.util.Vector;

public class OptimizationTrial implements AsciiSerializable, Cloneable {

	String _location = null;
	Integer _trialNumber;
	String _trialName;
	String _optimizerFile;
	String _runName;
	String _trialID;
	String _description = null;
	HecTime _optimizationTime = null;
	/**
	 * Negative infinity marks a representative Tc that was never set, for example when no matching
	 * subbasin supplied one.
	 */
	double _representativeTc = Double.NEGATIVE_INFINITY;
	boolean _useThisTrial = false;
	transient boolean _lockUnitgraphParameters = false;
	/*
	 * Flag used to signal whether the optimization data has been changed.
	 */
	private transient boolean _modified = false;
	/**
	 * Both lists start null and are created on the first add, so the getters return null for a
	 * trial that has no parameters.
	 */
	transient Vector _componentList = null;
	transient Vector _parameterList = null;

	public OptimizationTrial() {
		super();
	}

	public OptimizationTrial(String locationName, Integer trialNumber) {

		_location = locationName;
		_trialNumber = trialNumber;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares this trial's Vectors and HecTime.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getLocationName() {
		return _location;
	}

	public Integer getTrialNumber() {
		return _trialNumber;
	}

	public String getDescription() {
		return _description;
	}

	public double getRepresentativeTc() {
		return _representativeTc;
	}

	public String getRunName() {
		return _runName;
	}

	public HecTime getOptimizationTime() {
		return _optimizationTime;
	}

	public boolean useThisTrial() {
		return _useThisTrial;
	}

	public void setTrialName(String name) {
		_trialName = name;
	}

	public void setFileName(String name) {
		_optimizerFile = name;
	}

	public void setRunName(String name) {
		_runName = name;
	}

	public void setTrialID(String ID) {
		_trialID = ID;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setOptimizationTime(HecTime time) {
		_optimizationTime = time;
	}

	public void setRepresentativeTc(double tc) {
		_representativeTc = tc;
		setModified(true);
	}

	public void setUseThisTrial(boolean useThisTrial) {
		_useThisTrial = useThisTrial;
		setModified(true);
	}

	/**
	 * A linear scan keeps component names unique: a repeated name is ignored, and the list stays
	 * in first-seen order.
	 */
	public void addComponent(String componentName) {

		if (_componentList == null) {
			_componentList = new Vector();
		}
		int size = _componentList.size();
		for (int i = 0; i < size; ++i) {
			if (componentName.equals(_componentList.elementAt(i))) {
				return;
			}
		}
		_componentList.addElement(componentName);
	}

	/**
	 * Parameters are not deduplicated, so adding the same pair twice gives two entries, while
	 * addComponent records the component once.
	 */
	public OptimizerParameter addParameter(String componentName,
			String parameterName) {

		if (_parameterList == null) {
			_parameterList = new Vector();
		}
		OptimizerParameter optParam = new OptimizerParameter(componentName,
			parameterName);
		_parameterList.addElement(optParam);
		addComponent(componentName);
		return optParam;
	}

	public Vector getParameterList() {
		return _parameterList;
	}

	public Vector getComponentList() {
		return _componentList;
	}

	public void setModified(boolean modified) {
		_modified = modified;
	}

	public boolean isModified() {
		return _modified;
	}

	/**
	 * Returns null both when the field holds null and when access is denied, so callers cannot
	 * tell the two apart.
	 */
	public Object getFieldObject(Field fld) {
		try {
			return fld.get(this);
		} catch (IllegalAccessException iae) {
			return null;
		}
	}

	/**
	 * Returns false on denied access or a value of the wrong type, such as a String for
	 * _representativeTc; writing this way never touches _modified.
	 */
	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this, fobj);
			return true;
		} catch (IllegalAccessException iae) {
			return false;
		} catch (IllegalArgumentException iae) {
			return false;
		}
	}

}
