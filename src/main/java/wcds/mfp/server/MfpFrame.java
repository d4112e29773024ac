/*
 * Hosts the editing dialog for one MFP alternative. It loads the alternative's settings into
 * header fields, start-time controls, interval and future-precipitation choices and a set of
 * tabbed panels, and writes them back when the command panel's apply or OK action fires. Callers
 * hand over the alternative and its managers with setMfpManagers, can add a forecast with
 * setForecast, and then call init, which lists the zone configurations and runs fillForm.
 * setupTimes turns the entered start, the time interval and the future duration into parallel
 * per-interval arrays of UTC times and display strings, and the precip panel and QPF loaders read
 * these back through getters. The Disaggregation Set menu creates, edits, copies, renames and
 * deletes QPF distribution sets in the QpfManager and mirrors each change into the precip panel's
 * set combo box.
 */
package wcds.mfp.server;

import hec.client.ClientApp;
import hec.client.ObjectChooser;
import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.DSSIdentifier;
import hec.lang.TimeStep;
import hec.model.RunTimeWindow;
import hec.model.TSDataSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.lang.Modifiable;
import rma.services.ServiceLookup;
import rma.services.tz.TimeZoneComponent;
import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.DateTimePanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTextField;
import rma.util.RMAConst;
import rma.util.RMAIO;

import wcds.cavi.model.Forecast;
import wcds.hfp.shared.ZoneConfig;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.WcdsHms;
import wcds.hms.client.HmsClient;
import wcds.hms.server.CwmsHmsMode;
import wcds.mfp.client.ObsPrecipPanel;
import wcds.mfp.client.PrecipPanel;
import wcds.mfp.client.QpfEditDialog;
import wcds.mfp.client.SnowGridPanel;
import wcds.mfp.client.SnowmeltPanel;
import wcds.mfp.client.TemperaturePanel;
import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.MfpComputeData;
import wcds.mfp.model.QpfDistribution;
import wcds.mfp.model.QpfDistributionSet;
import wcds.mfp.model.QpfManager;
import wcds.mfp.model.QpfPrecip;
import wcds.mfp.model.ZonePrecipSpecifier;

