/*
 * Root tree node for one forecast run, with one element node per basin element of the given
 * alternative. buildChildrenNodes runs in the constructor and again on each setShowOnlyObserved
 * call, and it clears the children first so rebuilds never duplicate them. A null run, a
 * RemoteException from the workspace or a missing F part leaves the node with no children.
 * Otherwise each element gets a child, or only those with an observed hydrograph while the filter
 * is on.
 */
package wcds.hfp.client.results;

import hec.client.ClientApp;
import hec.model.ModelAlt;

import java.rmi.RemoteException;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import wcds.cavi.model.ForecastRun;
import wcds.hfp.HfpRmiWorkspace;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpBasinElement;
import wcds.hfp.shared.BasinModel;

public class ForecastRunTreeNode extends DefaultMutableTreeNode{
	ForecastRun    m_run;
	boolean        m_showOnlyObserved=false;
	private ModelAlt m_alt;
	private HfpAlternative m_hfpAlt;
	
	public ForecastRunTreeNode(ForecastRun run, ModelAlt malt, HfpAlternative hfpAlt){
		m_run = run;
		m_alt = malt;
		m_hfpAlt = hfpAlt;
		buildChildrenNodes();
	}
	private void buildChildrenNodes(){
		removeAllChildren();
		if ( m_run == null) return;

		try{
			HfpRmiWorkspace ws = (HfpRmiWorkspace) ClientApp.Workspace().getChildWorkspace("hfp");
			ws.getProjectName();
		}
		catch(RemoteException re){
			System.out.println("RMI Error getting HMS project name. Error "+re);
			return;
		}
		m_run.getKey();
		// The run's id for the model alternative becomes the F part of every child; null means the
		// run has no id for this alternative.
		String fPart=m_run.getIdForModelAlt( m_alt ); 
		if ( fPart == null){
			System.out.println("buildChildrenNodes:failed to find key for HMS model alt "+m_alt);
			return;
		}
		HfpAlternative hfpAlt = getHfpAlternative();
		BasinModel basinModel = hfpAlt.getBasinModel();
		List<HfpBasinElement> basinElementList = basinModel.getElementList();
	
		for(  HfpBasinElement element : basinElementList){
			if ( m_showOnlyObserved){
				if ( element.isObservedHydrographAvailable()){
					ForecastElementTreeNode node = new ForecastElementTreeNode( element.getName(), fPart, hfpAlt);
					add(node);
				}
			}
			else{
				ForecastElementTreeNode node = new ForecastElementTreeNode( element.getName(), fPart, hfpAlt);
				add(node);
			}
		}
	}
	
	
	/**
	 * Returns the run instead of the stored user object, so code that reads the root's user object
	 * gets the ForecastRun.
	 */
	public Object getUserObject(){
		return m_run;
	}
	public String toString(){
	return m_run != null ? m_run.toString() : "No Active Forecast Run";
	}
	private HfpAlternative getHfpAlternative(){
		return m_hfpAlt;
	}
	
	
	public void setShowOnlyObserved( boolean b){
		m_showOnlyObserved = b;
		this.buildChildrenNodes();
	}
}
