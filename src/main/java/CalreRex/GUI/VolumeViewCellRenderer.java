package CalreRex.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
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
 * One panel instance is reused for every row, so each call must reset the checkbox and label state
 * that an earlier row may have changed.
 */
public class VolumeViewCellRenderer extends JPanel implements TreeCellRenderer
{
	// member variable declarations
	protected DriveUtilityFrame driveUtilityFrame = null;
	protected LogManager logMgr = null;
	
	protected int nodeType = -1;
	protected int nodeState = -1;
	protected int nodeFormat = -1;
	protected int maxCheckboxWidth = 120;
	protected int minCheckboxWidth = 20;
	protected int minCheckboxHeight = 20;
	
	protected JCheckBox nodeCheckbox = null;
	protected JLabel iconLabel = null;
	protected JLabel nodeLabel = null;
	protected JLabel nodeFormatLabel = null;
	
	protected String gbText = "GB";
	/**
	 * The checkbox width is sized from this text, so it is treated as the widest state label the
	 * checkbox shows.
	 */
	protected String maxCheckboxText = "Unmounted ";
	
	protected DefaultMutableTreeNode node = null;
	
	public static final long serialVersionUID = 0L;
	
	// Constructor
	public VolumeViewCellRenderer()
	{
		FontMetrics fontMetrics = null;
		Dimension dimension = null;
		
		// get the DriveUtillityFrame
		driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
		
		// get the LogManager
		logMgr = driveUtilityFrame.getLogManager();
		
		logMgr.entry(4, "VolumeViewCellRenderer constructor called...");
		
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		this.setOpaque(false);
		this.setBorder(new EmptyBorder(0,0,0,0));
		this.setDoubleBuffered(true);
		
		iconLabel = new JLabel();
		iconLabel.setOpaque(false);
		iconLabel.setBorder(new EmptyBorder(0,0,0,5));;
		this.add(iconLabel);
		
		nodeCheckbox = new JCheckBox();
		nodeCheckbox.setBackground(SystemColor.window);
		nodeCheckbox.setOpaque(false);
		nodeCheckbox.setMargin(new Insets(0,0,0,0));
		// The bold font is set before the font metrics are read, so the width below is measured in
		// bold.
		nodeCheckbox.setFont(new Font(nodeCheckbox.getFont().getFontName(), Font.BOLD, nodeCheckbox.getFont().getSize()));

		// Set some parameters for the checkbox width and height
		fontMetrics = nodeCheckbox.getFontMetrics(nodeCheckbox.getFont());
		
		// get the default size of the checkbox
		dimension = nodeCheckbox.getMinimumSize();
		minCheckboxWidth = dimension.width;
		minCheckboxHeight = dimension.height;
		
		// set the max checkbox width to be the default width + the width of the 
		// maximum text (unmounted) + 4.
		maxCheckboxWidth = minCheckboxWidth + fontMetrics.stringWidth(maxCheckboxText) + 4;
		
		// Set the preferrred size of check box.  We use this to size the item text field
		nodeCheckbox.setPreferredSize(new Dimension(maxCheckboxWidth, minCheckboxHeight));
		
		this.add(nodeCheckbox);
		
		nodeLabel = new JLabel();
		nodeLabel.setOpaque(false);
		nodeLabel.setFont(new Font(nodeLabel.getFont().getFontName(), Font.PLAIN, nodeLabel.getFont().getSize()));
		this.add(nodeLabel);
		
		nodeFormatLabel = new JLabel();
		nodeFormatLabel.setOpaque(false);
		nodeFormatLabel.setFont(new Font(nodeFormatLabel.getFont().getFontName(), Font.BOLD, nodeFormatLabel.getFont().getSize()));
		this.add(nodeFormatLabel);
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		logMgr.entry(4, "VolumeViewCellRenderer.getTreeCellRendererComponent() called...");
		
		// hard code the row height
		tree.setRowHeight(24);
		
		// save a reference to the node
		node = (DefaultMutableTreeNode) value;
		
		// Get reference to user object
		VolumeViewNode userObject = (VolumeViewNode) node.getUserObject();
		
		// Get and set select status
		if (driveUtilityFrame.getTestOptionsFrame().isShowing())
		{
			// While the test options frame is showing, the node's stored selection replaces the
			// tree's selection flag. Otherwise the tree's flag is used.
			selected = userObject.isNodeSelected();
		}
		
		// Rendering writes the selection back into the node, so drawing a row updates its stored
		// state.
		userObject.setNodeSelected(selected);
		nodeCheckbox.setSelected(selected);
		// Re-enabled on every call because the collapsed-parent check below may have disabled it
		// for a previous row.
		nodeCheckbox.setEnabled(true);
		
		nodeType = userObject.getNodeType();
		nodeState =  userObject.getNodeState();
		nodeFormat = userObject.getNodeFormat();
		
		// set the icon
		iconLabel.setIcon(userObject.getNodeIcon());
		// The 24-pixel height matches the fixed tree row height.
		iconLabel.setPreferredSize(new Dimension(40, 24));
		
		// Init some variabless
		String nodeStateString = DriveUtilityDevice.getDeviceState(nodeState);
		String nodeFormatString;
		// States not listed in the switch, such as 0 or 9, keep this black default.
		Color nodeStateColor = Color.black;
		
		// now set the node state color based on the state
		switch (nodeState)
		{
			case DriveUtilityInterface.DEVICE_STATE_DEFAULT:
				nodeStateColor = Color.black;
				break;
			case DriveUtilityInterface.DEVICE_STATE_UNAVAILABLE:
				nodeStateColor = Color.darkGray;
				break;
			case DriveUtilityInterface.DEVICE_STATE_READY:
				nodeStateColor = Color.green.darker();
				break;
			case DriveUtilityInterface.DEVICE_STATE_MOUNTED:
				nodeStateColor = Color.green.darker();
				break;
			case DriveUtilityInterface.DEVICE_STATE_UNMOUNTED:
				nodeStateColor = Color.gray;
				break;
			case DriveUtilityInterface.DEVICE_STATE_BROKEN:
				nodeStateColor = Color.red;
				break;
			case DriveUtilityInterface.DEVICE_STATE_TESTING:
				nodeStateColor = Color.blue;
				break;
			case DriveUtilityInterface.DEVICE_STATE_PASSED:
				nodeStateColor = new Color(0x69, 0x0d, 0xbd);
				break;
			case DriveUtilityInterface.DEVICE_STATE_FAILED:
				nodeStateColor = Color.red;
				break;
			case DriveUtilityInterface.DEVICE_STATE_UPDATING:
				nodeStateColor = Color.blue;
				break;
			case DriveUtilityInterface.DEVICE_STATE_UPDATED:
				nodeStateColor = new Color(0x69, 0x0d, 0xbd);
				break;
		}

		// get the device name from the device field
		String deviceName = userObject.getDevice();
		
		// for these node types append the bus address, vendor, model and capacity of the drive
		if (nodeType == DriveUtilityInterface.DEVICE_TYPE_HDD || nodeType == DriveUtilityInterface.DEVICE_TYPE_LUN 
			|| nodeType == DriveUtilityInterface.DEVICE_TYPE_HDD_FC || nodeType == DriveUtilityInterface.DEVICE_TYPE_LUN_FC
			|| nodeType == DriveUtilityInterface.DEVICE_TYPE_RAID)
		{
			// Get the device capacity in Gigabytes
			float capacity = DriveUtilityFrame.capacityInGigabytes(userObject.getCapacity(), userObject.getSectorSize());
			
			// format the bus address
			String busAddress = DriveUtilityFrame.formatBusAddress(userObject.getBusAddress());
			// Builds the device name, bus address, vendor and model separated by spaces. A nonzero
			// capacity is then added, so 500.0 gives " (500.0GB)".
			deviceName = new StringBuffer().
				append(deviceName).append(" ").append(busAddress).append(" ").
				append(userObject.getVendor()).append(" ").append(userObject.getModel()).toString();
			
			// append the capacity if we have one
			if (capacity != 0)
				deviceName = new StringBuffer().append(deviceName).append(" (").append(String.valueOf(capacity)).append(gbText).append(")").toString();
		}
		
		// Set the device name text
		nodeLabel.setText(deviceName);
		
		// Set the format text string
		nodeFormatString = new StringBuffer().append(" - ").append(DriveUtilityDevice.getDeviceFormat(nodeFormat)).toString();
		
		// Now determine whether the checkbox is visible, its text and size, and whether the format label is shown
		if (nodeType == DriveUtilityInterface.NODE_TYPE_VOLUMES)
		{
			// make the check box invisible
			nodeCheckbox.setVisible(false);
			// The text is cleared so a state string from an earlier row is not carried over.
			nodeCheckbox.setText("");
			
			// use the minimum checkbox width and height
			nodeCheckbox.setPreferredSize(new Dimension(minCheckboxWidth, minCheckboxHeight));
			
			nodeFormatLabel.setVisible(false);
		}
		else if (nodeType == DriveUtilityInterface.DEVICE_TYPE_HDD || nodeType == DriveUtilityInterface.DEVICE_TYPE_LUN 
			|| nodeType == DriveUtilityInterface.DEVICE_TYPE_HDD_FC || nodeType == DriveUtilityInterface.DEVICE_TYPE_LUN_FC
			|| nodeType == DriveUtilityInterface.DEVICE_TYPE_RAID)
		{
			// display the checkbox and set the text to the state of the disk
			nodeCheckbox.setVisible(true);
			nodeCheckbox.setText(nodeStateString);
			nodeCheckbox.setPreferredSize(new Dimension(maxCheckboxWidth, minCheckboxHeight));

			// Set the color based on the state of the disk
			nodeCheckbox.setForeground(nodeStateColor);
			
			// display the format label and reset the text
			nodeFormatLabel.setVisible(true);
			nodeFormatLabel.setText(nodeFormatString );
		}
		else if (nodeType == DriveUtilityInterface.NODE_TYPE_VOL_RAW)
		{
			// display the checkbox without text
			nodeCheckbox.setVisible(true);
			nodeCheckbox.setText("");
			nodeCheckbox.setPreferredSize(new Dimension(minCheckboxWidth, minCheckboxHeight));
			
			// set label invisible
			nodeFormatLabel.setVisible(false);
		}
		else if (nodeType == DriveUtilityInterface.NODE_TYPE_VOL_UNSTRIPED || nodeType == DriveUtilityInterface.NODE_TYPE_VOL_STRIPED)
		{
			// display the checkbox and set the text to the state of the node
			nodeCheckbox.setVisible(true);
			nodeCheckbox.setForeground(nodeStateColor);
			nodeCheckbox.setText(nodeStateString);
			nodeCheckbox.setPreferredSize(new Dimension(maxCheckboxWidth, minCheckboxHeight));
			
			// display the format label and reset the text
			nodeFormatLabel.setVisible(true);
			nodeFormatLabel.setText(nodeFormatString );
		}
		
		// If the node is not a leaf, it's collapsed, and at least one child is selected,
		// then disable the checkbox
		if (!node.isLeaf() && !userObject.isExpanded())
		{
			// Only a collapsed parent is checked, and only its direct children count. Any one
			// selected child greys out the parent's checkbox.
			if (isChildSelected(node))
			{
				nodeCheckbox.setEnabled(false);
			}
		}
		
		return this;
	}
	