public class MfpFrame extends RmaJDialog implements ActionListener, ItemListener,
		Modifiable, FocusListener, CellEditorListener, WindowListener, TableModelListener, ChangeListener
{
	
	/**
	 * Names of the zone configurations for the alternative's basin model, filled by init. Its
	 * selection drives zoneConfig_StateChange.
	 */
	RmaJComboBox 							_zoneConfigChoice = new RmaJComboBox();
	/**
	 * Selected means the start time is an absolute date, which validateAndSet stores as
	 * setTimeRelative(false). A ButtonGroup pairs it with jRadio_Reference, so exactly one of the
	 * two is on.
	 */
	public RmaJRadioButton           	  	jRadio_Specific   = new RmaJRadioButton("Specific Start Time" );

	/**
	 * The alternative being edited. It is set only by a non-null argument to setMfpManagers, and
	 * most fill and save methods return early while it is null.
	 */
	MfpAlternative         					_mfpAlt			   = null;
	MfpComputeData							_mcd			   = null;
	/**
	 * When non-null, the start time comes from the forecast's run window, the date panel is
	 * read-only, the Obs Precip tab is enabled and DSS reads use the forecast's output path.
	 */
	Forecast								_forecast		   = null;
	ZoneConfigManager 						_zoneMgr 		   = null;
	QpfManager 								_qpfMgr 		   = null;
	
	String                 					_currentAlt        = new String();
	/**
	 * Name of the chosen zone configuration. init sets it to the first listed name, fillForm
	 * replaces it with the alternative's stored name when there is one, and the combo selection
	 * overwrites it in zoneConfig_StateChange.
	 */
	String                 					_currentZC         = new String();
	
	PrecipPanel 							_precipPanel;
	SnowmeltPanel 							_snowmeltPanel;
	TemperaturePanel 						_temperaturePanel;
	SnowGridPanel 							_snowGridPanel;
	ObsPrecipPanel 							_obsPrecipPanel;
	
	RmaJTabbedPane                          _tabbedPane;
	
	/**
	 * A clone made by selectZoneConfig. getZoneConfig returns it ahead of a fresh lookup, and
	 * validateAndSet saves its label as the alternative's zone config name.
	 */
	ZoneConfig 								_zoneConfig		   = null;
  	
  	boolean    								_modified          = false;
  	String      							_workspace         = new String();
  	String      							_selectedAlt       = null;
  
  	// specific/reference
  	boolean    								_specific          = false;
  	/**
  	 * Copy of the entered start time in the date panel's own time zone, set only by setupTimes.
  	 * validateAndSet stores it, and the QPF loaders shift it to UTC by subtracting
  	 * _dataMinutesOffset.
  	 */
  	HecTime    								_startTime         = null;
  	HecTime    								_endTime           = null;
  	/**
  	 * Raw UTC offset, in minutes, of the zone the start time was entered in. For a zone at UTC-8
  	 * this is -480, so subtracting it adds eight hours to reach UTC.
  	 */
  	int										_dataMinutesOffset = 0;
  	
  	// Distribution info
  	List<QpfDistribution>					_qpfDistributionList = null;
  	/**
  	 * _qpfTimes and _qpfIntervals are parallel arrays filled by the loaders: the start value of
  	 * each QPF record and its length as the value difference divided by 60, the same conversion
  	 * fillForm uses for hours.
  	 */
  	int[] 									_qpfTimes 		 = null;
  	int[] 									_qpfIntervals 	 = null;
  	int[]                            	  	_rowIndex          = null;
  
  	// functional time storage pre-computed
  	HecTime []   							_timesArray     = null;
  	String []    							_timeStrings    = null;
  	String []    							_dateStrings    = null;
  	String []    							_refTimeStrings = null;
  	String 			  						_begForecastTimeString = null;
  
  	int											_precipUnitSystem  = -1;	
  	
  	// Data for plots and pointtable
  	TSDataSet  								_tsDataSet      = null;
  	
  	int      								_nIntervals     = 0;
  	
  	// panel specific
  	int 									_currentType 	 = -1;
  	
  	List<QpfDistributionSet>		_qpfDistributionSets  = new Vector<QpfDistributionSet>();

	JPanel 									_topPanel			= new JPanel();
	JPanel 									_panel2				= new JPanel();
	JPanel 									_timeJPanel         = new JPanel();
	JPanel                         			_intervalJPanel     = new JPanel();

	DateTimePanel          					_dateTimePanel      = new DateTimePanel(0, "Start Date: ", "Start Time:", "ddMMMYYYY");
    
	JLabel 									precipLbl           = new JLabel("Precip Alt: ");
    JLabel 									zoneConfigLbl       = new JLabel("Zone Config:");
    JLabel 									descriptionLbl      = new JLabel("Description: ");
	JLabel 									gridCellLbl 		= new JLabel("Grid Cell File: ");
	JLabel 									metModelLbl 		= new JLabel("Meteorologic Model: ");
    
    ButtonCmdPanel							cmdPanel			= new ButtonCmdPanel(14);
    
    /**
     * Stays -1 until setTimeIntervalMinutes is called. setupTimes divides by it, so it must be set
     * to a positive value before times are built.
     */
    private int 							_timeIntervalMinutes= -1;
    
    // top panel
    RmaJTextField 							alternativeTxt		= new RmaJTextField();
    RmaJTextField 							gridCellTxt 		= new RmaJTextField();
    RmaJTextField 							metModelTxt 		= new RmaJTextField();
    
    // interval panel
    RmaJTextField 							_timeInterval  		= new RmaJTextField();
    /**
     * Holds hour counts as strings. These are joined with the interval combo's unit into text such
     * as "24 Hours", which TimeStep parses.
     */
    RmaJComboBox 							_futurePrecipLengthChoice   = new RmaJComboBox();
    RmaJComboBox 							_futurePrecipIntervalChoice = new RmaJComboBox();
    RmaJDescriptionField                    descriptionTxt     	= new RmaJDescriptionField();

	JLabel                        			_timeIntervalLabel  = new JLabel("Time Interval");
    JLabel                        			_futurePrecipLabel  = new JLabel("Duration of Future Precip");
	
  	RmaJRadioButton							jRadio_Reference    = new RmaJRadioButton("Relative Start Time" );

	JSeparator 								horizontalLine1     = new JSeparator();
	JSeparator 								horizontalLine2     = new JSeparator();
	JSeparator 								horizontalLine3     = new JSeparator();
	JSeparator 								horizontalLine4     = new JSeparator();

	JMenuBar      							menuBar				= new JMenuBar();
	JMenu         							editMenu            = new JMenu("Edit");
	JMenu         							alternativeMenu     = new JMenu("Alternative");
	JMenuItem     							menuNewAlternative  = new JMenuItem("New");
	JMenuItem     							menuDeleteAlternative = new JMenuItem("Delete");
	JMenuItem     							menuCopyAlternative = new JMenuItem("Copy");
	JMenuItem     							menuRenameAlternative  = new JMenuItem("Rename");

	JMenuItem     							editZoneMenu        = new JMenuItem("Zone Config");
	JMenu         							qpfMenu             = new JMenu("Disaggregation Set" );
	JMenuItem     							menuOpenQpfDist     = new JMenuItem("Open" );
	JMenuItem     							menuNewQpfDist      = new JMenuItem("New" );
	JMenuItem     							menuDeleteQpfDist   = new JMenuItem("Delete" );
	JMenuItem     							menuCopyQpfDist     = new JMenuItem("Save As" );
	JMenuItem     							menuRenameQpfDist   = new JMenuItem("Rename" );

	/**
	 * The three type codes compared with the precip panel's getType and stored on the alternative
	 * by validateAndSet; values above MANUAL_ENTRY mean a QPF set is used.
	 */
	public static final int MANUAL_ENTRY = 0;
	
	public static final int POINT_QPF    = 1;
	
	public static final int GRID_QPF     = 2;
	
	/**
	 * Converts TimeZone raw offsets, which are in milliseconds, to minutes.
	 */
	private static final int MILLIS_PER_MINUTE = 60000; 

/**
 * Every constructor builds the controls only. The alternative and managers must still be supplied
 * before init or fillForm is called.
 */
public MfpFrame(Dialog parent, boolean modal)
{
	super(parent, modal);
	buildControls();
}


public MfpFrame(Frame parent, boolean modal)
{
	super(parent, modal);
	buildControls();
}
 

public MfpFrame(Frame parent)
{
	super(parent);
	buildControls();
}


public MfpFrame()
{
	buildControls();
}
  

public MfpFrame(String title)
{
	this();
	setTitle(title);
}
 


/**
 * A null alternative makes the whole call a no-op, so the managers stay as they were as well. This
 * must run before init, which dereferences _zoneMgr without a check.
 */
public void setMfpManagers(MfpAlternative mfpAlt, ZoneConfigManager zoneMgr, QpfManager qpfMgr)
{
	if (mfpAlt == null)
	{
		return;
	}
	_mfpAlt = mfpAlt;
	_zoneMgr = zoneMgr;
	_qpfMgr = qpfMgr;
	_precipPanel.setQpfManager(_qpfMgr);
}


public void setMfpComputeData(MfpComputeData mcd)
{
	_mcd = mcd;
}


public void setForecast(Forecast forecast)
{
	_forecast = forecast;
	if (_forecast != null)
	{
		// Clearing the list and re-adding the defaults keeps repeated calls from piling up
		// appended durations.
		_precipPanel.disableTypeSelection();
		_futurePrecipLengthChoice.removeAllItems();
		addDefaultFuturePrecipItems();
		_obsPrecipPanel.setForecast(forecast);
		// Index 1 is the Obs Precip tab, the second tab added in buildControls.
		_tabbedPane.setEnabledAt(1, true);
		// With a forecast, longer duration choices not already listed are appended in 24-hour
		// steps from 96 while start plus that many hours still lies within the run window. For
		// example, a 240-hour window appends nothing beyond the defaults.
		RunTimeWindow rtw = _forecast.getRunTimeWindow();
		HecTime start = rtw.getStartTime();
		HecTime end = rtw.getEndTime();
		HecTime now = new HecTime(start);
		now.setTimeGranularity(2);
		int amt = 96;
		now.addHours(amt);
		while(now.lessThanEqualTo(end))
		{
			if (!hasFuturePrecipItem(String.valueOf(amt)))
			{
				_futurePrecipLengthChoice.addItem(String.valueOf(amt));
			}
			amt += 24;
			now.addHours(24);
		}
	}
	else
	{
		// Without a forecast the precip type can be chosen again and the Obs Precip tab is
		// disabled.
		_precipPanel.enableTypeSelection();
		_tabbedPane.setEnabledAt(1, false);
	}
}


public Forecast getForecast()
{
	return _forecast;
}


/**
 * After the dialog is shown, the precip panel reloads and units are updated. buildControls calls
 * this with false before the panels exist, which works only because the panel calls sit inside the
 * b check.
 */
@Override
public void setVisible(boolean b)
{
	super.setVisible(b);
	
	if (b == true)
	{
	    _precipPanel.fillForm();
	    updateUnitSystem(_precipPanel);
	}
}


/**
 * Returns false, leaving every field unchanged, when the date panel has no entered time. On
 * success it replaces _startTime, _dataMinutesOffset and all four per-interval arrays.
 */
public boolean setupTimes()
{
	HecTimeArray timeArray = _dateTimePanel.getDateTime();

	if (timeArray == null || timeArray.numberElements() < 1 || timeArray.element(0) == null)
	{
		return false;
	}
	
	HecTime time = new HecTime(timeArray.element(0));

	// time zone of the entered time
	TimeZone tz = timeArray.getTimeZone();

	// set nIntervals
	String  fp             = (String)_futurePrecipLengthChoice.getSelectedItem() + " "
			+ _futurePrecipIntervalChoice.getSelectedItem();

	int timeIntervalMinutes = getTimeIntervalMinutes();
	int futurePrecipMinutes = TimeStep.getTimeStepMinutes(fp);
	// Integer division drops any remainder. "24 Hours" is 1440 minutes, which with a 60-minute
	// interval gives 24 intervals and with a 90-minute interval gives 16.
	int ninterval = futurePrecipMinutes / timeIntervalMinutes;

	TimeZone dataTimeZone = tz;
	int dataOffset = dataTimeZone.getRawOffset();
	
	// getRawOffset excludes daylight saving, so the offset is the zone's standard offset all year.
	_dataMinutesOffset = dataOffset / MILLIS_PER_MINUTE;
	
	TimeZone displayTimeZone = ServiceLookup.getTimeZoneDisplayService().getTimeZone();
	int displayOffset = displayTimeZone.getRawOffset();

	/* Compensate the difference between data time zone and
	 * display time zone.
	 *
	 * Data is always stored at startTime + minutesOffset
	 *
	 * Adjust display to startTime + offset + compensation
	 */
	int minutesOffset = (displayOffset - dataOffset) / MILLIS_PER_MINUTE;
	
	_startTime=new HecTime(time);
	// timeHec aliases time, which is already a copy of the panel's first element, so shifting it
	// leaves the panel untouched. _startTime was copied before the shift and stays in the entered
	// zone.
	HecTime  timeHec = time;
	HecTime  utcTime = new  HecTime(timeHec);
	
	// Converts the entered local start to UTC. For example, 0600 in a UTC-8 zone becomes 1400.
	utcTime.addMinutes( -_dataMinutesOffset );
	// The display copy moves by minutesOffset. With data at UTC-8 and display at UTC-5 that is
	// (-18,000,000 - -28,800,000) / 60000 = 180 minutes, so 0600 displays as 0900.
	timeHec.addMinutes( minutesOffset );
	
	_timeStrings = new String[ninterval];
	_dateStrings = new String[ninterval];
	_refTimeStrings = new String[ninterval];
	_timesArray = new HecTime[ninterval];
	for ( int i = 0; i < ninterval; i++ )
	{
		// Entry i is one full interval past entry i-1. With a 60-minute interval, i = 0 is start
		// plus 60 minutes.
		int minutes =  timeIntervalMinutes * (i+1);
		HecTime newTime = new HecTime(timeHec);
		HecTime newUtcTime = new HecTime(utcTime);
		
		newTime.addMinutes(minutes);
		newUtcTime.addMinutes(minutes);
		
		_timesArray[i]= newUtcTime; 
		_dateStrings[i] = filter(newTime.date(7));
		_timeStrings[i] = filter(newTime.time());
		_refTimeStrings[i] = filter(newTime.time());
		int hour = minutes/60; //equals the minute value/60
		// With whole-hour intervals, labels read "+1 hr. ", "+2 hrs." and so on. With a 30-minute
		// interval, i = 0 gives "+0 hrs. 30 min " and i = 1 gives "+1 hr.  00 min ", with the
		// minutes padded to two digits.
		if( ( timeIntervalMinutes % 60 ) == 0 )
		{
			// If hour is <= 1 hour, don't use plural.
			if ( hour <= 1 )
			{
				_refTimeStrings[i] = "+" + hour + " hr. ";
			}
			else
			{
				_refTimeStrings[i] = "+" + hour + " hrs.";
			}
		}
		else
		{
			int mins = minutes % 60;//equals (minute value - hour*60)
			String timstr;
			if ( hour == 1 )
			{
				timstr = "+" + hour + " hr. ";
			}
			else
			{
				timstr = "+" + hour + " hrs.";
			}

			if ( mins < 10 )
			{
				timstr = timstr + " 0" + mins + " min ";
			}
			else
			{
				timstr = timstr + " " + mins + " min ";
			}
			_refTimeStrings[i] = timstr;
		}
	}
	
	return true;
}


//            +++++ SETS/GETS +++++

public void setWorkspaceName(String name)
{
	// A null name is ignored, leaving both the stored workspace and the title as they were.
	if (name == null)
	{
		return;
	}
		
	_workspace = name;
	setTitle("Mfp * (" + _workspace + ")");
}


public void setSelectedAlternative(String alt)
{
	_selectedAlt = alt;
}


public void setAlternativeName(String altName)
{
	// A null or empty name leaves the field's text and editability unchanged. Any other name locks
	// the field against edits.
	if( altName != null && !altName.equals(""))
	{
		alternativeTxt.setText(altName);
		alternativeTxt.setEditable(false);
	}
}


public boolean isRadioSpecific()
{
	return jRadio_Specific.isSelected();
}


public boolean isRadioReference()
{
	return jRadio_Reference.isSelected();
}


/**
 * A cached clone from selectZoneConfig wins. Otherwise the config is looked up by the combo
 * selection through the three-argument manager call, with a type name string. With nothing
 * selected it returns null and warns only if the dialog is visible.
 */
public ZoneConfig getZoneConfig()
{
	ZoneConfig zc = null;
	
	if (_zoneConfig != null)
	{
		return _zoneConfig;
	}
	
	String precipzone = (String) _zoneConfigChoice.getSelectedItem();
	
	//check for null value
	if(precipzone == null)
	{
		if (isVisible())
		{
			JOptionPane.showMessageDialog(this, "No Precip Zone Selected","No Zone", JOptionPane.WARNING_MESSAGE);
		}
		return null;
	}

	String basinModelName = "";
	
	if (_mfpAlt != null)
	{
		basinModelName = _mfpAlt.getBasinModelName();
	}
	
	zc = _zoneMgr.getZoneConfig("wcds.mfp.model.PrecipZone", basinModelName, precipzone);
	return zc;
}


public String[] getTimeStrings()
{
	return  _timeStrings;
  
}


public String[] getDateStrings()
{
	return  _dateStrings;
  
}


public HecTime[] getTimesArray()
{
	return _timesArray;
}


public HecTime getStartTime()
{
	return _startTime;
}


public String[] getRefTimeString()
{
	return _refTimeStrings;
}
 
//               +++ LISTENERS ++++ 

public void windowClosing(WindowEvent event)
{
}


/**
 * Acts only when the event comes from this dialog, then forwards to MfpFrame_WindowOpened.
 */
public void windowOpened(WindowEvent event)
{
	Object object = event.getSource();
	if (object == this)
	{
	MfpFrame_WindowOpened(event);
	}
}

public void windowClosed(WindowEvent event)
{
}


public void windowIconified(WindowEvent event)
{
}


public void windowDeiconified(WindowEvent event)
{
}


public void windowActivated(WindowEvent event)
{
}


public void windowDeactivated(WindowEvent event)
{
}


public void editingCanceled(ChangeEvent e)
{
}


/**
 * Any finished cell edit in a table this dialog listens to marks the form modified.
 */
public void editingStopped(ChangeEvent e)
{
	setModified(true);
}


public void tableChanged(TableModelEvent e)
{
	// do nothing yet
}


public void itemStateChanged(ItemEvent event)
{
	// A radio switch or combo change fires a deselect event for the old item and a select event
	// for the new one. Ignoring deselects makes each change get handled once.
	if (event.getStateChange() == ItemEvent.DESELECTED)
	{
		return;
	}

	Object obj = event.getSource();
	if ( obj == jRadio_Specific || obj == jRadio_Reference )
	{
		handleTimeRadioButtons(event);
	}
	else if (obj == _futurePrecipLengthChoice || obj == _futurePrecipIntervalChoice)
	{
		futurePrecip_StateChange();
	}
	else if (obj == _zoneConfigChoice)
	{
		zoneConfig_StateChange();
	}
}


/**
 * Only the zone-config and Disaggregation Set menu items are registered with this listener in
 * buildControls.
 */
public void actionPerformed(ActionEvent event)
{
	Object obj = event.getSource();

	if ( obj == editZoneMenu )
	{
		editZoneConfiguration();
	}
	else if( obj == menuNewQpfDist )
	{
		menuNewQpfDist();
    }
	else if( obj == menuOpenQpfDist )
	{
		menuOpenQpfDist();
	}
	else if( obj == menuDeleteQpfDist )
	{
		menuDeleteQpfDist();
	}
	else if( obj == menuCopyQpfDist )
	{
		menuCopyQpfDist();
	}
	else if( obj == menuRenameQpfDist )
	{
		menuRenameQpfDist();
	}

}  


public void init()
{
	// The listener is detached while the combo is emptied and refilled, so these programmatic
	// changes do not run zoneConfig_StateChange and save or refill the precip table.
	_zoneConfigChoice.removeItemListener(this);
	
	String basinModelName = "";
	if (_mfpAlt != null)
	{
		basinModelName = _mfpAlt.getBasinModelName();
	}
	String[] zoneLabels = _zoneMgr.getZoneConfigNames(basinModelName);
	_zoneConfigChoice.removeAllItems();
	
	if ( (zoneLabels != null) && (zoneLabels.length != 0) )
	{
		//Write the zone configuration list to the choice box
		for ( int i = 0; i < zoneLabels.length; i++ )
    	{
			_zoneConfigChoice.addItem(zoneLabels[i]);
    	}
		//inform the form of the zone configuration 
		_currentZC = zoneLabels[0];
	}
	_zoneConfigChoice.addItemListener(this);
	fillForm();
}



public void fillAlternativeDescription(MfpAlternative alt)
{

	if ( alt == null )
	{
		descriptionTxt.setText("");

		return;
	}

	descriptionTxt.setText(alt.getDescription());
}



public void fillForm()
{
	// The form is cleared first, so with no alternative the dialog is left blank.
	clearForm();
	
	if (_mfpAlt == null)
	{
		return;
	}

	System.out.println("fillForm: mfpAlt="+_mfpAlt);

	//remove ItemListeners for event control
	jRadio_Specific.removeItemListener(this);
	jRadio_Reference.removeItemListener(this);
	_futurePrecipLengthChoice.removeItemListener(this);
	_futurePrecipIntervalChoice.removeItemListener(this);
	_zoneConfigChoice.removeItemListener(this);
	_dateTimePanel.removeDateTimeFocusListener(this);

	HecTime time = _mfpAlt.getStartTime();
	_dateTimePanel.setEditable(true);

	// Converts the stored duration to hours, for example 1440 minutes to 24, to match the hour
	// strings in the length combo.
	int futurePrecip = TimeStep.getTimeStepMinutes(_mfpAlt.getFutPrecipDuration(), _mfpAlt.getFutPrecipIncrementType());
	 
	futurePrecip /= 60;

	_mfpAlt.getTimeInterval();
	_mfpAlt.getTimeIncrementType();

	setAlternativeName(_mfpAlt.getName());

	gridCellTxt.setText(_mfpAlt.getGridCellFile());
	gridCellTxt.setEditable(false);
	metModelTxt.setText(_mfpAlt.getMetModelName());
	metModelTxt.setEditable(false);

	String precipZoneConfig = _mfpAlt.getPrecipZoneConfigName();
  
	// When the alternative stores no zone config name, the name chosen earlier by init is kept.
	_currentZC = precipZoneConfig != null ? precipZoneConfig : _currentZC;
  
	  //not null if forecast selected
	int forecastDuration = -1;
	
	if (_forecast != null)
	{
		RunTimeWindow rtw = _forecast.getRunTimeWindow();
		time = rtw.getStartTime();
		_dateTimePanel.setEditable(false);
		HecTime endTime = rtw.getEndTime();
		// The run window converted to hours. For a 100-hour window, the loop below rounds up to
		// the first listed value at or above it, which is 120 among the defaults.
		forecastDuration = (endTime.value() - time.value()) / 60;

		//round the forecast duration (hours) up to the first choice that covers it
		int nitems = _futurePrecipLengthChoice.getItemCount();
		for (int i = 0; i < nitems; i++)
		{
			String fp = (String)_futurePrecipLengthChoice.getItemAt(i)
				+ " " + _futurePrecipIntervalChoice.getSelectedItem();
			int futPrecip = TimeStep.getTimeStepMinutes(fp) / 60;
			if (futPrecip >= forecastDuration)
			{
				forecastDuration = futPrecip;
				break;
			}
		}
		// if it's bigger than last, set it to last,
		// prevents to setting item out of range
		String fp = (String)_futurePrecipLengthChoice.getItemAt(nitems-1)
				+ " " + _futurePrecipIntervalChoice.getSelectedItem();
		
		if (forecastDuration > TimeStep.getTimeStepMinutes(fp) / 60)
		{
			forecastDuration = TimeStep.getTimeStepMinutes(fp) / 60;
		}
	}

	// without a future precip duration, fall back to the forecast duration
	if (futurePrecip < 1 && forecastDuration > 0)
	{
		futurePrecip = forecastDuration;
	}
  
	//trap for 0 hours in future precip
	if (futurePrecip < 1)
	{
		futurePrecip = 1;
	}
	
	// Forced to true below when the alternative has no stored start time.
	boolean relative = _mfpAlt.isTimeRelative();
  
	_dateTimePanel.clear();

	// set the time zone for the date/time panel
	TimeZone tz = ClientApp.Workspace().getWatershedTimeZone();
  
	if (time != null)
	{
		_dateTimePanel.setDateTime(time, tz);
	}
	else
	{
		// Falls back to the current local hour, so the start is now rounded down to the hour and
		// marked relative.
		String timestr = currentTime();

		relative = true;
    
		time = new HecTime(timestr);
		_dateTimePanel.setDateTime(time, tz);
	}
  
	if (relative)
	{
		jRadio_Reference.setSelected(true);	
	}
	else
	{
		jRadio_Specific.setSelected(true);
	}

	fillAlternativeDescription(_mfpAlt);
	// An unknown name leaves _zoneConfig and _currentZC at their previous values. The combo is
	// then set to the name while its listener is still detached.
	selectZoneConfig(_currentZC);

	_zoneConfigChoice.setSelectedItem(_currentZC);

	_currentType = -1; 

	// The interval text comes from _timeIntervalMinutes, not from the alternative's stored
	// interval.
	String timeIntervalString = getTimeIntervalString();
	_timeInterval.setText(timeIntervalString);
	_timeInterval.setEditable(false);
  
	String fp = String.valueOf(futurePrecip);
	// The hours must match a combo item's text exactly. For example, 24 hours selects "24".
	_futurePrecipLengthChoice.setSelectedItem(fp);

	updateUnitSystem(this);
	setModified(false);
	
	//add back the listeners for events
	jRadio_Specific.addItemListener(this);
	jRadio_Reference.addItemListener(this);
	_futurePrecipLengthChoice.addItemListener(this);
	_futurePrecipIntervalChoice.addItemListener(this);
	_zoneConfigChoice.addItemListener(this);
	_dateTimePanel.addDateTimeFocusListener(this);
	
	// Non-snowmelt alternatives jump to the Fcst Precip tab, while snowmelt ones keep whichever
	// tab was showing.
	if (!_mfpAlt.isSnowMeltAlt())	
	{
		_tabbedPane.setSelectedIndex(0);
	}

	_precipPanel.setMfpAlt(_mfpAlt);
	_precipPanel.setForecast(_forecast);

	if ( _forecast != null )
	{
		_temperaturePanel.setRunTimeWindow(_forecast.getRunTimeWindow());
	}

	// The Obs Precip panel is filled here only if its tab is already showing. Otherwise
	// stateChanged fills it on the first visit.
	if (_forecast != null && _tabbedPane.getSelectedIndex() == 1)
	{
	    fillObsPrecipPanel();    
	}
	 
	boolean isSnowMelt = _mfpAlt.isSnowMeltAlt();
	
	if (isSnowMelt)
	{
		
		_temperaturePanel.fillForm(_mfpAlt);
		_snowmeltPanel.setForecast(_forecast);
		_snowmeltPanel.fillPanel(_mfpAlt);
		_snowGridPanel.fillPanel(_mfpAlt);
	
		// A count of 2 means a previous non-snowmelt fill removed the snowmelt tabs, so they are
		// added back in their original order.
		if (_tabbedPane.getTabCount() == 2)
		{
			_tabbedPane.addTab("Snowmelt", _snowmeltPanel);
			_tabbedPane.addTab("Fcst Temp", _temperaturePanel);
			
		}
	    // Indices 2 and 3 are the Snowmelt and Fcst Temp tabs.
	    int startIdx = 2;
		_tabbedPane.setEnabledAt(startIdx++ , true);
		_tabbedPane.setEnabledAt(startIdx++ , true);
	
	}
	else
	{
		int number = _tabbedPane.getTabCount();
		if(number >= 4)
		{
			// Index 3 is removed before index 2 so that removing Snowmelt does not shift Fcst Temp
			// out from under the second call.
			_tabbedPane.removeTabAt(3);
			_tabbedPane.removeTabAt(2);
		}
	}
}


public void fillPrecipTable()
{
	_precipPanel.fillPrecipTable();
}


public void updateZoneLabels()
{
	_precipPanel.updatePrecipZoneLabels();
}


/**
 * Uses a clone rather than the manager's instance. A name the manager does not know returns early
 * and changes nothing; otherwise _currentZC is reset to the clone's own label.
 */
public void selectZoneConfig(String zcName)
{
	String basinModelName = "";
	if (_mfpAlt != null)
	{
		basinModelName = _mfpAlt.getBasinModelName();
	}
	ZoneConfig currentZoneConfig = _zoneMgr.getZoneConfig(basinModelName, zcName);
	if(currentZoneConfig == null )
	{
		return;
	}

	_zoneConfig = (ZoneConfig)currentZoneConfig.clone();
  
    _currentZC = _zoneConfig.getLabel();
	
}


public String translateIntToHour(int time)
{
	// Adds "hr." for exactly 1 and "hrs." for every other value, including 0.
	String hour = RMAIO.toTable(time);
	if (time == 1)
	{
		return hour + " hr.";
	}
	return hour + " hrs.";
}


public int translateHourToInt(String hour) 
{
	// Null gives 0. Otherwise the text must contain "hr": for "12 hrs." the part before it, "12 ",
	// goes to RMAIO.parseInt.
	if (hour == null)
	{
		return 0;
	}
	int index = hour.indexOf("hr");
	return RMAIO.parseInt(hour.substring(0, index));
}


public String currentTime()
{
	// Uses the JVM's default time zone. Month 3, day 7 and hour 9 give "03/07/", the four-digit
	// year and ",0900", with month, day and hour padded to two digits.
	GregorianCalendar cal = new GregorianCalendar();
	int year = cal.get(Calendar.YEAR);
	String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
	String day = String.valueOf(cal.get(Calendar.DATE));
	String hours = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));  // 24 hours
	String minutes = String.valueOf(cal.get(Calendar.MINUTE));
	// minutes are always reset to 0
	minutes = "00";

	// make a String date = (mm/dd/yyyy,hhmm)

	return (month.length() == 1 ? "0" + month : month) + "/"
		+ (day.length() == 1 ? "0" + day : day) + "/" + String.valueOf(year)
		+ "," + (hours.length() == 1 ? "0" + hours : hours)
		+ (minutes.length() == 1 ? "0" + minutes : minutes);

}


