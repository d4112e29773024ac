/*
 * Panel holding a tree of forecast results and two radio buttons that filter it. setForecastRun
 * installs a new ForecastRunTreeNode as root and reapplies the current filter. The Lookback
 * button, selected by default, limits children to elements with an observed hydrograph, and the
 * Forecast button shows every element. Each filter change rebuilds the root's children, tells the
 * tree model its structure changed and resets the selection, so listeners added through this panel
 * see the change. A custom renderer draws elements that have observed data in bold.
 */
package wcds.hfp.client.results;

import hec.model.ModelAlt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import wcds.cavi.model.ForecastRun;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpBasinElement;

public class ForecastTreePanel extends JPanel{
    public static final int FORECAST_RESULTS=0;
    public static final int LOOKBACK_RESULTS=1;

	JTree m_forecastTree = new JTree();
	JRadioButton m_lookbackRadio = new JRadioButton("Lookback Results");
	JRadioButton m_forecastRadio = new JRadioButton("Forecast Results");
	JPanel       jPanel1 = new JPanel();
	public ForecastTreePanel(){
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        // The starting root has no run, so the tree shows only the "No Active Forecast Run" label
        // until setForecastRun is called.
        DefaultTreeModel treeModel = new DefaultTreeModel( new ForecastRunTreeNode(null, null, null));
        m_forecastTree.setCellRenderer(new ElementTreeCellRenderer());
        m_forecastTree.setModel(treeModel);
        this.add(m_forecastTree, BorderLayout.CENTER);
        jPanel1.setLayout(new GridBagLayout());
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(m_lookbackRadio, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        jPanel1.add(m_forecastRadio, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // Grouping makes the buttons mutually exclusive, and the initial selection below ensures
        // one filter is always active.
        ButtonGroup bg = new ButtonGroup();
        bg.add(m_lookbackRadio);
        bg.add(m_forecastRadio);
        m_lookbackRadio.setSelected(true);
        m_lookbackRadio.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        showOnlyObserved(true);
                    }
                });
        m_forecastRadio.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        showOnlyObserved(false);
                    }
                });

    }

	/**
	 * Returns FORECAST_RESULTS only while the Forecast button is selected, and LOOKBACK_RESULTS in
	 * every other state.
	 */
	public int getViewByFilter(){
		if ( m_forecastRadio.isSelected() ) return ForecastTreePanel.FORECAST_RESULTS;
		return ForecastTreePanel.LOOKBACK_RESULTS;
	}
	
	/**
	 * Assumes the root is a ForecastRunTreeNode, as set in jbInit and setForecastRun. The children
	 * are rebuilt first, and nodeStructureChanged then makes the JTree reload them. The first
	 * child, if present, is selected last, so the selection points at a node of the rebuilt tree.
	 */
	private void showOnlyObserved(boolean b){
		TreeNode root = ((TreeNode)((DefaultTreeModel) m_forecastTree.getModel()).getRoot());
		((ForecastRunTreeNode)root).setShowOnlyObserved(b);
		TreePath tPath = new TreePath(root);
		m_forecastTree.setSelectionPath(tPath);
		((DefaultTreeModel) m_forecastTree.getModel()).nodeStructureChanged(root);
		if ( root.getChildCount() > 0 ){
			tPath = tPath.pathByAddingChild(root.getChildAt(0));
			m_forecastTree.setSelectionPath(tPath);
		}
			
		
	}

	public TreePath getSelectionPath(){
		return m_forecastTree.getSelectionPath();
	}
	
 
	private class ElementTreeCellRenderer extends DefaultTreeCellRenderer{
		Icon subbasinIcon, reservoirIcon, sinkIcon, sourceIcon,
		   reachIcon, junctionIcon, diversionIcon;
		public ElementTreeCellRenderer(){
		}
		
		@Override
		public Component getTreeCellRendererComponent(
				JTree tree,
				Object value,
				boolean sel,
				boolean expanded,
				boolean leaf,
				int row,
				boolean hasFocus) {
			
			Component c = super.getTreeCellRendererComponent(
					tree, value, sel,
					expanded, leaf, row,
					hasFocus);
			// DefaultTreeCellRenderer returns the same component for every cell, so the font is
			// set on each call; otherwise a bold font from one element would carry over to the
			// next.
			if (value instanceof ForecastElementTreeNode) {
				HfpBasinElement be = ((ForecastElementTreeNode)value).getBasinElement();
				if ( be != null && be.isObservedHydrographAvailable()){
					Font f = new Font( c.getFont().getName(), Font.BOLD, c.getFont().getSize());
					c.setFont(f);
				}
				else{
					Font f = new Font( c.getFont().getName(), Font.PLAIN, c.getFont().getSize());
					c.setFont(f);
				}

				if ( be != null && be.getComponentType() != 1 && be.getComponentType() == 9){
				}
				
			}
			
	
			return c;
		}
		/**
		 * Maps component type 1 or 9 to the subbasin icon, 3 to the junction icon and 6 to the
		 * diversion icon; a null element or any other type gives null.
		 */
		private Icon getIconForElement(HfpBasinElement element){
			if ( element == null ) return null;
			if (( element.getComponentType() == 1) ||
					 (element.getComponentType() == 9))
						return subbasinIcon;

			if ( element.getComponentType() == 3) return junctionIcon;

			if ( element.getComponentType() == 6) return diversionIcon;

			return null;
		}

	}
	public ForecastRunTreeNode setForecastRun( ForecastRun run, ModelAlt alt, HfpAlternative hfpAlt){
		ForecastRunTreeNode node = new ForecastRunTreeNode( run, alt, hfpAlt);
		((DefaultTreeModel) m_forecastTree.getModel()).setRoot(node);	
		// Reapplies the selected filter, because the constructor built the new root's children
		// unfiltered.
		showOnlyObserved( m_lookbackRadio.isSelected());
		return node;
	}
	
	
	public void addTreeSelectionListener(TreeSelectionListener listener){
		m_forecastTree.addTreeSelectionListener(listener);
	}
	public void removeTreeSelectionListener(TreeSelectionListener listener){
		m_forecastTree.removeTreeSelectionListener(listener);
	}
}
