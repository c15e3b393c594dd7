package CalreRex.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * <p>Description: Avid Physical View Cell Renderer</p>
 */
public class PhysicalViewCellRenderer extends JPanel implements TreeCellRenderer {
    /**
     * One panel instance paints every row of the tree and getTreeCellRendererComponent returns it
     * each time, so anything set for one row carries over to the next row unless that call sets it
     * again.
     */
    protected DriveUtilityFrame driveUtilityFrame = null;
    protected LogManager logMgr = null;

    /**
     * Overwritten on every render call from the node object; -1 only until the first row is
     * painted.
     */
    protected int nodeType = -1;
    protected int nodeState = -1;
    protected int nodeFormat = -1;
    // these defaults are overwritten to be the correct sizes based on the
    // system-specific l&f and font sizes
    protected int maxCheckboxWidth = 100;
    protected int minCheckboxWidth = 20;
    protected int minCheckboxHeight = 20;

    protected JCheckBox nodeCheckbox = null;
    protected JLabel iconLabel = null;
    protected JLabel nodeLabel = null;
    protected JLabel nodeFormatLabel = null;
    protected JLabel stateLabel = null;
    protected String gbText = "GB";
    protected String maxCheckboxText = "Unavailable";

    public static final long serialVersionUID = 0L;


    public PhysicalViewCellRenderer() {
        super();

        driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
        logMgr = driveUtilityFrame.getLogManager();
        logMgr.entry(4, "PhysicalViewCellRenderer constructor called...");

        // components are added in the order they are laid out from left to right
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setOpaque(false);
        setBorder(new EmptyBorder(0, 0, 0, 0));
        setDoubleBuffered(true);

        iconLabel = new JLabel();
        iconLabel.setOpaque(false);
        iconLabel.setBorder(new EmptyBorder(0, 0, 0, 5)); // node icon spacing
        add(iconLabel);

        nodeCheckbox = new JCheckBox();
        nodeCheckbox.setBackground(SystemColor.window);
        nodeCheckbox.setOpaque(false);
        nodeCheckbox.setMargin(new Insets(0, 0, 0, 0));
        // make the font of the check box bold
        nodeCheckbox.setFont(new Font(nodeCheckbox.getFont().getFontName(), Font.BOLD, nodeCheckbox.getFont().getSize()));
        // Width is taken from the bold font set just above, so the checkbox font must be set
        // before this measurement.
        FontMetrics fontMetrics = nodeCheckbox.getFontMetrics(nodeCheckbox.getFont());
        Dimension checkboxDimension = nodeCheckbox.getMinimumSize();
        minCheckboxWidth = checkboxDimension.width;
        minCheckboxHeight = checkboxDimension.height;
        // 4-pixel buffer for spacing/proper drawing
        maxCheckboxWidth = fontMetrics.stringWidth(maxCheckboxText) + minCheckboxWidth + 4;
        nodeCheckbox.setPreferredSize(new Dimension(maxCheckboxWidth, minCheckboxHeight));
        add(nodeCheckbox);

        stateLabel = new JLabel();
        stateLabel.setOpaque(false);
        // make the font of the state label bold
        stateLabel.setFont(new Font(stateLabel.getFont().getFontName(), Font.BOLD, stateLabel.getFont().getSize()));
        add(stateLabel);

        nodeLabel = new JLabel();
        nodeLabel.setOpaque(false);
        nodeLabel.setFont(new Font(nodeLabel.getFont().getFontName(), Font.PLAIN, nodeLabel.getFont().getSize()));
        add(nodeLabel);

        nodeFormatLabel = new JLabel();
        nodeFormatLabel.setOpaque(false);
        nodeFormatLabel.setFont(new Font(nodeFormatLabel.getFont().getFontName(), Font.BOLD, nodeFormatLabel.getFont().getSize()));
        add(nodeFormatLabel);
    }


