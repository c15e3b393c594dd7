package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

/**
 * DriveUtilityViewFrame - the base of the Physical View (view type 0) and the Volume View (view
 * type 1): the internal frame with its tree panel, the column of action buttons beside it, the
 * tree node popup menu and the texts both views show.
 */
public abstract class DriveUtilityViewFrame extends JInternalFrame
{
	// log manager, shared by both views and their static inner classes
	protected static LogManager logMgr							= null;

	protected DriveUtilitySelectionManager driveUtilitySelectionMgr	= null;

	// 0 = Physical View, 1 = Volume View
	protected int viewType										= 0;

	// panels
	protected JPanel topPanel									= null;
	protected GridBagLayout topPanelLayout						= null;
	protected JPanel treePanel									= null;
	protected JPanel buttonPanel								= null;

	// tree
	protected DefaultMutableTreeNode rootNode					= null;
	protected DriveUtilityNode lastNodeSelected					= null;

	// tree node popup menu
	protected JPopupMenu treeNodePopupMenu						= null;
	protected JMenuItem deviceInfoMenuItem						= null;
	protected JMenuItem devicePartitionsMenuItem				= null;

	// buttons
	protected JButton partitionButton							= null;
	protected JButton stripeButton								= null;
	protected JButton makeRawButton								= null;
	protected JButton identifyButton							= null;
	protected JButton tuneButton								= null;
	protected JButton spinDownButton							= null;
	protected JButton mountButton								= null;
	protected JButton unmountButton								= null;
	protected JButton testButton								= null;
	protected JButton closeButton								= null;

	// strings
	protected String deviceInfoTitle							= "Device Info";
	protected String devicePartitionsTitle						= "Device Partitions";
	protected static String partitionTitle						= "Partition";
	protected static String stripeTitle							= "Stripe";
	protected String identifyTitle								= "Identify";
	protected String identifyText								= "The selected devices are being identified.\nClick OK to stop identifying them.";
	protected String volumesForText								= "Volumes for ";
	protected String testModeText								= "Test Mode";
	protected String testOptionsVisibleText						= "The operation cannot be performed while the Test window is displayed.";
	protected String saveConfigVisibleText						= "The operation cannot be performed while the Save Configuration dialog is displayed.";
	protected String progressBarVisibleText						= "The operation cannot be performed while the Update dialog is displayed.";

	public static final long serialVersionUID					= 0L;