	/**
	 * This returns false when there are no children. Each child's user object must be a
	 * DriveUtilityNode, or the cast fails.
	 */
	protected boolean isChildSelected(DefaultMutableTreeNode root)
	{
		logMgr.entry(4, "VolumeViewCellRenderer.isChildSelected() called...");
		
		boolean selected = false;
		
		if (root.getChildCount() > 0)
		{
			for (int i = 0; i < root.getChildCount(); i++)
			{
				// Reset the selected status if we find a selected node and stop looking 
				if (((DriveUtilityNode) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()).isNodeSelected())
				{
					selected = true;
					break;
				}
			}
		}
		
		return selected;
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		
		// The node and type come from the last getTreeCellRendererComponent call, which the tree
		// makes just before painting that row.
		if (nodeType == DriveUtilityInterface.NODE_TYPE_VOL_STRIPED)
		{
			// display the child count inside the icon
			g.setColor(Color.blue);
			g.setFont(new Font(iconLabel.getFont().getFontName(), Font.BOLD, iconLabel.getFont().getSize() - 1));
			// The count is drawn near the icon's lower-right corner. With the 40x24 icon label,
			// the baseline sits at 25,15 inside the label.
			g.drawString(String.valueOf(node.getChildCount()), iconLabel.getLocation().x + iconLabel.getWidth() - 15, iconLabel.getLocation().y + iconLabel.getHeight() - 9);
		}
	}
}
