/*
 * Draws each row of a run-list tree and chooses the row's icon from the component type of the
 * HfpComponent stored as the node's user object. The default tree renderer first sets the text,
 * colours and default icon, and this class then only replaces the icon. The seven icons are loaded
 * once when the renderer is built and are reused for every row it paints. Rows whose user object
 * is not an HfpComponent, or whose type has no branch below, keep the default icon.
 */
package wcds.hfp.shared;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import rma.swing.RmaImage;

import wcds.hfp.server.HfpComponent;
import wcds.hfp.server.HfpComponentType;

/**
 * The Run List cell renderer is used to render the run components of the Run list
 */

public class RunListCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Loaded when the renderer is constructed, so one instance serves every row without reloading
     * images.
     */
    private ImageIcon subbasinIcon =
            RmaImage.getImageIcon("Images/Icons/TSicons/subbasin.gif");
    private ImageIcon reservoirIcon =
            RmaImage.getImageIcon("Images/Icons/rss/reservoir.gif");
    private ImageIcon sinkIcon =
            RmaImage.getImageIcon("Images/Icons/sink.gif");
    private ImageIcon sourceIcon =
            RmaImage.getImageIcon("Images/Icons/source.gif");
    private ImageIcon reachIcon =
            RmaImage.getImageIcon("Images/Icons/rss/reach.gif");
    private ImageIcon junctionIcon =
            RmaImage.getImageIcon("Images/Icons/junction.gif");
    private ImageIcon diversionIcon =
            RmaImage.getImageIcon("Images/Icons/rss/diversion.gif");



    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus)
    {
        // Runs first so the label text, selection colours and default icon are in place;
        // everything below only swaps the icon.
        super.getTreeCellRendererComponent(tree, value, sel,
                expanded, leaf, row,
                hasFocus);

        // The tree model must hold DefaultMutableTreeNode instances; any other node type makes
        // this cast throw ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object obj = node.getUserObject();
        // Nodes carrying some other kind of user object are left exactly as the superclass
        // rendered them.
        if (!(obj instanceof HfpComponent)) {
            return this;
        }
        HfpComponent component = (HfpComponent) obj;
        HfpComponentType componentType = component.getComponentType();
        // Types are compared one by one; a type not matched by any branch keeps the icon the
        // superclass already set.
        if (componentType.equals(HfpComponentType.SUBBASIN)) {
            setIcon(subbasinIcon);
        }
        else if (componentType.equals(HfpComponentType.RESERVOIR)) {
            setIcon(reservoirIcon);
         }
        else if (componentType.equals(HfpComponentType.SINK)) {
            setIcon(sinkIcon);
        }
        else if (componentType.equals(HfpComponentType.SOURCE)) {
            setIcon(sourceIcon);
        }
        else if (componentType.equals(HfpComponentType.REACH)) {
            setIcon(reachIcon);
        }
        else if (componentType.equals(HfpComponentType.DIVERSION)) {
            setIcon(diversionIcon);
        }
        else if (componentType.equals(HfpComponentType.JUNCTION)) {
            setIcon(junctionIcon);
        }
        else if (componentType.equals(HfpComponentType.UNDEFINED)) {
            // UNDEFINED components fall back to the standard tree icons, chosen from leaf and
            // expanded in the same way as for plain nodes.
            if (leaf) {
                setIcon(getDefaultLeafIcon());
            } else if (expanded) {
                setIcon(getOpenIcon());
            } else {
                setIcon(getClosedIcon());
            }
        }

        // Keeps the superclass selection flag equal to sel, which decides whether the row is
        // painted highlighted.
        selected = sel;
        return this;
    }

}