/**
 * Copies the controls back into the alternative and does nothing without one. It stores
 * _startTime, which only setupTimes sets, so setupTimes must have run first.
 */
public void validateAndSet()
{
	if (_mfpAlt == null)
	{
		return;
	}
	
	_mfpAlt.setDescription(descriptionTxt.getText());

	if (jRadio_Specific.isSelected())
	{
		_mfpAlt.setTimeRelative(false);
	}
	else
	{
		_mfpAlt.setTimeRelative(true);
	}

	if (_zoneConfig != null)
	{
		_mfpAlt.setPrecipZoneConfigName(_zoneConfig.getLabel());
	}
	else
	{
		// An empty name is stored when no zone configuration has been selected.
		_mfpAlt.setPrecipZoneConfigName("");
	}
  
	// The precip table is saved before the other fields are written.
	_precipPanel.savePrecipTable();

	HecTime time = new HecTime(_startTime);
	
	_mfpAlt.setStartTime(time);
	_mfpAlt.setLastUpdateTime();
	
	// Only the three known type codes are copied. Any other value leaves the alternative's stored
	// type unchanged.
	int type = _precipPanel.getType();

	if (type == MfpFrame.MANUAL_ENTRY)
	{
		_mfpAlt.setType(MfpFrame.MANUAL_ENTRY);
	}
	else if (type == MfpFrame.POINT_QPF)
	{
		_mfpAlt.setType(MfpFrame.POINT_QPF);
	}
	else if (type == MfpFrame.GRID_QPF)
	{
		_mfpAlt.setType(MfpFrame.GRID_QPF);
	}
  
	// Parses the interval text shown by getTimeIntervalString back into a step count and an
	// increment code.
	int timeInterval  = TimeStep.getTimeStep(_timeInterval.getText());
	int timeIncrement = TimeStep.getTimeIncrement(_timeInterval.getText());
	  
	String fp = (String)_futurePrecipLengthChoice.getSelectedItem() 
			  + " " + _futurePrecipIntervalChoice.getSelectedItem();
  
	int futurePrecip = TimeStep.getTimeStep(fp);
	int fpTimeIncrement = TimeStep.getTimeIncrement(fp);
  
	_mfpAlt.setFutPrecipDuration(futurePrecip,fpTimeIncrement);
	_mfpAlt.setTimeInterval(timeInterval, timeIncrement);
	
	double multFact = _precipPanel._rmaDFMultFact.getValue();
	
	// The QPF set id and multiplier are stored only for point and grid types. A null set selection
	// or an invalid multiplier, as judged by RMAConst.isValidValue, keeps the previously stored
	// value.
	if (type > MANUAL_ENTRY )
	{
		QpfDistributionSet qpfSet = (QpfDistributionSet) _precipPanel._qpfSetChoice.getSelectedItem();
		if (qpfSet != null)
		{
			_mfpAlt.setQpfDistributionSetId( qpfSet.getIndex() ); 
		}
		if (RMAConst.isValidValue(multFact))
		{
			_mfpAlt.setQpfMultFactor(multFact);
		}
	}
	
	if (type == POINT_QPF && _zoneConfig != null)
	{
		String[] zoneLabels = _zoneConfig.getZoneLabelsList();
		if (zoneLabels != null)
		{
			for (int k = 0; k < zoneLabels.length; k++)
			{
				ZonePrecipSpecifier zone = _mfpAlt.getZonePrecip(zoneLabels[k]);	
			}
		}
	}

	// For snowmelt alternatives the three snowmelt panels save their values. An incompleteness
	// message is shown only as information and does not stop the save.
	if (_mfpAlt.isSnowMeltAlt())
	{
		_snowmeltPanel.savePanel();
		_snowGridPanel.savePanel();
		_temperaturePanel.savePanel();
		
		String msg = _mfpAlt.getSnowMeltOptions().isComplete();
		
		if (msg != null)
		{
			JOptionPane.showMessageDialog(this, msg, "Incomplete Snowmelt Options", JOptionPane.INFORMATION_MESSAGE);
		}
				
	}

	// The Obs Precip tab is enabled only while a forecast is set, so its panel is saved only then.
	if(_tabbedPane.isEnabledAt(1))
	{
		_obsPrecipPanel.savePanel();
	}
	
}


