/* Stand-in for the outside library class hec.dataui.tx.TsContainerDataSourceList: the time series a data editor works on, over a time window, and the listeners told about saves, plots and tables (stubs/). */
package hec.dataui.tx;

import hec.data.TimeSeriesDataEditorListener;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TsContainerDataSourceList
{
	private HecTime _startTime;
	private HecTime _endTime;
	private List<TimeSeriesContainer> _containers;
	private List<TimeSeriesDataEditorListener> _listeners = new ArrayList<TimeSeriesDataEditorListener>();

	public TsContainerDataSourceList(HecTime startTime, HecTime endTime, Vector<TimeSeriesContainer> containers)
	{
		_startTime = startTime;
		_endTime = endTime;
		_containers = new ArrayList<TimeSeriesContainer>(containers);
	}

	public void addDataEditorListener(TimeSeriesDataEditorListener listener)
	{
		if (!_listeners.contains(listener))
			_listeners.add(listener);
	}

	public void removeDataEditorListener(TimeSeriesDataEditorListener listener)
	{
		_listeners.remove(listener);
	}

	public List<TimeSeriesContainer> getContainers()
	{
		return _containers;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	/** Listeners get copies, so what they do to them does not change the data being edited. */
	public List<TimeSeriesContainer> copyContainers()
	{
		List<TimeSeriesContainer> copies = new ArrayList<TimeSeriesContainer>();
		for (TimeSeriesContainer tsc : _containers)
		{
			TimeSeriesContainer copy = new TimeSeriesContainer();
			tsc.clone(copy);
			copies.add(copy);
		}
		return copies;
	}

	public void fireSave()
	{
		for (TimeSeriesContainer tsc : copyContainers())
		{
			for (TimeSeriesDataEditorListener l : new ArrayList<TimeSeriesDataEditorListener>(_listeners))
				l.save((Serializable) tsc);
		}
	}

	public void firePlot()
	{
		for (TimeSeriesDataEditorListener l : new ArrayList<TimeSeriesDataEditorListener>(_listeners))
			l.plot(copyContainers());
	}

	public void fireTabulate()
	{
		for (TimeSeriesDataEditorListener l : new ArrayList<TimeSeriesDataEditorListener>(_listeners))
			l.tabulate(copyContainers());
	}
}
