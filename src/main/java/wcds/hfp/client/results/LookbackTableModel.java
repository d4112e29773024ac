/*
 * Two-column table model comparing observed and calculated flow for one element, read from an
 * ElementLookbackSummary. Each of the fourteen rows takes one value from the observed or the
 * simulated sub-summary, or derives a percent or time difference from both. Undefined numbers show
 * as n/a, and getUnitSystem always returns 0.
 */
package wcds.hfp.client.results;

import hec.heclib.util.HecTime;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import rma.util.RMAConst;
import rma.util.RMAIO;

import wcds.hfp.model.ElementLookbackSummary;
import wcds.hfp.model.LookbackTSSummary;
import wcds.hfp.model.VolumeMeasure;

public class LookbackTableModel extends SummaryTableModel {
    Object[] m_rowNames = {"Area",
    		"Last observed flow",
    		"Time of last observed flow (delta from forecast)",
    		"Calculated flow at time of last observed",
    		"Difference (%) based on last observed",
    		"Peak flow (observed)",
    		"Peak flow (calculated)",
    		"Difference in peak flow (%)",
    		"Time of peak flow (observed)",
    		"Time of peak flow (calculated)",
    		"Difference in peak flow time (calc-obs)",
    		"Total flow volume (observed)",
    		"Total flow volume (calculated)",
    		"Difference in total volume (%)"
    		};
    ElementLookbackSummary m_summary = null;	
    public LookbackTableModel(){
        m_colNames = new String[]{
                "Statistic",
                "Value"};
    }
    /**
     * Stores the summary that later getValueAt calls read; a null summary leaves every value cell
     * null.
     */
    public void setLookbackSummary( ElementLookbackSummary summary){
        m_summary = summary;
    }

    public int getRowCount() {
        return m_rowNames.length;
    }
    public Object getValueAt(int rowIndex, int colIndex) {
        // Indices outside the table give null rather than an exception.
        if (rowIndex < 0 || rowIndex >= getRowCount())
            return null;
        if (colIndex < 0 || colIndex >= getColumnCount())
            return null;
        if (colIndex == 0)
            return m_rowNames[rowIndex];
        if ( m_summary == null) return null;
        LookbackTSSummary simulatedSummary = m_summary.getSimulatedSummary();
        LookbackTSSummary observedSummary = m_summary.getObservedSummary();
        // Every value row needs both sub-summaries, so if either is missing all value cells are
        // null.
        if ( simulatedSummary == null || observedSummary == null){
        		System.out.println("NULL SIMULATED OR OBSERVED SUMMARY");
        		return null;
        }
		switch( rowIndex){
		case 0: return new Double(m_summary.getArea());
		case 1: return parseDouble( observedSummary.getFlowAtTimeOfLastObserved());
		case 2: return convertFromMinutesToHours(observedSummary.getLastObservedOffsetFromForecastTime());
		case 3: return parseDouble( simulatedSummary.getFlowAtTimeOfLastObserved());
		case 4: return calculatePercentDifference( observedSummary.getFlowAtTimeOfLastObserved(), simulatedSummary.getFlowAtTimeOfLastObserved());
		case 5: return parseDouble( observedSummary.getMaximumFlow());
		case 6: return parseDouble( simulatedSummary.getMaximumFlow());
		case 7: return calculatePercentDifference( observedSummary.getMaximumFlow(), simulatedSummary.getMaximumFlow());
		case 8: {
			HecTime time=observedSummary.getTimeOfMaximumFlow();
			return (time != null ? time.date(4).substring(0,5)+" "+time.time() : ""); 
		}
		case 9: {
			HecTime time=simulatedSummary.getTimeOfMaximumFlow();
			return (time != null ? time.date(4).substring(0,5)+" "+time.time() : ""); 
		}
		case 10:return calculateTimeDifference( observedSummary.getTimeOfMaximumFlow(), simulatedSummary.getTimeOfMaximumFlow());
		case 11:return getVolumeValue( observedSummary.getFlowVolume());
		case 12:return getVolumeValue( simulatedSummary.getFlowVolume());
		case 13:return calculatePercentDifference( observedSummary.getFlowVolume(), simulatedSummary.getFlowVolume());
		}
		return "";
    }
    
    

	/**
	 * The HecTime values are subtracted directly and the result is passed on as minutes. For a
	 * calculated value of 1500 and an observed one of 1440 the difference is 60, positive when the
	 * calculated value is larger. Either time missing gives n/a.
	 */
	private Object calculateTimeDifference( HecTime obs, HecTime calc){
		if ( obs == null || calc == null) return "n/a";
		int timeDiff = calc.value()-obs.value(); 
		return convertFromMinutesToHours( timeDiff);
	}
	
	/**
	 * Volumes are turned into display text by getVolumeValue and parsed back with
	 * RMAIO.parseDouble, so the percentage uses the numbers the table shows.
	 */
	private Object calculatePercentDifference(VolumeMeasure obs, VolumeMeasure calc){
		double v_obs = rma.util.RMAIO.parseDouble(getVolumeValue(obs));
		double v_calc = rma.util.RMAIO.parseDouble(getVolumeValue(calc));
		return calculatePercentDifference(v_obs, v_calc);
	}
	
	/**
	 * The percentage is relative to the observed value. For obs 200 and calc 150, (200 - 150) /
	 * 200 * 100 = 25, and calc 250 gives -25, so a positive result means the calculated value is
	 * below the observed one. The result goes through RMAIO.setPrecision2 with a precision of 2.
	 */
	private Object calculatePercentDifference(double obs, double calc){
		if ( !rma.util.RMAConst.isValidValue(obs) || !rma.util.RMAConst.isValidValue(calc)) return "n/a";
		// the observed value is the divisor
		if ( obs == 0.0) return "n/a";
		double diff = (( obs - calc) /obs) * 100.0;
		
		return rma.util.RMAIO.setPrecision2(diff, 2);
	}
	/**
	 * Wraps a defined value as a Double; an undefined one shows as n/a.
	 */
	private Object parseDouble(double value){
		if ( rma.util.RMAConst.isUndefinedValue( value)) return "n/a";
		return new Double(value);
	}

	@Override
	public int getUnitSystem() {
		return 0;
	}
	
	/**
	 * Opens a frame with a table over an empty model, which shows only the statistic names because
	 * no summary is set.
	 */
	public static void main(String[] args){
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout( new GridBagLayout());
		JTable table = new JTable( new LookbackTableModel());
		frame.getContentPane().add(new JScrollPane(table), 
					new GridBagConstraints(0,0,1,1,1,1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets( 5,5,5,5), 0,0));
		frame.pack();
		frame.setLocation(150,150);
		frame.setVisible(true);
		
	}
}
