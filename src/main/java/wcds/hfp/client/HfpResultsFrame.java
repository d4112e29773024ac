/*
 * Shows one forecast run's results for HFP alternatives in a frame split into two sides. The left
 * side holds the forecast element tree above a parameter panel; the right side holds a plot card
 * above a summary panel. setForecastRun loads the tree and places the dividers. Selecting an
 * element node, or having one already selected when the run is set, calls showElementData, which
 * builds HfpForecastResults and fills the plot, summary and parameter panels. A shared listener
 * keeps the two vertical dividers at the same position.
 */
package wcds.hfp.client;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.data.Parameter;
import hec.geometry.AxisProp;
import hec.gfx2d.AxisTics;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.TimeWindowPlotData;
import hec.gfx2d.Viewport;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSArrayContainer;
import hec.io.TimeSeriesContainer;
import hec.model.ModelAlt;
import hec.model.RunTimeWindow;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.util.RMAIO;

import wcds.cavi.model.ForecastRun;
import wcds.hfp.HfpRmiWorkspace;
import wcds.hfp.client.results.ForecastElementTreeNode;
import wcds.hfp.client.results.ForecastTreePanel;
import wcds.hfp.client.results.ParameterDataPanel;
import wcds.hfp.client.results.PlotDataPanel;
import wcds.hfp.client.results.SummaryDataPanel;
import wcds.hfp.model.ElementLookbackSummary;
import wcds.hfp.model.ElementTimeSeries;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpBasinElement;
import wcds.hfp.model.HfpForecastResults;
import wcds.hfp.model.LookbackSummary;
import wcds.hfp.shared.BasinModel;

/**
 * A frame for showing HFP forecast results
 */
public class HfpResultsFrame extends RmaJFrame
{
	JPanel panel1 = new JPanel();
	/**
	 * Card names for m_plotCardPanel. NO_PLOT is shown until a plot is built and whenever no
	 * series is found.
	 */
	private static String SHOW_PLOT = "PLOT";
	private static String NO_PLOT = "NO_PLOT";
	JSplitPane m_baseSplitPane = new JSplitPane();
	JSplitPane m_elementTreeSplitter = new JSplitPane();
	JSplitPane m_plotSummarySplitter = new JSplitPane();
	JPanel m_plotCardPanel = new JPanel(new java.awt.CardLayout());
	ForecastTreePanel m_elementTree = new ForecastTreePanel();
	SummaryDataPanel  m_summaryDataPanel = new SummaryDataPanel();
	ParameterDataPanel m_parameterDataPanel = new ParameterDataPanel();
	PlotDataPanel m_plotDatapanel = new PlotDataPanel();
	/**
	 * Set by setForecastRun. showElementData dereferences it, so element data can only be shown
	 * after a run is set.
	 */
	ForecastRun m_forecastRun;
	Vector m_plotData= null;
	