public String filter(String time)
{
	// Null or the literal "Undefined" becomes an empty string, so blank cells appear instead of
	// that word.
	if (time == null || time.compareTo("Undefined") == 0)
	{
		return new String("");
	}

	return time;
}


public void focusGained(FocusEvent event)
{
	System.out.println("focusGained");
}


public void focusLost(FocusEvent event)
{
	// Temporary focus loss, such as switching to another window, is ignored.
	if (event.isTemporary())
	{
		return;
	}
	
	if (event.getSource() instanceof RmaJ24HourTimeField
		|| event.getSource() instanceof RmaJCalendarField)
	{
		// Acts only when a date or time field loses focus while the date panel can be edited,
		// which it cannot be while a forecast fixes the start.
		if (_dateTimePanel.isEnabled() && _dateTimePanel.isEditable())
		{
			System.out.println("focusLost");
			
			if (_precipPanel.getType() == POINT_QPF)
			{
				// setupTimes must run first because loadPointQpf reads _startTime and
				// _dataMinutesOffset, which it sets.
				setupTimes();
	    	    loadPointQpf();
    	    }
			
			_precipPanel.fillPrecipTable();
		}
	}
	else if (event.getSource() == _precipPanel._rmaDFMultFact)
	{
	    // The multiplier field triggers a refill only when its value actually changed.
	    if (_precipPanel._rmaDFMultFact.isModified() == true)
	    {
	    	_precipPanel.fillPrecipTable();
	    }
	}
}

