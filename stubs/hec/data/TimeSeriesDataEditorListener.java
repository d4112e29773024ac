/* Stand-in for the outside library interface hec.data.TimeSeriesDataEditorListener: what a time-series data editor asks its owner to do with edited series (stubs/). */
package hec.data;

import java.io.Serializable;
import java.util.EventListener;
import java.util.List;
import java.util.Map;

public interface TimeSeriesDataEditorListener extends EventListener
{
	int deleteValues(Map timeSeriesTimeWindowMap);

	boolean save(Serializable object);

	boolean saveAs(Serializable object);

	void plot(List objects);

	void tabulate(List objects);
}