	/**
	 * DriveUtilityViewFrame().
	 */
	protected DriveUtilityViewFrame(int viewType, String title)
	{
		super(title, true, true, true, true);

		logMgr = DriveUtilityFrame.getDriveUtilityFrame().getLogManager();
		logMgr.entry(4, "DriveUtilityViewFrame constructor called...");

		this.viewType = viewType;
		driveUtilitySelectionMgr = DriveUtilityFrame.getDriveUtilityFrame().getDriveUtilitySelectionManager();

		// closing is routed to the Close button by the views' InternalFrameAdaptr
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		topPanel = new JPanel();
		topPanelLayout = new GridBagLayout();
		topPanel.setLayout(topPanelLayout);
		topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		topPanel.setDoubleBuffered(true);
		getContentPane().add(topPanel, BorderLayout.CENTER);

		// a view fills the desktop when it is shown, so the tree gets the room the buttons leave;
		// its rows are measured again here, on the Swing thread (the main frame builds the views
		// on the main thread, where the renderer's labels are not yet revalidated)
		addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e)
			{
				TreeCellRenderer renderer = getTree().getCellRenderer();
				getTree().setCellRenderer(null);
				getTree().setCellRenderer(renderer);

				try
				{
					setMaximum(true);
				}
				catch (PropertyVetoException pve)
				{
					logMgr.entry(2, "DriveUtilityViewFrame.componentShown() caught the following exception: " + pve.getMessage());
				}
			}
		});
	}

	public abstract JTree getTree();

	public abstract void enableTreeSelection(boolean enable);

	public abstract void processDeviceInfoEvent(ActionEvent ae);

	protected abstract void createTreeControl();

	/**
	 * createButtonPanel(): the column of action buttons to the right of the tree.
	 */
	protected void createButtonPanel(ActionListener listener)
	{
		logMgr.entry(4, "DriveUtilityViewFrame.createButtonPanel() called...");

		buttonPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		buttonPanel.setDoubleBuffered(true);

		partitionButton = createButton("Partition...", "partition", false, listener);
		stripeButton = createButton("Stripe...", "stripe", false, listener);
		makeRawButton = createButton("Make Raw", "makeraw", false, listener);
		identifyButton = createButton("Identify", "identify", false, listener);
		tuneButton = createButton("Tune", "tune", true, listener);
		spinDownButton = createButton("Spin Down", "spinDown", false, listener);

		// Mount and Unmount act on volumes, so only the Volume View has them
		if (viewType == 1)
		{
			mountButton = createButton("Mount", "mount", false, listener);
			unmountButton = createButton("Unmount", "unmount", false, listener);
		}

		testButton = createButton("Test...", "test", false, listener);
		closeButton = createButton("Close", "close", true, listener);
		createButton("Help", "help", true, listener);

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.NORTHEAST;
		gc.insets = new Insets(0, 0, 0, 0);
		topPanelLayout.setConstraints(buttonPanel, gc);
		topPanel.add(buttonPanel);
	}

	/**
	 * createButton(): one button of the button panel.
	 */
	protected JButton createButton(String text, String actionCommand, boolean enabled, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.setActionCommand(actionCommand);
		button.addActionListener(listener);
		button.setEnabled(enabled);
		buttonPanel.add(button);

		return button;
	}

	/**
	 * addDevice(): stores the values in the node and adds it to the tree under the node whose bus
	 * address is parentBusAddress (the volumes and the raw drives node of the Volume View, and
	 * devices without such a node, under the root).
	 */
	protected void addDevice(JTree tree, DriveUtilityNode node, int state, int format, String vendor, String model, String serial,
							 long capacity, String firmwareRev, long busAddress, long parentBusAddress, int alerts, Vector partitions,
							 int sectorSize, int temperature)
	{
		logMgr.entry(4, "DriveUtilityViewFrame.addDevice() called...");

		node.setNodeState(state);
		node.setNodeFormat(format);
		node.setVendor(vendor);
		node.setModel(model);
		node.setSerialNum(serial);
		node.setCapacity(capacity);
		node.setFirmwareRev(firmwareRev);
		node.setBusAddress(busAddress);
		node.setParentBusAddress(parentBusAddress);
		node.setAlerts(alerts);
		node.setPartitions(partitions);
		node.setSectorSize(sectorSize);
		node.setTemperature(temperature);

		DefaultMutableTreeNode parent = null;

		// a volume's parent address (-1) is no node: it would match the raw drives node
		boolean isVolume = (node instanceof VolumeViewNode) &&
							(node.getNodeType() >= DriveUtilityInterface.NODE_TYPE_VOL_UNSTRIPED) &&
							(node.getNodeType() <= DriveUtilityInterface.NODE_TYPE_VOL_RAW);
		if (!isVolume)
			parent = findParentNode(rootNode, parentBusAddress);

		if (parent == null)
			parent = rootNode;

		((DefaultTreeModel)tree.getModel()).insertNodeInto(new DefaultMutableTreeNode(node), parent, parent.getChildCount());
	}

	/**
	 * findParentNode(): the first node below root, level by level, whose DriveUtilityNode has the
	 * given bus address; null when there is none.
	 */
	public DefaultMutableTreeNode findParentNode(DefaultMutableTreeNode root, long busAddress)
	{
		logMgr.entry(4, "DriveUtilityViewFrame.findParentNode() called...");

		Enumeration e = root.breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)e.nextElement();
			if ((treeNode != root) && (((DriveUtilityNode)treeNode.getUserObject()).getBusAddress() == busAddress))
				return treeNode;
		}

		return null;
	}

	/**
	 * updateConfiguration(): rebuilds the tree from the configuration after a rescan.
	 */
	public void updateConfiguration()
	{
		logMgr.entry(4, "DriveUtilityViewFrame.updateConfiguration() called...");

		JTree tree = getTree();

		rootNode.removeAllChildren();
		((DefaultTreeModel)tree.getModel()).reload();
		lastNodeSelected = null;

		// createTreeControl adds the tree's listeners again, so the old ones go first
		tree.removeTreeSelectionListener((TreeSelectionListener)this);
		tree.removeTreeExpansionListener((TreeExpansionListener)this);
		MouseListener[] mouseListeners = tree.getMouseListeners();
		for (int i = 0; i < mouseListeners.length; i++)
		{
			if (mouseListeners[i].getClass().getEnclosingClass() == getClass())
				tree.removeMouseListener(mouseListeners[i]);
		}

		createTreeControl();
	}
}
