/* Stand-in for the host application's class wcds.cavi.model.ForecastRun: one run of a forecast,
   a chain of model alternatives (one item per program) computed with a time step (stubs/). */
package wcds.cavi.model;

import hec.io.Identifier;
import hec.lang.ModelReference;
import hec.lang.TimeStep;
import hec.model.AltItem;
import hec.model.Manager;
import hec.model.ModelAlt;
import hec.model.ModelForecastAlt;

import java.util.ArrayList;
import java.util.List;

import wcds.hfp.model.HfpAlternative;
import wcds.mfp.model.MfpAlternative;

/**
 * The run name starts with one code of NAME_MULTIPLIER characters per alternative item, in item
 * order (e.g. "M1H1" for an "mfp" item coded "M1" followed by an "hfp" item coded "H1"). The key of
 * an item is the name up to and including its code; it is the F part of the item's results.
 */
public class ForecastRun {
	/** Characters each alternative item adds to the front of the run name. */
	public static final int NAME_MULTIPLIER = 2;
	/** Unit system of the results: 1 English (the default), 2 SI. */
	private static final int ENGLISH = 1;

	private final Forecast _forecast;
	private final String _name;
	private final List<AltItem> _altItems = new ArrayList<AltItem>();
	private final int _timestep;
	private final int _timeIncrement;
	private int _unitSystem = ENGLISH;

	/**
	 * @param timestep count of timeIncrement units (see hec.lang.TimeStep)
	 */
	public ForecastRun(Forecast forecast, String name, int timestep, int timeIncrement) {
		_forecast = forecast;
		_name = name;
		_timestep = timestep;
		_timeIncrement = timeIncrement;
	}

	public void addAltItem(ForecastAltItem item) {
		_altItems.add(item);
	}

	public Forecast getForecast() {
		return _forecast;
	}

	public String getName() {
		return _name;
	}

	public String toString() {
		return _name;
	}

	public int getTimestep() {
		return _timestep;
	}

	public int getTimeIncrement() {
		return _timeIncrement;
	}

	public int getTimeIntervalMinutes() {
		return TimeStep.getTimeStepMinutes(_timestep, _timeIncrement);
	}

	/** Id of the watershed condition the run was set up from: 0, none. */
	public long getConfigurationId() {
		return 0;
	}

	public int getUnitSystem() {
		return _unitSystem;
	}

	/** Hours from GMT of the run's times (the forecast's time zone). */
	public int getGmtOffset() {
		return _forecast != null ? _forecast.getTimeZoneOffset() : 0;
	}

	public List<AltItem> getAltList() {
		return new ArrayList<AltItem>(_altItems);
	}

	/** The items of one program ("hfp", "mfp"), in run order. */
	public List<AltItem> getAltItems(String program) {
		List<AltItem> list = new ArrayList<AltItem>();
		for (AltItem ai : _altItems) {
			if (ai instanceof ForecastAltItem && program != null && program.equals(((ForecastAltItem) ai).getProgram()))
				list.add(ai);
		}
		return list;
	}

	/** The key of the item: the run name up to and including the item's code; null if not in this run. */
	public String getRunKey(AltItem ai) {
		int idx = _altItems.indexOf(ai);
		if (idx < 0 || _name == null) return null;
		return _name.substring(0, Math.min(_name.length(), NAME_MULTIPLIER * (idx + 1)));
	}

	/** The key of the whole run (the key of its last item, or the name when it has none). */
	public String getKey() {
		if (_altItems.isEmpty()) return _name;
		return getRunKey(_altItems.get(_altItems.size() - 1));
	}

	/** The key of the item holding the model alternative, or null. */
	public String getIdForModelAlt(ModelAlt malt) {
		if (malt == null) return null;
		for (AltItem ai : _altItems) {
			if (ai instanceof ForecastAltItem && ((ForecastAltItem) ai).getModelAlt() == malt)
				return getRunKey(ai);
		}
		return null;
	}

	/** The item's model alternative, with its manager opened from the forecast if not yet loaded. */
	public ModelAlt getModelAlt(AltItem ai) {
		if (!(ai instanceof ForecastAltItem) || !_altItems.contains(ai)) return null;
		return loaded(((ForecastAltItem) ai).getModelAlt());
	}

	public ModelForecastAlt getHfpModelForecastAlt() {
		return getModelForecastAlt("hfp");
	}

	public ModelForecastAlt getMfpModelForecastAlt() {
		return getModelForecastAlt("mfp");
	}

	public HfpAlternative getHfpAlternative() {
		ModelForecastAlt malt = getHfpModelForecastAlt();
		Manager mgr = malt != null ? malt.getManager() : null;
		return mgr instanceof HfpAlternative ? (HfpAlternative) mgr : null;
	}

	public MfpAlternative getMfpAlternative() {
		ModelForecastAlt malt = getMfpModelForecastAlt();
		Manager mgr = malt != null ? malt.getManager() : null;
		return mgr instanceof MfpAlternative ? (MfpAlternative) mgr : null;
	}

	/** The model alternative of the program's first item that has one. */
	private ModelForecastAlt getModelForecastAlt(String program) {
		for (AltItem ai : getAltItems(program)) {
			ModelForecastAlt malt = ((ForecastAltItem) ai).getModelAlt();
			if (malt != null) return loaded(malt);
		}
		return null;
	}

	/** Opens the referenced manager (its copy in the forecast when it has one) if none is set. */
	private <T extends ModelAlt> T loaded(T malt) {
		if (malt instanceof ModelForecastAlt && malt.getManager() == null && _forecast != null) {
			ModelReference ref = ((ModelForecastAlt) malt).getModelRef();
			if (ref != null) {
				Identifier id = ref.newId != null ? ref.newId : ref.id;
				malt.setManager(_forecast.openManager(ref.wkspName, id));
			}
		}
		return malt;
	}
}