public void updateAlterativeZoneConfig(ZoneConfig zc)
{
	if (zc == null)
	{
		return;
	}
	if (zc.getLabel() == null)
	{
		return;
	}
}


/**
 * Walks the component tree depth first and gives every TimeZoneComponent the display time zone,
 * without descending into those components. It returns false only when called with null, because
 * children from getComponents are non-null.
 */
public boolean updateTimeZone(Container c)
{
	if (c == null)
	{
		return false;
	}

	Component[] comps = null;
	comps = c.getComponents();
	for (int i = 0; i < comps.length; i++)
	{
		if (comps[i] instanceof rma.services.tz.TimeZoneComponent)
		{
			((rma.services.tz.TimeZoneComponent)comps[i]).setTimeZone(ServiceLookup.getTimeZoneDisplayService().getTimeZone());
    	}
		else if (comps[i] instanceof Container)
		{
			if (!updateTimeZone((Container)comps[i]))
			{
				return false;
			}
    	}
	}
	return true;
}


/**
 * Every failure is a quiet return: no DSS manager, no grid identifier, a null scan result or no
 * selected set. On success _qpfTimes, _qpfIntervals and _qpfDistributionList are rebuilt.
 */
public void loadGridQpf()
{
	DSSManager dataManager = null;
	try
	{
		dataManager = _mfpAlt.getDSSFileManager();
	}
	catch( Exception re)
	{
		_mfpAlt.printMessage("  Error getting DSS File Manager");
		System.out.println("Error getting DSS File Manager (MfpFrame.loadGridQpf)  " + re);
		re.printStackTrace();
		return;
	}
	
	DSSIdentifier dssId = _mfpAlt.getGridQpfDSSIdentifier();
    
	// A blank DSS path or file name means no grid QPF is configured.
	if (dssId == null
		|| dssId.getDSSPath().length() < 1
		|| dssId.getFileName().length() < 1)
	{
		return;
	}
  
	String filename = dssId.getFileName();
	
	// with a forecast, read from its output DSS file
	if (_forecast != null)
	{
	  filename = _forecast.getOutDssPath(); 
	}

	// The scan takes UTC, so the local start is shifted back by the data offset, the same shift
	// used in setupTimes.
	HecTime startTimeUTC = new HecTime(_startTime);
	startTimeUTC.addMinutes(-_dataMinutesOffset);
	Vector qpfList = _mfpAlt.scanGriddedQpf(dataManager, filename, startTimeUTC, null);

	if (qpfList == null)
	{
		return;
	}
	
	
	int nsiz = qpfList.size();
	_qpfTimes = new int[nsiz]; 
	_qpfIntervals = new int[nsiz]; 
	for (int i = 0; i < nsiz; i++)
	{
		QpfPrecip qpfPrecip = (QpfPrecip)qpfList.elementAt(i);
		_qpfTimes[i] = qpfPrecip.startTime.value();
		_qpfIntervals[i] = (qpfPrecip.endTime.value() - qpfPrecip.startTime.value()) / 60;
	}
	
	//check selected item
	QpfDistributionSet qpfSettmp = (QpfDistributionSet) _precipPanel._qpfSetChoice.getSelectedItem();
	if (qpfSettmp == null)
	{
		return;
	}
	
	// Combo items are clones, so the manager's own set is fetched by index before the
	// distributions are built.
	QpfDistributionSet qpfSet = _qpfMgr.getQpfSet( qpfSettmp.getIndex() );
	
	if (qpfSet != null )
	{
		_qpfDistributionList = qpfSet.createQpfSet(_qpfTimes, _qpfIntervals, startTimeUTC);	
	}
	
	return;
}


public void clearForm() 
{
	System.out.println("clearForm");
	super.clearForm();
	
}


//           +++++ PRIVATES +++++

void MfpFrame_WindowOpened(WindowEvent event)
{
}


/**
 * Returns one description per configuration name, in the manager's order, or null when the manager
 * returns no names.
 */
private String[] generateZoneDescriptionList()
{
	String[] labels = _zoneMgr.getZoneConfigNames();
	
	if (labels == null)
	{
		return null;
	}
	
	String descriptions[] = new String[labels.length];
	
	for (int i=0; i<labels.length; ++i)
	{
		descriptions[i] = _zoneMgr.getZoneConfigDescription(labels[i]);
	}
	
	return descriptions;
}
  

/**
 * Builds all controls once. The four tabs go in at fixed indices, 0 Fcst Precip, 1 Obs Precip, 2
 * Snowmelt and 3 Fcst Temp, which other methods address by number. The content pane stacks the
 * sections in grid rows 0 to 7.
 */
