/*
 * Edits the disaggregation patterns of one QpfDistributionSet. setData stores the set, and
 * fillForm clones its 1-, 6- and 24-hour pattern vectors into working copies. The table shows one
 * working copy at a time, chosen by the radio buttons. Switching buttons calls saveTable for the
 * pattern still shown, then setPatternType, then fillTable for the new one, so edits carry across
 * switches. The output-interval combo box sets the time step written into each shown distribution.
 * Only OK pushes the working vectors back into the set, and isOk reports whether OK closed the
 * dialog.
 */
package wcds.mfp.client;

import hec.lang.TimeStep;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

import wcds.mfp.model.QpfDistribution;
import wcds.mfp.model.QpfDistributionSet;

public class QpfEditDialog 
      extends RmaJDialog 
      implements ActionListener,
        ItemListener, DocumentListener
{
  
	/**
	 * The set being edited; it stays null until setData gets a non-null set, and fillTable and
	 * saveTable do nothing while it is null.
	 */
	QpfDistributionSet _qpfSet = null;
  /**
   * Working copies of the set's patterns, filled by fillForm with clones and handed back to the
   * set only in ok_actionPerfomed.
   */
  Vector<QpfDistribution> _1hrVec = null;
  Vector<QpfDistribution> _6hrVec = null;
  Vector<QpfDistribution> _24hrVec = null;
  String _title = "";
  int _precision = 2;
  /**
   * Set true by OK and false by Cancel; closeDialog leaves it as it was.
   */
  private boolean _okPressed = false;
  
  private enum PatternType {ONE_HOUR, SIX_HOUR, TWENTY_FOUR_HOUR}
  /**
   * Names which working vector the table shows; setPatternType keeps it in step with the radio
   * buttons.
   */
  private PatternType _patternType;
  
  public QpfEditDialog( RmaJDialog owner, boolean modal )
  {
    super( owner, modal );
    this.setTitle( "Disaggregation Editor" );
    this.getContentPane().setLayout( new GridBagLayout() );
    this.setSize( 240, 500 );
    
    // GridBagConstraints ( int gridx, int gridy , int gridwidth , int gridheight, double weightx, 
    //                      double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) 
    GridBagConstraints gbc;
    // These constraints are used only for the title panel in row 0 of the content pane; the other
    // panels get their own constraints.
    gbc = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
    		    GridBagConstraints.HORIZONTAL, new Insets( 2, 5, 2, 5 ), 0, 0 );
    
    Insets allInsets5 = new Insets( 5, 5, 5, 5 );
    Insets verticalInsets2Horizontal5 = new Insets( 2, 5, 2, 5 );
    Insets topInsets5 = new Insets( 5, 2, 2, 5 );
    Insets noInsets = new Insets( 0, 0, 0, 0);
    
    GridBagConstraints myGbc = new GridBagConstraints();
    
    // title panel with the set name
    JPanel titlePanel = new JPanel( new GridBagLayout() );
    this.getContentPane().add( titlePanel, gbc );

    JLabel titleLabel = new JLabel( "Disaggregation Set: " );
    titlePanel.add( titleLabel, 
    	new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
    							GridBagConstraints.NONE, allInsets5, 0, 0 ) );
    titlePanel.add( nameTxt, 
        new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
        							GridBagConstraints.NONE, allInsets5, 60, 0 ) );
    // The set name is for display only; nothing in this dialog writes it back to the set.
    nameTxt.setEditable(false);
    
    // time panel with output time interval
    JPanel intervalJPanel = new JPanel( );
    intervalJPanel.setLayout( new GridBagLayout() );

    this.getContentPane().add( intervalJPanel, 
      new RmaGridBagConstraints( 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
         GridBagConstraints.HORIZONTAL, allInsets5, 0, 0 ) );
    
    JLabel intervalLbl = new JLabel("Output Time Interval: ");
    intervalJPanel.add( intervalLbl, 
        new RmaGridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, 
              GridBagConstraints.NONE, 
	            RmaInsets.insets(5, 5, 5, 5), 0, 4 ) );
    intervalJPanel.add( timeIntervalCombo, 
        new RmaGridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
    		    GridBagConstraints.NONE, 
            RmaInsets.insets( 5, 0, 5, 10 ), 0, 4 ) );
    
    
    // table panel for grouping table and radio buttons
    JPanel patternPanel = 
      new JPanel( new GridBagLayout() );
    TitledBorder patternPanelTitle = 
      BorderFactory.createTitledBorder("Patterns");
    patternPanel.setBorder(patternPanelTitle);
    this.getContentPane().add( patternPanel, 
      new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 
        GridBagConstraints.BOTH, topInsets5, 0, 0 ) );
      
    JPanel radioPanel = new JPanel( );
    TitledBorder radioPanelTitle = 
      BorderFactory.createTitledBorder("Input Time Interval");
    radioPanel.setBorder(radioPanelTitle);
    radioPanel.setLayout( new GridBagLayout() );
    patternPanel.add( radioPanel, 
        new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
      GridBagConstraints.HORIZONTAL, topInsets5, 0, 0 ) );
    
    Insets sideInsets5 = new Insets( 0, 5, 0, 5 );
    radioPanel.add( jRadio_1hr, 
      new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE, sideInsets5, 0, 0 ));
    radioPanel.add( jRadio_6hr, 
      new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                  GridBagConstraints.NONE, sideInsets5, 0, 0 ));
    radioPanel.add( jRadio_24hr, 
      new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE, sideInsets5, 0, 0 ));
    
    // table panel
    JPanel tablePanel = new JPanel();
    tablePanel.setLayout( new GridBagLayout() );
    patternPanel.add( tablePanel, 
        new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 
      GridBagConstraints.BOTH, verticalInsets2Horizontal5, 0, 0 ))
    ;
    // row/col = Time / Weight
    String colName[] = new String[] { " Time ", " Weight " };

    // Column 0 holds the time label and column 1 the weight; fillTable and saveTable address cells
    // by these indices.
    _qpfTable = new RmaJTable( this, colName );
    tablePanel.add( 
        _qpfTable.getScrollPane(),
        new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 
                  GridBagConstraints.BOTH, noInsets, 0, 0 ));
    
    int[] columnWidths = new int[]{ 120, 100 };
    _qpfTable.setColumnWidths( columnWidths );

    // time column is read-only
    _qpfTable.setColumnEnabled( false, 0 );
    _qpfTable.setColumnEnabled( true, 1 );
    _qpfTable.setHorizontalAlignment( SwingConstants.RIGHT, 0 );
    _qpfTable.setHorizontalAlignment( SwingConstants.RIGHT, 1 );
    _qpfTable.setPrecision( 3 );
    _qpfTable.setDoubleCellEditor();
	_qpfTable.setDoubleCellEditor(1,true);
	// Rows cannot be added or removed here. saveTable reads weights by the same row positions
	// fillTable wrote, including the blank row after the first distribution, so the row layout
	// must stay as built.
	_qpfTable.setAddRemoveEnabled(false);

    // OK/CANCEL button panel
    JPanel okCancelPanel = new JPanel();
    this.getContentPane().add( okCancelPanel, 
      new GridBagConstraints( 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, 
        GridBagConstraints.HORIZONTAL, noInsets, 0, 0 ) );
    
    okCancelPanel.add( _ok_jB, 
      new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
    		  GridBagConstraints.HORIZONTAL, allInsets5, 20, 0 ) );
    okCancelPanel.add( _cancel_jB, 
      new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
    		  GridBagConstraints.HORIZONTAL, allInsets5, 10, 0 ) );
    
    //************************************************
    // add actionlisteners and button groups here
    
    ButtonGroup timeGroup = new ButtonGroup();
    timeGroup.add( jRadio_1hr );
    timeGroup.add( jRadio_6hr );
    timeGroup.add( jRadio_24hr );
    // 6 Hr is the default pattern. It is selected before the item listeners are attached, so no
    // save or fill runs during construction, and setPatternType copies the choice into
    // _patternType.
    jRadio_6hr.setSelected(true);
    setPatternType();
    
    // add action listeners
    jRadio_1hr.addItemListener(this);
    jRadio_6hr.addItemListener(this);
    jRadio_24hr.addItemListener(this);

    _ok_jB.addActionListener(this);
    _cancel_jB.addActionListener(this);
    
    // Offers 5, 10, 15, 20 and 30 minutes (increment type 1) and 1, 2, 3, 4, 6 and 12 hours
    // (increment type 2). setInterval builds its string the same way, so setSelectedItem can find
    // a matching item.
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(5, 1));
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(10, 1));
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(15, 1));
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(20, 1));
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(30, 1));
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(1, 2));
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(2, 2));
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(3, 2));
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(4, 2));
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(6, 2));
    timeIntervalCombo.addItem(TimeStep.getTimeStepString(12, 2));
    timeIntervalCombo.setSelectedItem(TimeStep.getTimeStepString(1, 2));
	// The combo listener is added after the default 1-hour selection, so that selection fires no
	// event; later selections, including those made by setInterval, do fire.
	timeIntervalCombo.addItemListener(this);
  } // constructor

  
  //------------------------------------------------------------------------------
  /**
   * implementation of itemStateChanged method for ItemListener
   * @param event
   */
  public void itemStateChanged(ItemEvent event) 
  {
    Object eventData = event.getSource();
    int stateChange = event.getStateChange();

    switch( stateChange )
    {
      // Deselection of the old radio button or combo item is ignored; all work is done on the
      // matching SELECTED event.
      case ItemEvent.DESELECTED:
        break;
        
      case ItemEvent.SELECTED:
        Object obj = event.getSource();
        if (obj == jRadio_1hr || obj == jRadio_6hr || obj == jRadio_24hr)
        {
          // Order matters: _patternType still names the old pattern here, so saveTable stores the
          // table into the vector being left before setPatternType and fillTable switch to the new
          // one.
          saveTable();
          setPatternType();
 		  fillTable();
        }
        else if (obj == timeIntervalCombo)
        {
          // Rebuilds the table from the working vectors using the new interval, which fillTable
          // also writes into each shown distribution.
          timeInterval_StateChange();
          setModified(true);
        }
        break;
    }// switch
      
    return;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();
    if (obj == _ok_jB)
      ok_actionPerfomed();
    else if (obj == _cancel_jB)
      cancel_actionPerfomed();
  }
  