	/**
	 * Only the title is used; frame and modal are ignored. An exception during layout is printed,
	 * and the frame keeps whatever jbInit built before it.
	 */
	public HfpResultsFrame(Frame frame, String title, boolean modal)
	{
		super(title);
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public HfpResultsFrame() 
	{
		this(null, "", false);
	}
	
	/**
	 * The plot panel is built with an empty vector so it exists before any data arrives. After
	 * pack, a preferred height above 768 shrinks the frame to 600 and keeps the width.
	 */
	void jbInit() throws Exception{
		this.getContentPane().setLayout(new GridBagLayout());
		m_elementTreeSplitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
		m_elementTreeSplitter.setRightComponent(m_parameterDataPanel);
	
		JScrollPane sp = new JScrollPane(m_elementTree);
		m_elementTreeSplitter.setLeftComponent(sp);
		
		m_plotSummarySplitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
		m_plotSummarySplitter.setLeftComponent(m_plotCardPanel);
		m_plotCardPanel.add(m_plotDatapanel,SHOW_PLOT);
		JPanel jpanel = new JPanel(new GridBagLayout());
		jpanel.add(new JLabel("No Plot Available"),
		new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
		GridBagConstraints.NONE, RmaInsets.INSETS0000, 0, 0));
		m_plotCardPanel.add(jpanel,NO_PLOT);
		((CardLayout)m_plotCardPanel.getLayout()).show(m_plotCardPanel, NO_PLOT);
		
		m_plotSummarySplitter.setRightComponent(m_summaryDataPanel);
		
		this.getContentPane().add(m_baseSplitPane, 
		new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHEAST,
		GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		m_baseSplitPane.add(m_elementTreeSplitter,JSplitPane.LEFT);
		m_baseSplitPane.add(m_plotSummarySplitter,JSplitPane.RIGHT);
		
		// One instance watches both splitters and tells them apart by the event source.
		SplitterAdjuster adjustor = new SplitterAdjuster();
		m_plotSummarySplitter.addPropertyChangeListener(adjustor);
		m_elementTreeSplitter.addPropertyChangeListener(adjustor);
		m_elementTree.addTreeSelectionListener(new TreeListener());
		m_plotDatapanel.buildComponents(new Vector());
		pack();
		Dimension d = this.getPreferredSize();
		if( d.height > 768)
			this.setSize(new Dimension(d.width,600));
	}
	
	/**
	 * Clearing m_elementSummary makes the lookback summary be rebuilt from the new run. For a 1000
	 * by 600 frame, the left/right divider goes to 400 (1000 / 2.5) and the plot/summary divider
	 * to 400 (2 * 600 / 3). Only element nodes, whose path count is 2, show data here; this path
	 * uses the hfpAlt argument.
	 */
	public void setForecastRun(ForecastRun run, ModelAlt alt, HfpAlternative hfpAlt){
		m_forecastRun = run;
		m_elementSummary = null;
		m_elementTree.setForecastRun(run,alt,hfpAlt);
		Dimension d = this.getSize();
		int loc = 2 * d.height / 3;
		System.out.println("Height = " + d.height +  " Loc = " + loc);
		m_baseSplitPane.setDividerLocation((int)(d.width / 2.5));
		m_plotSummarySplitter.setDividerLocation(loc);
		TreePath path = m_elementTree.getSelectionPath();
		if( path != null){
			int pathLength = path.getPathCount();
			switch(pathLength){
				case 2: //element
					ForecastElementTreeNode node1 =(ForecastElementTreeNode)path.getLastPathComponent();
					showElementData(hfpAlt,node1.getFPart(),node1.toString());
					break;
				case 4:
					break;
			}
			
		}
	}
	public void setVisible(boolean b){
		super.setVisible(b);
	}
	
	public static void main(String args[]){
		String sysLookAndFeel = UIManager.getSystemLookAndFeelClassName();
		System.out.println("Class Windows L&F = " + sysLookAndFeel);
		try {
			UIManager.setLookAndFeel((LookAndFeel)Class.forName(sysLookAndFeel).newInstance());
		} catch(Exception e) {	}
		new HfpResultsFrame((Frame)null,"Test",true).setVisible(true);
	}
	
	private class SplitterAdjuster implements PropertyChangeListener {
		/**
		 * The listener is removed from the splitter it moves and then added back. Otherwise the
		 * mirrored setDividerLocation would fire this handler again and bounce between the two
		 * splitters.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			if(e.getPropertyName() != JSplitPane.DIVIDER_LOCATION_PROPERTY)
				return;
			JSplitPane userAdjusted = (JSplitPane)e.getSource();
			if( userAdjusted == m_plotSummarySplitter){
				m_elementTreeSplitter.removePropertyChangeListener(this);
				m_elementTreeSplitter.setDividerLocation(m_plotSummarySplitter.getDividerLocation());
				m_elementTreeSplitter.addPropertyChangeListener(this);
			}
			else{
				m_plotSummarySplitter.removePropertyChangeListener(this);
				m_plotSummarySplitter.setDividerLocation(m_elementTreeSplitter.getDividerLocation());
				m_plotSummarySplitter.addPropertyChangeListener(this);
			}
		}
	}
	
	/**
	 * Same path-count rule as setForecastRun, except the alternative is taken from the selected
	 * node.
	 */
	private class TreeListener implements TreeSelectionListener{
		public void valueChanged(TreeSelectionEvent e)  {
			TreePath path = e.getPath();
			int pathLength = path.getPathCount();
			switch(pathLength){
				case 2: //element
					ForecastElementTreeNode node =(ForecastElementTreeNode)path.getLastPathComponent();
					showElementData(node.getHfpAlternative(),node.getFPart(),node.toString());
					break;
				case 4:
					
					break;
			}
		}
	}
	
	/**
	 * Reads the project name from the "hfp" child workspace. On an RMI failure it prints the error
	 * and returns "", and the results are built with that.
	 */
	private String getProjectName() {
		try {
			ClientApp.app();
			return ((HfpRmiWorkspace)ClientApp.Workspace().getChildWorkspace("hfp")).getProjectName();
		} catch(RemoteException re) {
			System.out.println("RMI Error getting HMS project name. Error " + re);
			return "";
		}
	}
	
	 /**
	  * Returns null for a null container. The value and time arrays are assigned, not copied, so
	  * the container shares them. Start and end come from the first and last times, so timeArray
	  * must not be empty. Watershed, location and parameter come from the DSS path's A, B and C
	  * parts. The version is the run's name in upper case, for example "Run1" becomes "RUN1", or
	  * the path's F part when no run is set.
	  */
	 public TimeSeriesContainer convertToTimeSeriesContainer(DSSArrayContainer arrayCont){
		 if( arrayCont == null) return null;
		 TimeSeriesContainer timeSeriesContainer=new TimeSeriesContainer();
		 timeSeriesContainer.fileName = arrayCont.getFileName();
		 timeSeriesContainer.fullName = arrayCont.getDSSPath();
		 timeSeriesContainer.numberValues=arrayCont.dataArray.length;
		 timeSeriesContainer.values=arrayCont.dataArray;
		 timeSeriesContainer.times=arrayCont.timeArray;
		 timeSeriesContainer.quality=null;
		 timeSeriesContainer.startTime=arrayCont.timeArray[0];
		 timeSeriesContainer.endTime=arrayCont.timeArray[arrayCont.timeArray.length-1];
		 timeSeriesContainer.precision = -2;
		 timeSeriesContainer.interval=0;
		 timeSeriesContainer.units = arrayCont.getUnits();
         timeSeriesContainer.type = arrayCont.getType();
		 DSSPathname dssPathname = new DSSPathname(arrayCont.getDSSPath());
		 timeSeriesContainer.watershed = dssPathname.aPart();
		 timeSeriesContainer.location = dssPathname.bPart();
		 timeSeriesContainer.subLocation="";
		 timeSeriesContainer.parameter = dssPathname.cPart();
		 timeSeriesContainer.subParameter = "";
		 timeSeriesContainer.version =  m_forecastRun !=null ?  m_forecastRun.toString().toUpperCase() :dssPathname.fPart();
		 timeSeriesContainer.subVersion= "";
		 return timeSeriesContainer;
	 }
	
	/**
	 * Returns at once for a null element name. A tree view filter of 0 shows the forecast summary;
	 * any other value shows the lookback summary. Finally the time zone and unit system are
	 * refreshed on the whole frame.
	 */
	private void showElementData(HfpAlternative hfpAlternative,String fPart, String elementName){
		if( elementName == null) return;
		String projectName = getProjectName();
		HfpForecastResults results = new HfpForecastResults(m_forecastRun,hfpAlternative,projectName,m_forecastRun.getUnitSystem());
		// Plot Data
		showPlotResults(results,hfpAlternative,fPart,elementName);
		
		// summary depends on the tree's view filter
		if(m_elementTree.getViewByFilter() == 0){
			m_summaryDataPanel.setElement( results.getElementForecastSummary(hfpAlternative,fPart, elementName));
		}
		else{
			//Lookback 
			m_summaryDataPanel.setLookbackSummary(getElementLookbackSummary(hfpAlternative,fPart, elementName));
		}
		m_parameterDataPanel.showParameterResults(
		results.getElementParameterSummary(hfpAlternative,fPart,elementName));
		updateTimeZone(this);
	    updateUnitSystem(this);
	}
	
	
	
	/**
	 * Lazily built cache, reset to null by setForecastRun.
	 */
	LookbackSummary m_elementSummary = null;
	/**
	 * The LookbackSummary is built once per forecast run, from that run's forecast, and reused on
	 * later calls.
	 */
	private ElementLookbackSummary getElementLookbackSummary(HfpAlternative hfpAlt,String fPart,String elementName){
		if( m_elementSummary == null){
			m_elementSummary = new LookbackSummary(m_forecastRun.getForecast());
		}
		
		BasinModel basin = hfpAlt.getBasinModel();
		HfpBasinElement element = basin.getElement(elementName);
		RunTimeWindow timeWindow = m_forecastRun.getForecast().getRunTimeWindow();
		// A copy of the run's window is used, so changing its time step does not alter the
		// forecast.
		RunTimeWindow tw = new RunTimeWindow(timeWindow);
		DSSManager dssManager = hfpAlt.getDSSFileManager();
		int timeStep = m_forecastRun.getTimeIntervalMinutes();
		tw.setTimeStep(timeStep,1);
		// the alternative's computation interval overrides the run's interval
		timeStep = hfpAlt.getComputationInterval();
		if( timeStep>0){
			tw.setTimeStep(timeStep,1);
		}
		return  m_elementSummary.getElementSummary(element,dssManager,tw,hfpAlt,fPart, m_forecastRun.getUnitSystem());
	}
	
	/**
	 * The NO_PLOT card is shown first, so an early return never leaves the previous element's plot
	 * on screen.
	 */
	private void showPlotResults(HfpForecastResults results,HfpAlternative hfpAlt,String fPart,String elementName){
			((CardLayout)m_plotCardPanel.getLayout()).show(m_plotCardPanel, NO_PLOT);
		
	
		if(hfpAlt == null || results == null || elementName == null){
		
			return;
		}
		Vector plotData= new Vector();
		Vector colorData=new Vector();
		List tempPlotData = new ArrayList();
		List tempColorData= new ArrayList();
		
		if( hfpAlt != null){
			// Five fixed slots set the plot order whichever series exist: precipitation in slot 0,
			// flow in 3, observed flow in 4. Each style entry sits at the same index as its series
			// and is either a Color or a G2dLineProperties.
			for(int i=0; i<5; i++){
				tempPlotData.add(null);
				tempColorData.add(null);
			}
			ElementTimeSeries ets = results.getElementTimeSeries(hfpAlt,fPart,elementName);
			if( ets != null){
			try{
				TimeSeriesContainer tc = convertToTimeSeriesContainer(ets.baseflow);
				if( tc != null){
					TimeSeriesDataSet tsds = new TimeSeriesDataSet(tc);
					tsds.setUnitSystem( m_forecastRun.getUnitSystem());
					tsds.setGmtOffset( m_forecastRun.getGmtOffset());
					tsds.setYParameterId(new Parameter(tc.parameter).getParameterId());
					tempPlotData.set(1,tsds);
					tempColorData.set(1,new Color(91,63,50));
				}
				tc = convertToTimeSeriesContainer(ets.directRunoff);
				if( tc != null){
					TimeSeriesDataSet tsds = new TimeSeriesDataSet(tc);
					tsds.setUnitSystem(m_forecastRun.getUnitSystem());
					tsds.setGmtOffset(m_forecastRun.getGmtOffset());
					tsds.setYParameterId(new Parameter(tc.parameter).getParameterId());
					tempPlotData.set(2,tsds);
					tempColorData.set(2,Color.cyan);
				}
				tc = convertToTimeSeriesContainer(ets.precip);
				if( tc != null){
					TimeSeriesDataSet tsds = new TimeSeriesDataSet(tc);
					tsds.setUnitSystem(m_forecastRun.getUnitSystem());
					tsds.setGmtOffset(m_forecastRun.getGmtOffset());
					tsds.setYParameterId(new Parameter(tc.parameter).getParameterId());
					// Precipitation is drawn as a filled, stepped blue series.
					G2dLineProperties properties = new G2dLineProperties();
					properties._fillType = 1;
					properties.setLineColor(Color.blue);
					properties.setFillColor(Color.blue);
					properties._lineStepStyle = 1;
					tempPlotData.set(0,tsds);
					tempColorData.set(0,properties);
				}

				tc = convertToTimeSeriesContainer(ets.loss);
				if( tc != null){
					TimeSeriesDataSet tsds = new TimeSeriesDataSet(tc);
					tsds.setUnitSystem(m_forecastRun.getUnitSystem());
					tsds.setGmtOffset(m_forecastRun.getGmtOffset());
					tsds.setYParameterId(new Parameter(tc.parameter).getParameterId());
					// Loss is drawn as a filled, stepped red series.
					G2dLineProperties properties = new G2dLineProperties();
					properties._fillType = 1;
					properties.setLineColor(Color.red);
					properties.setFillColor(Color.red);
					properties._lineStepStyle = 1;
					tempPlotData.set(1,tsds);
					tempColorData.set(1,properties);
				}
				
				tc = convertToTimeSeriesContainer(ets.flow);
				if( tc != null){
					TimeSeriesDataSet tsds = new TimeSeriesDataSet(tc);
					tsds.setGmtOffset(m_forecastRun.getGmtOffset());
					tsds.setUnitSystem(m_forecastRun.getUnitSystem());
					tsds.setYParameterId(new Parameter(tc.parameter).getParameterId());
					tempPlotData.set(3,tsds);
					tempColorData.set(3,Color.blue);
				}
				tc = convertToTimeSeriesContainer(ets.obsFlow);
				if( tc != null){
					TimeSeriesDataSet tsds = new TimeSeriesDataSet(tc);
					tsds.setGmtOffset(m_forecastRun.getGmtOffset());
					tsds.setUnitSystem(m_forecastRun.getUnitSystem());
					tsds.setYParameterId(new Parameter(tc.parameter).getParameterId());
					tsds.setName("Observed Flow");
					tempPlotData.set(4,tsds);
					tempColorData.set(4,Color.red);
				}
			
			}catch(Exception e){
				
				// If a conversion fails, the error is posted and the slots filled so far are still
				// plotted.
				RMAIO.postError(this,e.getMessage());
			}
		}
		//Need to pack the vectors to prevent gaps.
		for(int i=0; i < tempPlotData.size(); i++){
			// Packing drops empty slots and keeps styles aligned. For example, [precip, null,
			// null, flow, null] becomes plot data [precip, flow], with their two styles.
			Object obj = tempPlotData.get(i);
			Object colorObj = tempColorData.get(i);
			if( obj != null ){
				plotData.add(obj);
				colorData.add(colorObj);
			}
		}
		
		
		if( plotData.size() == 0){
			((CardLayout)m_plotCardPanel.getLayout()).show(m_plotCardPanel, NO_PLOT);
			return;
		}
		
		m_plotDatapanel.buildComponents(plotData,colorData);
		RunTimeWindow timeWindow = m_forecastRun.getForecast().getRunTimeWindow();
		RunTimeWindow tw = new RunTimeWindow(timeWindow);
		// The time-of-forecast marker uses the run's timestep and increment, not the alternative's
		// computation interval that the lookback summary uses.
		tw.setTimeStep(m_forecastRun.getTimestep(),m_forecastRun.getTimeIncrement());
		TimeWindowPlotData twData = new TimeWindowPlotData(tw,m_forecastRun.getGmtOffset());
		twData.setName("Time of Forecast");
		m_plotDatapanel.addPlotObject(twData);
		
		// When an excess series exists, axis 2 of the first viewport is set to not reversed and
		// repainted.
		if( ets != null && ets.excess != null){
			Viewport viewports[] = m_plotDatapanel.getViewports();
			AxisTics tics = m_plotDatapanel.getViewportAxisTics(viewports[0],2);
			AxisProp properties = tics.getAxis().getAxisProp();
			properties.setReversed(false);
			tics.getAxis().setAxisProp(properties);
			viewports[0].repaint();
			tics.repaint();
		}
		}
		((CardLayout)m_plotCardPanel.getLayout()).show(m_plotCardPanel, SHOW_PLOT);
	}
}