private void buildControls()
{
	getContentPane().setLayout(new GridBagLayout());
	setVisible(false);
	setSize(600, 660);

	setLocation();
	setTitle("MFP");

	_futurePrecipLengthChoice.setEditable(false);
  
	Insets INSETS5555 = new Insets(5,5,5,5);
	Insets INSETS_HLINE = new Insets(5,5,5,5);
	
	//layouts
	_topPanel .setLayout(new GridBagLayout());
	_panel2 .setLayout(new GridBagLayout());
	_intervalJPanel.setLayout(new GridBagLayout());
	_timeJPanel     .setLayout(new GridBagLayout());
	_tabbedPane = new RmaJTabbedPane();
	_precipPanel = new PrecipPanel(this);
	_obsPrecipPanel = new ObsPrecipPanel(this);
	_snowmeltPanel = new SnowmeltPanel( this );
	_temperaturePanel = new TemperaturePanel( this );
	_snowGridPanel = new SnowGridPanel();

	_tabbedPane.addTab("Fcst Precip", _precipPanel);
	_tabbedPane.addTab("Obs Precip", _obsPrecipPanel);
	// Obs Precip stays disabled until setForecast supplies a forecast.
	_tabbedPane.setEnabledAt(1, false);
	_tabbedPane.addTab("Snowmelt", _snowmeltPanel);
	_tabbedPane.addTab("Fcst Temp", _temperaturePanel);
	
	getContentPane().add( _topPanel,
            	new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
               		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                	INSETS5555, 0, 0));
	getContentPane().add( horizontalLine1,
            	new RmaGridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					INSETS_HLINE, 0, 0));
	getContentPane().add( _panel2,
            	new RmaGridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
               		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                	INSETS5555, 0, 0));
	
	getContentPane().add( horizontalLine2,
            	new RmaGridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                	GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                	INSETS_HLINE, 0, 0));
	
	getContentPane().add( _intervalJPanel,
            	new RmaGridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
                	GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                	INSETS5555, 0, 0));

	getContentPane().add( _tabbedPane,
		    	new RmaGridBagConstraints(0, 5, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                INSETS_HLINE, 0, 0));
	
	getContentPane().add( horizontalLine4,
        	    new RmaGridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                    INSETS_HLINE, 0, 0));

	getContentPane().add( cmdPanel,
            	new RmaGridBagConstraints(0, 7, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                INSETS5555,0,0));

	// top panel
	_topPanel.add( precipLbl,
      	new RmaGridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHEAST,   GridBagConstraints.NONE,
       		RmaInsets.insets(5,0,0,5),0,4));
	_topPanel.add( alternativeTxt, 
   		new RmaGridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            RmaInsets.insets(5,0,0,20), 0, 4));
	_topPanel.add( zoneConfigLbl,
   		new RmaGridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
        	GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
        	RmaInsets.insets(5,5,0,5), 0, 4));
	_topPanel.add( _zoneConfigChoice,
        new RmaGridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            RmaInsets.insets(5,0,0,10), 0, 4));
	_topPanel.add( descriptionLbl,
      	new RmaGridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
            RmaInsets.insets(5,0,0,5), 0, 4));
	_topPanel.add( descriptionTxt,
       	new RmaGridBagConstraints(1, 1, 3, 1, 1.0,   0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            RmaInsets.insets(5,0,0,10), 0, 4));
	_topPanel.add( gridCellLbl,
      	new RmaGridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
            RmaInsets.insets(5,0,0,5), 0, 4));
    _topPanel.add( gridCellTxt,
        new RmaGridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
           RmaInsets.insets(5,0,0,10), 0, 4));
	_topPanel.add(metModelLbl,
   		new RmaGridBagConstraints(2, 2, 1, 1,1.0, 0.0,
               GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
           RmaInsets.insets(5, 0, 0, 5), 0, 4));
	_topPanel.add( metModelTxt,
        new RmaGridBagConstraints(3, 2, 1, 1, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        RmaInsets.insets(5,0,0,10)  , 0, 4));
  
	// time panel
	_panel2.add( _timeJPanel, 
      	new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST,   GridBagConstraints.BOTH,
            RmaInsets.insets(0, 0, 0, 0), 0, 0));

	_timeJPanel.add( jRadio_Specific,
        new RmaGridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
            GridBagConstraints.NORTHWEST,   GridBagConstraints.NONE,
            RmaInsets.insets(0, 50, 0, 0), 50, 0));
	_timeJPanel.add( jRadio_Reference,
   		new RmaGridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
      		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			RmaInsets.insets(0, 50, 0, 0), 50, 0));
	
	_timeJPanel.add( _dateTimePanel,
		new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			RmaInsets.insets(0, 30,   0, 75), 0, 0));

	// Interval Panel
	_intervalJPanel.add( _timeIntervalLabel,
   		new RmaGridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          	GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
          	RmaInsets.insets(5, 50, 5, 5), 0, 4));
	_intervalJPanel.add( _timeInterval,
   		new RmaGridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
          	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
          	RmaInsets.insets(5, 0, 5, 60), 0, 4));
	_intervalJPanel.add( _futurePrecipLabel,
      	new RmaGridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
          	GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
          	RmaInsets.insets(5, 0, 5, 5), 0, 4));
	_intervalJPanel.add( _futurePrecipLengthChoice,
   		new RmaGridBagConstraints(3, 0, 1, 1, 0.5, 0.0,
          	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
          	RmaInsets.insets(5, 0, 5, 5), 0, 4));
	_intervalJPanel.add( _futurePrecipIntervalChoice,
      	new RmaGridBagConstraints(4, 0, 1, 1, 0.8, 0.0,
          	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
          	RmaInsets.insets(5, 0, 5, 0), 0, 4));
    
    addDefaultFuturePrecipItems();
	
    // Selects the first default, "1", until fillForm picks the alternative's duration.
    _futurePrecipLengthChoice.setSelectedIndex(0);
    
    //adding the item Hours to the choice    
    _futurePrecipIntervalChoice.addItem("Hours");

	//READ ONLY
	gridCellTxt.setEditable(false);
  
	//READ ONLY
	metModelTxt.setEditable(false);

	// menus
	editMenu.add(editZoneMenu);

	qpfMenu.add(menuOpenQpfDist);
	qpfMenu.add(menuNewQpfDist);
	qpfMenu.add(menuDeleteQpfDist);
	qpfMenu.add(menuCopyQpfDist);
	qpfMenu.add(menuRenameQpfDist);
	
	editMenu.add(qpfMenu);

	menuBar.add(editMenu);
	setJMenuBar(menuBar);

	// listeners
	addWindowListener (this);
	_tabbedPane.addChangeListener(this);
	
	// buttons and groups
	
	ButtonGroup timeGroup = new ButtonGroup();
	timeGroup.add(jRadio_Specific);
	timeGroup.add(jRadio_Reference);
	jRadio_Specific.setSelected(true);

	// action listeners

	editZoneMenu.addActionListener(this);
	menuOpenQpfDist.addActionListener(this);
	menuNewQpfDist.addActionListener(this);
	menuDeleteQpfDist.addActionListener(this);
	menuCopyQpfDist.addActionListener(this);
	menuRenameQpfDist.addActionListener(this);
	    
	// item listeners

	jRadio_Specific.addItemListener(this);
	jRadio_Reference.addItemListener(this);
	_futurePrecipLengthChoice.addItemListener(this);
	// The interval combo gets its item listener only when fillForm reattaches listeners.
	_zoneConfigChoice.addItemListener(this);

	// focus listeners
	_dateTimePanel.addDateTimeFocusListener(this);

	// key bindings

    // Enable escape to close dialog
	getRootPane().registerKeyboardAction
		(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					cmdCancel_Action();
	            }
	        },
			javax.swing.KeyStroke.getKeyStroke
			(java.awt.event.KeyEvent.VK_ESCAPE,0, true),
			javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	precipLbl.setDisplayedMnemonic('P');
	zoneConfigLbl.setDisplayedMnemonic('Z');
	descriptionLbl.setDisplayedMnemonic('D');
	jRadio_Specific.setMnemonic('S');
	jRadio_Reference.setMnemonic('R');
	_timeIntervalLabel.setDisplayedMnemonic('T');
	_futurePrecipLabel.setDisplayedMnemonic('F');

	precipLbl.setLabelFor(alternativeTxt);
	zoneConfigLbl.setLabelFor(_zoneConfigChoice);
	descriptionLbl.setLabelFor(descriptionTxt);
	_timeIntervalLabel.setLabelFor(_timeInterval);
	_futurePrecipLabel.setLabelFor(_futurePrecipLengthChoice);

	editMenu.setMnemonic('E');
	editZoneMenu.setMnemonic('Z');
	qpfMenu.setMnemonic('Q');
	menuOpenQpfDist.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, false));
	menuOpenQpfDist.setMnemonic('O');
	menuNewQpfDist.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK, false));
	menuNewQpfDist.setMnemonic('N');
	menuDeleteQpfDist.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
	menuDeleteQpfDist.setMnemonic('D');
	menuCopyQpfDist.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false));
	menuCopyQpfDist.setMnemonic('C');
	menuRenameQpfDist.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK, false));
	menuRenameQpfDist.setMnemonic('R');

	cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
	{
		public void buttonCmdActionPerformed(ActionEvent e)
		{
			// Event ids 4, 2 and 8 run cancel, apply and OK, and any other id is ignored.
			switch (e.getID())
			{
				case 4 : 
					cmdCancel_Action();
					break;
				case 2 : 
					cmdApply_Action();
					break;
				case 8 :
					cmdOk_Action();
					break;
				default                   : 
					break;
			}
		}
	});
}

/**
 * Adds the 18 default durations in ascending order. setForecast appends longer ones after them,
 * and the rounding loop in fillForm depends on this ascending order.
 */
protected void addDefaultFuturePrecipItems()
{
	_futurePrecipLengthChoice.addItem("1");
	_futurePrecipLengthChoice.addItem("2");
	_futurePrecipLengthChoice.addItem("3");
	_futurePrecipLengthChoice.addItem("4");
	_futurePrecipLengthChoice.addItem("6");
	_futurePrecipLengthChoice.addItem("12");
	_futurePrecipLengthChoice.addItem("18");
	_futurePrecipLengthChoice.addItem("24");
	_futurePrecipLengthChoice.addItem("36");
	_futurePrecipLengthChoice.addItem("48");
	_futurePrecipLengthChoice.addItem("72");
	_futurePrecipLengthChoice.addItem("96");
	_futurePrecipLengthChoice.addItem("120");
	_futurePrecipLengthChoice.addItem("144");
	_futurePrecipLengthChoice.addItem("168");
	_futurePrecipLengthChoice.addItem("192");
	_futurePrecipLengthChoice.addItem("216");
	_futurePrecipLengthChoice.addItem("240");	
}


private boolean hasFuturePrecipItem(String item)
{
	// Exact string match, so "96" matches but " 96" does not.
	for (int i = 0; i < _futurePrecipLengthChoice.getItemCount(); i++)
	{
		if (item.equals(_futurePrecipLengthChoice.getItemAt(i)))
		{
			return true;
		}
	}
	return false;
}


/**
 * Closes without writing the form back. Disaggregation Set menu actions have already changed the
 * QPF manager directly and are not reverted.
 */
private void cmdCancel_Action()
{
	setVisible(false);
	dispose();
}


private void cmdOk_Action()
{
	// OK runs the full apply before closing.
	cmdApply_Action();
	setVisible(false);
	dispose();
}


private void cmdApply_Action()
{
	// Writes the form into the alternative, saves the QPF manager and the alternative under "mfp",
	// then notifies observers with "MfpUpdated" and clears the modified flag.
	validateAndSet();

	if (_qpfMgr != null)
	{
		ClientApp.Workspace().saveManager("mfp", _qpfMgr);
	}
	
	if (_mfpAlt != null)
	{	
		ClientApp.Workspace().saveManager("mfp", _mfpAlt);
		_mfpAlt.notifyObservers("MfpUpdated");
	}
	setModified(false);
}


/**
 * Opens the HMS interface on the alternative's stored zone configuration. This method does not
 * refresh the dialog's own zone combo.
 */
private void editZoneConfiguration()
{
	if ( _mfpAlt != null )
	{
	    HmsClient hms = WcdsHms.getHmsClient(_mfpAlt);
	    
		String basinModelName = _mfpAlt.getBasinModelName();
		String zoneConfigName = _mfpAlt.getPrecipZoneConfigName();
		hms.setCurrentZoneConfigurationName(basinModelName, zoneConfigName);
		hms.launchInterface(CwmsHmsMode.CURRENT_ZONE_CONFIGURATION);
    }
}

//             +++++ MFPDIST +++++

private void menuOpenQpfDist()
{
	// The first check only logs the missing manager, and the second leaves.
	if (_qpfMgr == null)
	{
		noQpfManager("menuOpenQpfDist");
	}

	if (_qpfMgr == null)
	{
		return;
	}
    
    long flags = 1L;
    ObjectChooser chooser = new ObjectChooser(this, true, 4, flags);
    chooser.setTitle("Open a Disaggregation Set");
    chooser.setTitleLabel("MFP Alternative: " + _mfpAlt.getName() );
    chooser.setTypeName("Disaggregation Set");
	Vector qpfSetList = _qpfMgr.getQpfSetList();
    chooser.setObjectList(qpfSetList);
    chooser.setVisible(true);

    if(!chooser.ok())
	{
        return;
	}
	
	QpfDistributionSet qpfSet = (QpfDistributionSet)chooser.getSelectedObject();
	
	if (qpfSet != null)
	{
		// the chooser lists copies: the manager's own set is the one edited
		qpfSet = _qpfMgr.getQpfSet(qpfSet.getIndex());
    
		QpfEditDialog dlg = new QpfEditDialog(this, true);
		dlg.setData(qpfSet);
		dlg.setVisible(true);
		// The panel's copy is replaced and reloaded only when the edit dialog closes with OK and
		// reports a change.
		if (dlg.isOk() && dlg.isModified())
		{
	    	_qpfMgr.setModified(true);
	    	_precipPanel.replaceQpfSet(qpfSet);
	    	_precipPanel.qpfSet_StateChange();
	    }
	}
}