    /**
     * The value must be a DefaultMutableTreeNode holding a PhysicalViewNode, or the casts below
     * throw ClassCastException.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        String text = "";
        logMgr.entry(4, "PhysicalViewCellRenderer.getTreeCellRendererComponent() called...");

        // setting it here overrides the values passed in from defaults
        tree.setRowHeight(24);

        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

        // The custom node object carries the data and state used to render
        // each node of the physical view.
        PhysicalViewNode nodeObj = (PhysicalViewNode)node.getUserObject();

        // while the test options frame is showing, the node object's saved
        // checkbox state is trusted over the selected state given by the tree
        if (driveUtilityFrame.getTestOptionsFrame().isShowing()) {
            selected = nodeObj.isNodeSelected();
        }
        // Written back into the node, so painting a row also records its selection in the model.
        nodeObj.setNodeSelected(selected);

        nodeType = nodeObj.getNodeType();
        nodeState = nodeObj.getNodeState();
        nodeFormat = nodeObj.getNodeFormat();

        // get the node state text
        String nodeStateText = DriveUtilityDevice.getDeviceState(nodeState);
        Color nodeStateColor = Color.black;
        // Any state code not listed, including the unset -1, paints in black.
        switch (nodeState)
        {
            case DriveUtilityInterface.DEVICE_STATE_READY:
                nodeStateColor = Color.green.darker();
                break;
            case DriveUtilityInterface.DEVICE_STATE_UNAVAILABLE:
                nodeStateColor = Color.gray;
                break;
            case DriveUtilityInterface.DEVICE_STATE_BROKEN:
            case DriveUtilityInterface.DEVICE_STATE_FAILED:
                nodeStateColor = Color.red;
                break;
            case DriveUtilityInterface.DEVICE_STATE_TESTING:
            case DriveUtilityInterface.DEVICE_STATE_UPDATING:
                nodeStateColor = Color.blue;
                break;
            case DriveUtilityInterface.DEVICE_STATE_PASSED:
            case DriveUtilityInterface.DEVICE_STATE_UPDATED:
                nodeStateColor = new Color(0x690dbd); // purple
                break;
            case DriveUtilityInterface.DEVICE_STATE_DEFAULT:
            default:
                nodeStateColor = Color.black;
                break;
        } // end switch

        // Type 1 nodes get no checkbox and no state text; only the device name is shown.
        if (nodeType == DriveUtilityInterface.NODE_TYPE_DEVICES) {
            nodeCheckbox.setVisible(false);
            // cleared so a state from an earlier row is not carried over
            stateLabel.setText("");
        }
        else {
          nodeCheckbox.setVisible(true);
          nodeCheckbox.setSelected(selected);
          // Shrinks the checkbox to its minimum width, so the wider size from the constructor only
          // lasts until the first row that shows a checkbox.
          nodeCheckbox.setPreferredSize(new Dimension(minCheckboxWidth, minCheckboxHeight));
        }

        if (nodeType != DriveUtilityInterface.NODE_TYPE_DEVICES) {
            text = " " + nodeStateText;
            stateLabel.setForeground(nodeStateColor);
            stateLabel.setText(text);

            if (nodeType != DriveUtilityInterface.NODE_TYPE_DEVICES) {
               stateLabel.setEnabled(true);
            }
        }

        // For example "device 0:1 vendor model (465.76GB)"; the bus, vendor, model and capacity
        // are left out for type 1 nodes.
        text = nodeObj.getDevice();
        if (nodeType != DriveUtilityInterface.NODE_TYPE_DEVICES) {
            String busAddress = DriveUtilityFrame.formatBusAddress(nodeObj.getBusAddress());
            text += " " + busAddress + " " + nodeObj.getVendor() + " " + nodeObj.getModel();
            // These five types are the ones that show a capacity, and the same five are listed for
            // the format label below; keep both lists in step.
            if ((nodeType == DriveUtilityInterface.DEVICE_TYPE_HDD) ||
                (nodeType == DriveUtilityInterface.DEVICE_TYPE_LUN) ||
                (nodeType == DriveUtilityInterface.DEVICE_TYPE_HDD_FC) ||
                (nodeType == DriveUtilityInterface.DEVICE_TYPE_LUN_FC) ||
                (nodeType == DriveUtilityInterface.DEVICE_TYPE_RAID)) {

              float capacityGB = DriveUtilityFrame.capacityInGigabytes(nodeObj.getCapacity(),
                                                                       nodeObj.getSectorSize());
              // A capacity of exactly zero leaves the "(...GB)" suffix off.
              if (capacityGB != (float)0.0) {
                 text += " (" + String.valueOf(capacityGB) + gbText + ")";
              }
            }
        }
        nodeLabel.setText(text);

        iconLabel.setIcon(nodeObj.getNodeIcon());

        text = " - " + DriveUtilityDevice.getDeviceFormat(nodeFormat);
        if ((nodeType == DriveUtilityInterface.DEVICE_TYPE_HDD) ||
            (nodeType == DriveUtilityInterface.DEVICE_TYPE_LUN) ||
            (nodeType == DriveUtilityInterface.DEVICE_TYPE_HDD_FC) ||
            (nodeType == DriveUtilityInterface.DEVICE_TYPE_LUN_FC) ||
            (nodeType == DriveUtilityInterface.DEVICE_TYPE_RAID)) {
            nodeFormatLabel.setVisible(true);
            nodeFormatLabel.setText(text);
        }
        else {
            nodeFormatLabel.setVisible(false);
        }

        if ((nodeType != DriveUtilityInterface.NODE_TYPE_DEVICES) &&
            (nodeStateText.equals(DriveUtilityDevice.unknownState))) {
           // disabling components for unknown states
           nodeCheckbox.setEnabled(false);
           nodeLabel.setEnabled(false);
           nodeFormatLabel.setEnabled(false);
        }
        else if (nodeType == DriveUtilityInterface.DEVICE_TYPE_RAID_MEMBER) {
           // disabling the checkbox for this node type
           nodeCheckbox.setEnabled(false);
           // Hides the checkbox even though it was made visible above, so this has to run after
           // the visibility step.
           nodeCheckbox.setVisible(false);
           nodeLabel.setEnabled(true);
           nodeFormatLabel.setEnabled(true);
        }
        else {
           // enabling components for all other states
           nodeCheckbox.setEnabled(true);
           nodeLabel.setEnabled(true);
           nodeFormatLabel.setEnabled(true);
        }

        // this section is to make drives that are at least partially selected
        // to have a grey checkbox until the user has expanded them and changed the
        // drive selection entirely...
        if ((!node.isLeaf()) &&             // node is not a leaf
            (!nodeObj.isExpanded()) &&      // node has never been expanded
            (isChildSelected(node))) {      // child of node is selected
            // Runs after the enable branches so it has the last word and is not undone by them.
            nodeCheckbox.setEnabled(false); // disable means not checked
        }

        return this;
    }

    /**
     * Method to check if any child of a node is selected
     *
     * @param selectedNode node whose children are checked
     * @return boolean
     *
     */
    protected boolean isChildSelected(DefaultMutableTreeNode selectedNode) {
        // Only direct children are checked, and it stops at the first selected one; a node with no
        // children gives false.
        boolean childSelected = false;
        logMgr.entry(4, "PhysicalViewCellRenderer.isChildSelected() called...");

        if (selectedNode.getChildCount() > 0) {

            // get any child of node
            for (int k=0; k < selectedNode.getChildCount(); k++) {
                // get node object
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)selectedNode.getChildAt(k);
                // Child user objects are cast to DriveUtilityNode, so every child must hold one.
                DriveUtilityNode nodeObj = (DriveUtilityNode)childNode.getUserObject();

                // return true if a node is selected
                if (nodeObj.isNodeSelected()) {
                    return true;
                }
            } // end for (int k=0...)

        } //end if (selectedNode.getChildCount() > 0)

        return childSelected;

    } // end isChildSelected() method

} // end class PhysicalViewCellRenderer
