/*
 * Tree node for one basin element of a forecast run: it holds the alternative, the run's F part
 * and the element found by name in the alternative's basin model, and uses the element name as its
 * label. The alternative must be non-null, since its basin model is read here.
 */
package wcds.hfp.client.results;

import javax.swing.tree.DefaultMutableTreeNode;

import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpBasinElement;

public class ForecastElementTreeNode extends DefaultMutableTreeNode{
	HfpAlternative    m_hfpAlt;
	HfpBasinElement   m_element;
	String            m_elementName;
	String            m_fPart;
	
	public ForecastElementTreeNode(String elementName, String fPart, HfpAlternative hfpAlt){
		m_elementName = elementName;
		m_fPart = fPart;
		m_hfpAlt = hfpAlt;
		m_element = hfpAlt.getBasinModel().getElement(elementName);
        buildChildrenNodes();
	}
	/**
	 * Only clears children, so an element node is always a leaf.
	 */
	private void buildChildrenNodes(){
		removeAllChildren();
	}
	
	public HfpBasinElement getBasinElement(){
		return m_element;
	}
	
	public String getFPart(){
		return m_fPart;
	}
	public HfpAlternative getHfpAlternative(){
		return m_hfpAlt;
	}
	
	public String toString(){
		return m_elementName;
	}
	
}