private void menuNewQpfDist()
{
	if (_qpfMgr == null)
	{
		noQpfManager("menuNewQpfDist");
	}

	if (_qpfMgr == null)
	{
		return;
	}
    
	long flags = 1L;
	ObjectChooser chooser = new ObjectChooser(this, true, 3, flags);
	chooser.setTitle("Create a New Disaggregation Set");
	chooser.setTitleLabel( "MFP Alternative: " + _mfpAlt.getName() );
	chooser.setTypeName("Disaggregation Set");
    
	Vector qpfSetList = _qpfMgr.getQpfSetList();
    chooser.setObjectList(qpfSetList);
    chooser.setVisible(true);

    if (!chooser.ok())
	{
    	return;
	}
    
	String name = chooser.getName();

	// A fresh set takes its name from the chooser and gets default distributions sized to the
	// current interval.
	QpfDistributionSet qpfSet = new QpfDistributionSet();
	qpfSet.setName(name);
    
	// Default interval from the current time interval, 60 minutes if out of range
    int timeIntervalMinutes = getTimeIntervalMinutes();
    if (timeIntervalMinutes < 5 || timeIntervalMinutes > 44640)
    {
        timeIntervalMinutes = 60;
    }

	qpfSet.createDefaultDistributions(timeIntervalMinutes);

	QpfEditDialog dlg = new QpfEditDialog(this, true);
	dlg.setData(qpfSet);
	dlg.setVisible(true);
    
	if (dlg.isOk())
	{
		// The manager keeps the edited set while the combo gets a clone, and loadGridQpf and
		// loadPointQpf later map a clone back to it by index.
		_qpfMgr.addQpfSet(qpfSet);
		_qpfMgr.setModified(true);
	
		// Detaching and then adding this frame leaves it registered on the set combo, where
		// itemStateChanged ignores it because the source matches none of its branches.
		_precipPanel._qpfSetChoice.removeItemListener(this);
		_precipPanel._qpfSetChoice.addItem( qpfSet.clone() );
		
		// When the combo was empty, the new set becomes the selection and the precip panel reloads
		// for it.
		if ( _precipPanel._qpfSetChoice.getItemCount() == 1 )
		{
			_precipPanel._qpfSetChoice.setSelectedIndex(0);
			_precipPanel.qpfSet_StateChange();
		}
		
		_precipPanel._qpfSetChoice.addItemListener(this);
	}
}


private void menuDeleteQpfDist()
{
	if (_qpfMgr == null)
	{
		noQpfManager("menuDeleteQpfDist");
	}

	if (_qpfMgr == null)
	{
		return;
	}

	long flags = 1L;
	ObjectChooser chooser = new ObjectChooser(this, true, 2, flags);
	chooser.setTitle("Delete a Disaggregation Set");
	chooser.setTitleLabel("MFP Alternative: " + _mfpAlt.getName() );
	chooser.setTypeName("Disaggregation Set");
    
	Vector qpfSetList = _qpfMgr.getQpfSetList();
    chooser.setObjectList(qpfSetList);
    chooser.setVisible(true);

	if (!chooser.ok())
	{
		return;
	}
        
	String name = chooser.getName();
	String description = chooser.getDescription();
	
	QpfDistributionSet qpfSet = (QpfDistributionSet)chooser.getSelectedObject();

	if (qpfSet != null)
	{
		// Deletes by name, then rebuilds the precip panel's combo from the manager.
		_qpfMgr.deleteQpfSet(qpfSet.getName() );
		_qpfMgr.setModified(true);
		
		_precipPanel.fillQpfCombo();
	}
}


private void menuCopyQpfDist()
{
	if (_qpfMgr == null)
	{
		noQpfManager("menuCopyQpfDist");
	}

	if (_qpfMgr == null)
	{
		return;
	}

	long flags = 1L;
	ObjectChooser chooser = new ObjectChooser(this, true, 5, flags);
	chooser.setTitle("Copy Current Disaggregation Set");
	chooser.setTitleLabel( "MFP Alternative: " + _mfpAlt.getName() );
	chooser.setTypeName("Disaggregation Set");
    
	Vector qpfSetList = _qpfMgr.getQpfSetList();
    chooser.setObjectList(qpfSetList);
    chooser.setVisible(true);

	if (!chooser.ok())
	{
		return;
	}
    
	String name = chooser.getName();
	String description = chooser.getDescription();
	
	// a set with this name already exists
    if(_qpfMgr.getQpfSet(name) != null) 
	{
    	return;
	}
    
    // The copy is made from the set selected in the precip panel, not from the chooser's
    // selection.
    QpfDistributionSet qpfSetOld = (QpfDistributionSet) _precipPanel._qpfSetChoice.getSelectedItem();
    
	if (qpfSetOld == null)
	{
		return;
	}
    
	// clone the selected qpf
    
    QpfDistributionSet qpfSet = (QpfDistributionSet)qpfSetOld.clone();
    qpfSet.setName(name);
    qpfSet.setDescription(description);

	_qpfMgr.addQpfSet(qpfSet);
	
	_qpfMgr.setModified(true);
    
	_precipPanel._qpfSetChoice.removeItemListener(this);
	
	_precipPanel._qpfSetChoice.addItem( qpfSet.clone() );
	
	if ( _precipPanel._qpfSetChoice.getItemCount() == 1 )
	{
		_precipPanel._qpfSetChoice.setSelectedIndex(0);
		_precipPanel.qpfSet_StateChange();
	}
	
	_precipPanel._qpfSetChoice.addItemListener(this);
}


/**
 * Renames the manager's set by index and the combo's clone by name. The repaint shows the new
 * label, since the combo holds the same object.
 */
private void menuRenameQpfDist()
{
	//check for null value
	QpfDistributionSet qpfSet = (QpfDistributionSet)_precipPanel._qpfSetChoice.getSelectedItem();
	if (qpfSet == null)
	{
		return;
	}
  
	Vector tmpList = _qpfMgr.getQpfSetList();
	
	long flags = 1L;
	ObjectChooser chooser = new ObjectChooser(this, true, 6, flags);
	chooser.setTitle("Rename a Disaggregation Set");
	chooser.setTitleLabel("MFP Alternative: " + _mfpAlt.getName() );
	chooser.setTypeName("Disaggregation Set");
	chooser.setObjectList(tmpList);
	chooser.setVisible(true);

	if (!chooser.ok())
	{
		return;
	}

	String newName = chooser.getName();
	
	_qpfMgr.renameQpfSet(qpfSet.getIndex(), newName);
	_qpfMgr.setModified(true);
	qpfSet.setName(newName);
	_precipPanel._qpfSetChoice.repaint();
}

//          +++++ INTERNALS +++++

private void futurePrecip_StateChange()
{
	int steps = RMAIO.parseInt(_futurePrecipLengthChoice.getSelectedItem());
	String increment = (String)_futurePrecipIntervalChoice.getSelectedItem();

	// With a forecast, a duration reaching past the run window is refused. For a 72-hour window,
	// choosing 96 gives start plus 96 hours, which is after the end, so a warning appears and the
	// table is not refilled.
	if (_forecast != null)
	{
		RunTimeWindow rtw = _forecast.getRunTimeWindow();
		HecTime start = rtw.getStartTime();
		HecTime end = rtw.getEndTime();
		HecTime temp = new HecTime(start);
		temp.addHours(steps);

		if (temp.greaterThan(end))
		{
			String duration = Integer.toString(steps)
				+ " " + increment;
			JOptionPane.showMessageDialog(
				this,
				"The Duration of Future Precipitation ("
					+ duration
					+ ")\n that you entered extends past"
					+ " the end of the Forecast.\n\n"
					+ " Please select a shorter duration.",
				"Future Precipitation Duration Warning",
				JOptionPane.WARNING_MESSAGE);
			// Focus is requested after the modal message has closed, so it lands back on the
			// duration combo.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					_futurePrecipLengthChoice.requestFocus();
				}
	       });
	       return;
		}
	}
	_precipPanel.fillPrecipTable();
	setModified(true);

}


//          +++++++ PUBLIC +++++++

public String getTimeIntervalString()
{
    // Picks the coarsest whole unit. 1440 gives 1 with code 3, 120 gives 2 with code 2, and 90
    // gives 90 with code 1. The unset value -1 falls through to the minutes branch.
    int timeStep = _timeIntervalMinutes;
    int timeInc = 1;
    
    // whole days, else whole hours, else minutes
    if (_timeIntervalMinutes % 1440 == 0)
    {
        timeStep = _timeIntervalMinutes / 1440;
        timeInc = 3;
    }
    else if (_timeIntervalMinutes % 60 == 0)
    {
        timeStep = _timeIntervalMinutes / 60;
        timeInc = 2;
    }

    return TimeStep.getTimeStepString(timeStep, timeInc);
}


public int getTimeIntervalMinutes()
{
    return _timeIntervalMinutes;
}


public void setTimeIntervalMinutes(int minutes)
{
    // Also refreshes the read-only interval text so it matches.
    _timeIntervalMinutes = minutes;
    _timeInterval.setText(getTimeIntervalString());
}