//------------------------------------------------------------------------------
/**
 * handles the OK button
 */
  void ok_actionPerfomed()
  {
	// Captures edits to the shown pattern into its working vector before the vectors are handed to
	// the set.
	saveTable();
	// save working table values to model object
	if (_qpfSet != null)
	{
		_qpfSet.set1hourPattern(_1hrVec);
		_qpfSet.set6hourPattern(_6hrVec);
		_qpfSet.set24hourPattern(_24hrVec);
	}
	_okPressed = true;
    setVisible(false);
  }
  public void closeDialog()
  {
	// Stores the shown table into its working vector, but does not push the vectors into the set
	// or change _okPressed.
	saveTable();
    setVisible(false);
  }
  void cancel_actionPerfomed()
  {
	// Leaves the working vectors unpushed, so the set keeps its distributions as they were.
	_okPressed = false;
    setVisible(false);
  }
  public boolean isOk()
  {
    return _okPressed;
  }
  // document event handler
  public void changedUpdate( DocumentEvent e )
  {
  }
  public void insertUpdate( DocumentEvent e )
  {
	  // Inserted or removed text in any document this dialog listens to rebuilds the table from
	  // the working vectors.
	  fillTable();
  }
  public void removeUpdate( DocumentEvent e )
  {
	  fillTable();
  }

  /**
   * set the model data for the dialog and fill the form.
   * @param qpfSet QpfDistributionSet
   */
  public void setData(QpfDistributionSet qpfSet)
  {
    // A null set is ignored, so any previous set and the form contents stay as they were.
    if (qpfSet == null)
      return;
    _qpfSet = qpfSet;
    fillForm();
  }

  /** time interval combo box changed **/  
  private void timeInterval_StateChange()
  {
	fillTable();
  }
  //------------------------------------------------------------------------------
  /**
   * copies the patterns of the model into working vectors and fills the form
   */
  public void fillForm()
  {
	if (_qpfSet == null)
		return;
	
    nameTxt.setText(_qpfSet.getName());
	// The working vectors hold copies of the set's QpfDistribution objects, so interval and value
	// changes made in fillTable and saveTable reach the set only through OK. A null or empty
	// pattern leaves the previous working vector in place, which is null on the first call.
	Vector<QpfDistribution> pattern = _qpfSet.get1hourPattern();
	if (pattern != null && pattern.size() > 0)
	{
		int size = pattern.size();
		_1hrVec = new Vector<QpfDistribution>(size);
		for (int i=0; i<size; ++i)
		{
			QpfDistribution dist = (QpfDistribution)pattern.elementAt(i).clone();
			_1hrVec.addElement(dist);
		}
	}
	pattern = _qpfSet.get6hourPattern();
	if (pattern != null && pattern.size() > 0)
	{
		int size = pattern.size();
		_6hrVec = new Vector<QpfDistribution>(size);
		for (int i=0; i<size; ++i)
		{
			QpfDistribution dist = (QpfDistribution)pattern.elementAt(i).clone();
			_6hrVec.addElement(dist);
		}
	}
	pattern = _qpfSet.get24hourPattern();
	if (pattern != null && pattern.size() > 0)
	{
		int size = pattern.size();
		_24hrVec = new Vector<QpfDistribution>(size);
		for (int i=0; i<size; ++i)
		{
			QpfDistribution dist = (QpfDistribution)pattern.elementAt(i).clone();
			_24hrVec.addElement(dist);
		}
	}
    // setInterval may change the combo selection, which fires itemStateChanged and calls fillTable
    // and setModified(true). The explicit fillTable covers the case where the selection did not
    // change. setModified(false) runs last so a freshly loaded form is reported as unmodified.
    setInterval();
	fillTable();
    setModified(false);
  }
  
  private PatternType patternType()
  {
    return _patternType;
  }

  private void setPatternType()
  {
    // The ButtonGroup allows one selected button; anything other than 1 Hr or 6 Hr falls to the
    // 24-hour pattern.
    if (jRadio_1hr.isSelected())
      _patternType = PatternType.ONE_HOUR;
    else if (jRadio_6hr.isSelected())
    	_patternType = PatternType.SIX_HOUR;
    else
    	_patternType = PatternType.TWENTY_FOUR_HOUR;
  }
  
 
  void setInterval()
  {
	// set time interval combo box based on first pattern
	Vector<QpfDistribution> pattern = null;
	switch(patternType())
	{
	case ONE_HOUR:
		pattern = _1hrVec;
		break;
	case SIX_HOUR:
		pattern = _6hrVec;
		break;
	case TWENTY_FOUR_HOUR:
		pattern = _24hrVec;
		break;
	default: break;
	}
	// When the shown pattern has no distributions, the combo goes back to 1 hour.
	if (pattern == null || pattern.size() < 1)
	{
		String defaultInterval = TimeStep.getTimeStepString(1, 2);
		timeIntervalCombo.setSelectedItem(defaultInterval);
		return;
	}
	QpfDistribution qpfDist =  pattern.get(0);
	
	// Only the first distribution's interval decides the combo. Minutes of 60 or more become whole
	// hours by integer division: for example, 360 minutes gives (6, hours), which matches the
	// 6-hour combo item.
	int timeInterval = qpfDist.getTimeIntervalMinutes();
	int incrementType = 1; //minutes
	if (timeInterval >= 60)
	{
		timeInterval = timeInterval / 60;
		incrementType = 2; //hours
	}
	String intervalStr = TimeStep.getTimeStepString(timeInterval, incrementType);
	timeIntervalCombo.setSelectedItem(intervalStr);
  }	

  void fillTable()
  {
	if (_qpfSet == null)
		return;
	
    // Rows are cleared first, so the table shows only the current pattern.
    _qpfTable.setNumRows( 0 );
    
    double[] factors = null;
    Vector<QpfDistribution> pattern = null;
    switch(patternType())
    {
    case ONE_HOUR:
    	pattern = _1hrVec;
    	 break;
    case SIX_HOUR:
    	pattern = _6hrVec;
    	break;
    case TWENTY_FOUR_HOUR:
    	pattern = _24hrVec;
    	break;
    default: break;
    }
    if (pattern == null || pattern.size() < 1)
    	return;
    int timeIntervalMinutes = TimeStep.getTimeStepMinutes((String)timeIntervalCombo.getSelectedItem());
    QpfDistribution qpfDist =  null;
    int patternLength = pattern.size();
    int row = 0;
    int hourCount = 1;
    int stepCount = 1;
    _qpfTable.resetRowEnabled();
    _qpfTable.clearRowBackgrounds();
    int hoursOffset = 0;
    int minutes = 0;
    // Each time label marks the end of its step: with a 60-minute interval the first row reads 1
    // hr. and the second 2 hrs.
    minutes = timeIntervalMinutes;
    for (int i=0; i<patternLength; ++i)
    {
    	qpfDist =  pattern.elementAt(i);
    	int timeIntervalQpf = qpfDist.getTimeIntervalMinutes();
    	// Each shown distribution takes the combo's interval, so after a fill every distribution
    	// of this pattern uses the same step.
    	if (timeIntervalQpf != timeIntervalMinutes)
    		qpfDist.setTimeIntervalMinutes(timeIntervalMinutes);
    	int numValues = qpfDist.getNumberOfValues();
		for (int k=0; k<numValues; ++k)
		{
			String valStr = formatTime(minutes, timeIntervalMinutes);
			_qpfTable.setValueAt(valStr, row, 0);
			float val = (float)qpfDist.getDisaggregationValue(k);
			valStr = RMAIO.toTable(val);
			_qpfTable.setValueAt(valStr, row, 1);
			++row;
            ++hourCount;
            ++stepCount;
            minutes = minutes + timeIntervalMinutes;
        } // for values
        // A disabled blank row with the disabled-field background separates the first distribution
        // from the rest. minutes does not advance over it, so the labels run on without a gap.
        // Example at 60 minutes, with a first distribution of 2 values and a second of 1: the rows
        // read 1 hr., 2 hrs., blank, 3 hrs.
        if (i == 0)
        {
        	_qpfTable.setValueAt(" ", row, 0);
        	_qpfTable.setValueAt(" ", row, 1);
        	_qpfTable.setRowBackground(row, (Color)UIManager.get("TextField.disabledBackground"));
        	_qpfTable.setRowEnabled(false, row);
	    	++row; //EMPTY_STRING
        }
    } // for patternLength
    return;
  } // fillTable()
  
  
  String formatTime(int minutes, int timeIntervalMinutes)
  {
    // Whole hours come from integer division, and hours 0 and 1 both read hr. while higher values
    // read hrs. Sub-hour intervals append the remaining minutes padded to two digits. For example,
    // 75 minutes at a 15-minute step gives "1 hr.  15 min ", and 5 minutes gives "0 hr.  05 min ".
    int hour = minutes / 60;
    String timeStr;
    if (hour <= 1)
    	timeStr = hour + " hr. ";
    else
    	timeStr = hour + " hrs.";
    if (timeIntervalMinutes < 60)
    {
    	int mins = minutes % 60;
    	if (mins < 10)
    		timeStr += " 0" + mins + " min ";
    	else
    		timeStr += " " + mins + " min ";
    }
    return timeStr;
  }
  // fill data model table using gui table
  void saveTable()
  {
	if (_qpfSet == null)
		return;

    int duration;
	Vector<QpfDistribution> pattern = null;
    switch(patternType())
    {
    case ONE_HOUR:
    	duration = 1;
    	pattern = _1hrVec;
    	 break;
    case SIX_HOUR:
    	duration = 6;
    	pattern = _6hrVec;
    	break;
    case TWENTY_FOUR_HOUR:
    	duration = 24;
    	pattern = _24hrVec;
    	break;
    default: break;
    }
    if (pattern == null || pattern.size() < 1)
    	return;
    QpfDistribution qpfDist =  null;
    int patternLength = pattern.size();
    int row = 0;
    int hourCount = 1;
    // The combo's interval is written into every distribution of the shown pattern before its
    // values are replaced.
    int timeIntervalMinutes = TimeStep.getTimeStepMinutes((String)timeIntervalCombo.getSelectedItem());
    for (int i=0; i<patternLength; ++i)
    {
    	qpfDist =  pattern.elementAt(i);
    	qpfDist.setTimeIntervalMinutes(timeIntervalMinutes);
    	int numValues = qpfDist.getNumberOfValues();
    	double[] distribution = new double[numValues];
		for (int k=0; k<numValues; ++k)
		{
			// Weights are read from column 1 row by row, in the order fillTable wrote them.
			// RMAIO.parseFloat converts each cell, and the resulting array replaces the
			// distribution's values as a whole.
			Object obj = _qpfTable.getValueAt(row, 1);
			double val = RMAIO.parseFloat(obj);
			distribution[k] = val;
			++row;
            ++hourCount;
        } // for values
		// Skips the blank separator row that fillTable inserts after the first distribution,
		// keeping the row indices aligned.
		if (i == 0)
			++row; //EMPTY_STRING - advance beyond blank row
		qpfDist.setDisaggregationValues(distribution);
    } // for patternLength
    return;
  } // saveTable()
  /**
   * Returns the same flag as isOk.
   */
  public boolean getOkPressed()
  {
    return _okPressed;
  }
  boolean saveData( )
  {
    return true;
  }
  
  //------------------------------------------------------------------------------
  /**
   * implementation of Windows.setVisible for Dialog
   */
  public void setVisible( boolean b )
  {
    // The dialog is moved to position 50, 50 each time it is shown.
    if (b)
      setLocation( 50, 50 );
      
    super.setVisible( b );
  }
  
  //------------------------------------------------------------------------------
  /**
   * dialog controls
   */
  JButton _ok_jB = new JButton("OK");
  JButton _cancel_jB = new JButton("Cancel");
  RmaJRadioButton jRadio_1hr = new RmaJRadioButton("1 Hr");
  RmaJRadioButton jRadio_6hr = new RmaJRadioButton("6 Hr");
  RmaJRadioButton jRadio_24hr = new RmaJRadioButton("24 Hr");
  RmaJTextField nameTxt = new RmaJTextField();
  /**
   * Holds TimeStep strings; fillTable and saveTable convert the selection back to minutes with
   * TimeStep.getTimeStepMinutes.
   */
  RmaJComboBox timeIntervalCombo = new RmaJComboBox();
  
  RmaJTable _qpfTable;
  
  //------------------------------------------------------------------------------
  /**
   * main method used for testing
   * @param args String[]
   */
  public static void main( String[] args )
  {
    // If the Windows look and feel cannot be set, the exception is ignored and the default look
    // stays.
    try { UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" ); }
    catch( Exception e ){}
    // Shows the dialog with no owner; setData(null) returns at once, so the table stays empty.
    QpfEditDialog dlg = new QpfEditDialog((RmaJDialog)null, false );
    dlg.setVisible( true );
    dlg.setData(null);
  }


} //RmaJDialog