// +++++++ LISTENER-METHODS +++++++ Privates ++++++

private void zoneConfig_StateChange()
{
    // saves
	_precipPanel.savePrecipTable();
    
	// Starts from scratch
    _currentZC = (String)_zoneConfigChoice.getSelectedItem();
    
    // updates
    _precipPanel.updatePrecipZoneLabels();

    selectZoneConfig(_currentZC);
	
    _precipPanel.setZone(_currentZC);
    
	// set values
	_precipPanel.fillPrecipTable();

	// With a forecast, the observed precip panel is refilled for the new zones.
	if (_forecast != null)
	{
	    _obsPrecipPanel.fillPanel(_mfpAlt);
	    updateUnitSystem(_obsPrecipPanel);
	}
	setModified(true); 	
}
  

/**
 * Both choices refill and save the precip table. Specific also enables the date panel, though a
 * forecast keeps it read-only. The alternative then takes the current zone config clone and the
 * table is filled again.
 */
private void handleTimeRadioButtons(ItemEvent event) 
{
	//if the item is being deselected return 
	if (event.getStateChange() == ItemEvent.DESELECTED)
	{
		return;
	}
    
	//CASE: Radio Specific selected
	if (jRadio_Specific.isSelected())
	{   
		_dateTimePanel.setEnabled(true);
		if (_forecast != null)
		{
			_dateTimePanel.setEditable(false);
		}
		_precipPanel.fillPrecipTable();
		_precipPanel.savePrecipTable();
	}
	//CASE: Radio Reference selected
	else
	{
		_precipPanel.fillPrecipTable();
		_precipPanel.savePrecipTable();
	}

	if (_mfpAlt == null)
	{
		return;
	}

	_mfpAlt.setPrecipZoneConfig(_zoneConfig);
	_precipPanel.fillPrecipTable();
    repaint();
  
}


private void noQpfManager(String methodname)
{
	System.out.println(" No Qpf Manager " + methodname);
}


/**
 * Builds two named sets, each with two 6-hour patterns at relative times 0 and 6. "Max Runoff"
 * puts all precipitation in hour index 5 of the first and index 0 of the second, so it
 * concentrates in hours 5 and 6 across the boundary. "Min Runoff" gives each hour 1/6.
 */
private Vector buildDefaultQpfDistributions( )
{
	System.out.println("buildDefaultQpfDistributions");
	
	Vector vec = new Vector(3);
	
	// Distribution #1
	QpfDistributionSet qpfSet = new QpfDistributionSet();
	
	Vector vec6hr = new Vector(2);
	
	qpfSet.setName("Max Runoff");
	qpfSet.createDefaultDistributions();
	
	for(int i=0; i<2; ++i)
	{
		double disaggregation[] = new double[ 6 ];
		
		for ( int ihr = 0; ihr < 6; ihr++ )
		{
			disaggregation[ ihr ] = 0.0;
		}
		
		if ( i % 2 == 0 )
		{
			disaggregation[ 5 ] = 1.0;
		}
		else
		{
			disaggregation[ 0 ] = 1.0;
		}
		
		QpfDistribution qpfDist = new QpfDistribution( disaggregation );
		qpfDist.setRelativeTime( i * 6 );
		vec6hr.add(qpfDist);
	}
	qpfSet.set6hourPattern(vec6hr);
	vec.add(qpfSet);

    
	// Distribution #2
	vec6hr = new Vector(2);
	
	qpfSet = new QpfDistributionSet();
	
	qpfSet.setName("Min Runoff");
	qpfSet.createDefaultDistributions();
	
	for(int i=0; i<2; ++i)
	{
		double disaggregation[] = new double[ 6 ];
		
		for ( int ihr = 0; ihr < 6; ihr++ )
		{
			disaggregation[ ihr ] = 1.0/6.0;
		}
	
		QpfDistribution qpfDist = new QpfDistribution( disaggregation );
		qpfDist.setRelativeTime( i * 6 );
	
		vec6hr.add(qpfDist);
	}
	qpfSet.set6hourPattern(vec6hr);
	vec.add(qpfSet);

	return vec;
}


private void loadPointQpf()
{
	// Needs a selected zone config and an alternative that stores a zone config name. Otherwise it
	// logs and returns.
	if (_zoneConfig == null 
	|| (_mfpAlt == null || _mfpAlt.getPrecipZoneConfigName() == null))
	{
		System.out.println("loadPointQpf:can't load missing data");
		return;
	}

	DSSManager dataManager = null;
	try
	{
		dataManager = _mfpAlt.getDSSFileManager();
	}
	catch( Exception re)
	{
		_mfpAlt.printMessage("  Error getting DSS File Manager");
		System.out.println("Error getting DSS File Manager (MfpFrame.loadPointQpf)  " + re);
		re.printStackTrace();
		return;
	}
	
	HecTime startTimeUTC = new HecTime(_startTime);
	startTimeUTC.addMinutes(-_dataMinutesOffset);

	//
	// Load new Precip Dist from DSS
	//
  
	String[] zoneLabels = _zoneConfig.getZoneLabelsList();
	if (zoneLabels == null)
	{
		System.out.println("loadPointQpf:no zonelabels");
		return;
	}
	
	ZonePrecipSpecifier[] precipZones = new ZonePrecipSpecifier[zoneLabels.length];
	// With a forecast every zone reads the forecast's output file. Without one, each zone's own
	// DSS identifier supplies the file inside the loop.
	String filename = "";
  
	// With a forecast, read from its output DSS file; otherwise each zone's own file
	if (_forecast != null)
	{
		filename = _forecast.getOutDssPath();
	}

	HecTimeArray timeArray = _dateTimePanel.getDateTime();
	TimeZone currenttz = timeArray.getTimeZone();

	for (int k = 0; k < zoneLabels.length; k++)
	{
        
		ZonePrecipSpecifier precipSpec = _mfpAlt.getZonePrecip(zoneLabels[k] );

		// If forecast is null, get filename from the DSS identifier.
		if (_forecast == null)
		{
			filename =precipSpec.getDSSIdentifier().getFileName();
		}
		
		// A zone whose load fails is stored as null, so the search for time info below skips it.
		boolean success = precipSpec.loadPointQpf(dataManager, filename, startTimeUTC, null, _dataMinutesOffset);
		
		if (success)
		{
			precipZones[k] = precipSpec;
		}
		else
		{
			precipZones[k] = null;
		}
	}
  
	// Attempt to get time info from a zone spec that has
	// valid data
	for ( int k = 0; k < precipZones.length; k++ )
	{
		if (precipZones[k] != null 
			&& precipZones[k].getForecastPointPrecipList() != null)
		{
			_qpfTimes = precipZones[k].getQpfTimes();
			_qpfIntervals = precipZones[k].getQpfIntervals();
			break;
		}
	}		

	// Without a selected set in the precip panel, no distribution list is built.
	int iselect = _precipPanel._qpfSetChoice.getSelectedIndex();
	if (iselect < 0)
	{
		System.out.println("loadPointQpf:no selected qpf set");
		return;
	}
	
	//check selected item
	QpfDistributionSet qpfSettmp = (QpfDistributionSet) _precipPanel._qpfSetChoice.getSelectedItem();
	if (qpfSettmp == null)
	{
		return;
	}
	
	QpfDistributionSet qpfSet = _qpfMgr.getQpfSet( qpfSettmp.getIndex() );
	
	if (qpfSet != null )
	{
		_qpfDistributionList = qpfSet.createQpfSet(_qpfTimes, _qpfIntervals, startTimeUTC);	
	}
	else
	{
		System.out.println("loadPointQpf:no Qpf Set");
	}
	System.out.println("loadPointQpf:qpf list="+_qpfDistributionList);
	return;
  
}



/**
 * Copies the distributions of the second entry in _qpfDistributionSets into a new
 * _qpfDistributionList, so at least two sets must be present.
 */
private void qpfTestData()
{
	_qpfDistributionList = new Vector<QpfDistribution>(5);

	HecTime altTime = _startTime;
	
	List<QpfDistribution> qpfList = _qpfDistributionSets.get(1).getList();
	for (int i=0; i< qpfList.size(); ++i)
	{
		HecTime tim = new HecTime(altTime);
		tim.addMinutes(i*6*60);
		
		QpfDistribution qpfDist = qpfList.get(i);
		_qpfDistributionList.add(qpfDist);
	}
}

@Override
public void stateChanged(ChangeEvent e)
{
    int idx = _tabbedPane.getSelectedIndex();
    
    // The Obs Precip panel is filled on the first visit to its tab, only while the tab is enabled
    // and a forecast is set.
    if (idx == 1 && ! _obsPrecipPanel.isPanelFilled() && _tabbedPane.isEnabledAt(1) && _forecast != null)
    {
        fillObsPrecipPanel();
    }
}

private void fillObsPrecipPanel()
{
    // Modified events are suppressed while the panel loads, so loading is not taken as a user
    // edit. The wait cursor is restored in finally even if loading throws.
    setIgnoreModifiedEvents(true);

    Cursor oldCursor = getCursor();
    try
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        _obsPrecipPanel.setForecast(_forecast);
        _obsPrecipPanel.fillPanel(_mfpAlt);
        updateUnitSystem(_obsPrecipPanel);
    }
    finally
    {
        setCursor(oldCursor);
    }

    setIgnoreModifiedEvents(false);
}

/**
 * Returns the list built by the most recent successful grid or point QPF load. It is null until
 * one succeeds.
 */
public List<QpfDistribution> getQpfDistributionList()
{
	return _qpfDistributionList;	
}




} // class MfpFrame
