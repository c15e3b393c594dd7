package CalreRex.GUI;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * PhysicalViewFrame - Class that provides the contents of the
 * Physical View panel.
 */
public class PhysicalViewFrame extends DriveUtilityViewFrame
                               implements   ActionListener,
                                            TreeSelectionListener,
                                            TreeExpansionListener
{
    /**
     * Returns the tree built in createTreePanel.
     */
    public JTree getTree() {
        return physicalViewTree;
    }

    /**
     * --------------------- Constructor ----------------------
     *
     *  Creates a new frame with the given title.
     *
     * ----------------------------------------------------------------
     */
    public PhysicalViewFrame(String frameTitle)
    {
        // Call the superclass constructor
        super(0, frameTitle);
        logMgr.entry(4, "PhysicalViewFrame constructor called...");

        // Get a handle to the DriveUtilityFrame.
        driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
        // Both handles are taken before any panel is built. createTreePanel asks the frame about
        // test mode, and createTreeControl reads the device list through it.
        driveUtilityInterface = driveUtilityFrame.getDriveUtilityInterface();

        // Set the frame icon
        setFrameIcon(new ImageIcon(getClass().getResource("image/frame_physical.gif")));

        // Create the button panel.
        // (Needs to be created first...)
        createButtonPanel(this);

        // Create the tree panel
        createTreePanel();

        // Add an internal frame adaptr.
        addInternalFrameListener(new InternalFrameAdaptr(this, this));

        // Create the tree control within the tree panel.
        createTreeControl();

        // Pack the frame
        pack();
    }

    /**
     * -------------- createTreePanel -------------------
     *
     *  The various layouts and whatnot are controlled within
     *  this method.  The tree node popup menu is created here as well.
     *  
     * ------------------------------------------------
     */
    protected void createTreePanel()
    {
        logMgr.entry(4, "PhysicalViewFrame.createTreePanel() called...");

        treePanel = new JPanel();
        treePanel.setDoubleBuffered(true);

        // Create a gridbag layout manager.
        GridBagLayout layout = new GridBagLayout();
        treePanel.setLayout(layout);
        GridBagConstraints gc = new GridBagConstraints();

        // Rev up some grid bag mouse juice...uhh...constraints...ummm..ok.
        gc.gridx=0;
        gc.gridy=0;
        gc.gridwidth=1;
        gc.gridheight=1;
        gc.weightx=1.0d;
        gc.weighty=1.0d;
        gc.fill=GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets=new Insets(0, 0, 0, 10); // Let's do some right side margins

        // GridBagLayout keeps its own copy of the constraints, so changing gc for the scroll pane
        // below doesn't move the tree panel.
        topPanelLayout.setConstraints(treePanel, gc);
        topPanel.add(treePanel);

        // Create the java swing tree control
        // and hook it together into a scrolled pane.
        //
        // Start with root node
        String nodeString = devicesNodeTxt;

        // In test mode the root label becomes devicesNodeTxt followed by testModeText in
        // parentheses.
        if (driveUtilityFrame.isTestMode()) {
            nodeString = nodeString + " (" + testModeText + ")";
        }
        // Type 1 marks the root, and the mouse handlers use that type to keep it unselectable.
        rootNode = new DefaultMutableTreeNode(new PhysicalViewNode(nodeString, DriveUtilityInterface.NODE_TYPE_DEVICES));

        // Create the tree model
        physicalViewModel = new DefaultTreeModel(rootNode);

        // Create the tree and cell renderer
        physicalViewCellRenderer = new PhysicalViewCellRenderer();
        physicalViewTree = new JTree(physicalViewModel);
        physicalViewTree.setCellRenderer(physicalViewCellRenderer);
        physicalViewTree.setRowHeight(24);
        physicalViewTree.setShowsRootHandles(true);
        physicalViewTree.putClientProperty("JTree.lineStyle", "Angled");
        // Any set of nodes may be selected at once. valueChanged and both dialog handlers act on
        // every selected node.
        physicalViewTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        physicalViewTree.setDoubleBuffered(true);

        // Don't let selecting a node expand its path; log if this isn't supported.
        try {
            // Catching Throwable also covers NoSuchMethodError, which is an Error rather than an
            // Exception and is what a runtime lacking this method would throw.
            physicalViewTree.setExpandsSelectedPaths(false);
        } catch (Throwable t) {
            logMgr.entry(2, "PhysicalViewFrame.createTreePanel() caught the following exception calling JTree.setExpandsSelectedPaths(): " + t.toString());
        }

        // Create the JScrollPane, sized to match the button panel.
        JScrollPane jScrollPaneTree = new JScrollPane(physicalViewTree);
        // The scroll pane takes its preferred size from buttonPanel, so the constructor must
        // create the button panel before calling this method.
        jScrollPaneTree.setPreferredSize(buttonPanel.getPreferredSize());
        jScrollPaneTree.setDoubleBuffered(true);

        gc.gridx=0;
        gc.gridy=0;
        gc.gridwidth=1;
        gc.gridheight=1;
        gc.weightx=1.0d;
        gc.weighty=1.0d;
        gc.fill=GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets=new Insets(0, 0, 0, 0);
        treePanel.add(jScrollPaneTree, gc);

        // Create the popup-menu.
        treeNodePopupMenu = new JPopupMenu();

        // Each popup item dispatches through actionPerformed by its action command. mouseClicked
        // also fires this item with doClick() to open Device Info on a double-click, so that path
        // passes through the same window checks.
        deviceInfoMenuItem = new JMenuItem(deviceInfoTitle);
        deviceInfoMenuItem.addActionListener(this);
        deviceInfoMenuItem.setActionCommand("deviceInfo");
        deviceInfoMenuItem.setMnemonic(KeyEvent.VK_I);
        treeNodePopupMenu.add(deviceInfoMenuItem);

        treeNodePopupMenu.addSeparator();

        devicePartitionsMenuItem = new JMenuItem(devicePartitionsTitle);
        devicePartitionsMenuItem.addActionListener(this);
        devicePartitionsMenuItem.setActionCommand("devicePartitions");
        devicePartitionsMenuItem.setMnemonic(KeyEvent.VK_P);
        treeNodePopupMenu.add(devicePartitionsMenuItem);
    }

    /**
     * -------------- createTreeControl -------------------
     *
     *  Create the physical tree control
     *
     * ----------------------------------------------------------------
     */
    protected void createTreeControl()
    {
        logMgr.entry(4, "PhysicalViewFrame.createTreeControl() called...");
        Vector deviceList = driveUtilityFrame.getDriveUtilityInterface().getDriveUtilityConfiguration().getDeviceList();

        populateTree(physicalViewTree, deviceList);

        // Let's expand the tree's nodes...
        for (int n=0; n<physicalViewTree.getRowCount(); n++) {
            // getRowCount() is read again on every pass and grows as rows open, so the loop
            // reaches nested levels too. For example, a root with two devices gives 1 row, then 3
            // after row 0 expands, and rows 1 and 2 are then expanded in turn.
            physicalViewTree.expandRow(n);
        }

        // Add a TreeSelection, TreeExpansion, and Mouse listeners
        physicalViewTree.addTreeSelectionListener(this);
        physicalViewTree.addTreeExpansionListener(this);
        mouseAdapter = new MouseAdaptr(this, this);
        physicalViewTree.addMouseListener(mouseAdapter);

        // Save off a handle to the tree selection model
        treeSelectionModel = physicalViewTree.getSelectionModel();
    }

    /**
     * Turns mouse selection on the tree off or back on; each branch below restores or swaps both
     * the model and the adapter.
     */
    public void enableTreeSelection(boolean enable)
    {
        logMgr.entry(4, "PhysicalViewFrame.enableTreeSelection() called...");

        if (enable == true) {
            // This needs createTreeControl to have run first, since treeSelectionModel is null
            // until then.
            physicalViewTree.setSelectionModel(treeSelectionModel);
            physicalViewTree.addMouseListener(mouseAdapter);
        } else {
            // JTree replaces a null selection model with its shared empty model, so no node can be
            // selected. Detaching the mouse adapter also stops clicks from updating the selection
            // manager or opening dialogs and popups.
            physicalViewTree.setSelectionModel(null);
            physicalViewTree.removeMouseListener(mouseAdapter);
        }
    }

    /**
     * -------------- populateTree -------------------
     *
     *  Populate a given tree with the given vector.  This is a
     *  recursive method which traverses through the given device vector,
     *  adding separate tree nodes for each device, partition, and 
     *  associated filesystem or sub-device (recursive).
     *
     *  Also, note that because there may be multiple trees to be
     *  managed, this method accepts a JTree as a parameter.  This also
     *  works because we can touch and tag each tree node with some data
     *  that we can check in our selection/mouse action routines.
     * ------------------------------------------------
     */
    protected void populateTree(JTree mytree, Vector devices)
    {
        logMgr.entry(4, "PhysicalViewFrame.populateTree() called...");

        // Walk through the vector of devices, create a device node
        // and add it to the tree.
        Vector partitions;
        // A null or empty list adds nothing, which is also what ends the recursion below.
        if (devices != null && devices.size() > 0) {
            Enumeration e = devices.elements();
            while (e.hasMoreElements()) {
                DriveUtilityDevice driveUtilityDevice = (DriveUtilityDevice) e.nextElement();

                // Get the device type in string form
                int devType = driveUtilityDevice.getType();
                String devTypeString = DriveUtilityDevice.getDeviceType(devType);

                // Get the partitions, if any.
                partitions = null;
                // Only types 0 and 256 (read as HDDDevice) and 2048 and 2304 (read as LUNDevice)
                // supply partitions. Any other type is added with null partitions. A device
                // reporting one of these types must be of the matching class, or the cast throws
                // ClassCastException.
                switch (devType) {
                    case DriveUtilityInterface.DEVICE_TYPE_HDD:
                    case DriveUtilityInterface.DEVICE_TYPE_HDD_FC:
                        partitions = ((HDDDevice) driveUtilityDevice).getPartitions();
                        break;

                    case DriveUtilityInterface.DEVICE_TYPE_LUN:
                    case DriveUtilityInterface.DEVICE_TYPE_LUN_FC:
                        partitions = ((LUNDevice) driveUtilityDevice).getPartitions();
                        break;

                    default:
                        break;
                }

                // Get the device data and tag it with the device
                // so we can identify what we're dealing with when a tree node
                // gets clicked.
                PhysicalViewNode myPhysicalViewNode = new PhysicalViewNode(
                                                                devTypeString,
                                                                driveUtilityDevice.getType());

                addDevice(  mytree,
                            myPhysicalViewNode,
                            driveUtilityDevice.getState(),
                            driveUtilityDevice.getFormat(),
                            driveUtilityDevice.getVendor(),
                            driveUtilityDevice.getModel(),
                            driveUtilityDevice.getSerialNum(),
                            driveUtilityDevice.getCapacity(),
                            driveUtilityDevice.getFirmwareRev(),
                            driveUtilityDevice.getBusAddress(),
                            driveUtilityDevice.getParentBusAddress(),
                            driveUtilityDevice.getAlerts(),
                            partitions,
                            driveUtilityDevice.getSectorSize(),
                            driveUtilityDevice.getTemperature());

                // If the device has a suddevice list, then call this method
                // recursively on it.
                if (driveUtilityDevice.getDeviceList() != null &&
                    driveUtilityDevice.getDeviceList().size() > 0) {
                    // Sub-devices are added right after their parent, depth first, in list order.
                    populateTree(mytree, driveUtilityDevice.getDeviceList());
                }
            }
        }
    }

    // --------------- actionPerformed ---------------------
    // momentarily stops whatever it's doing and catches the action
    //    event.  Then it performs the appropriate function,
    //    then the program returns back to what it was doing before
    // action event of buttons being pressed
    // ------------------------------------------------------------
    public void actionPerformed(ActionEvent ae)
    {
        // get the action command string from the button
        String theButton = ae.getActionCommand();
        logMgr.entry(4, "PhysicalViewFrame.actionPerformed() called w/ACS = " + theButton);

        // While the Test Options window, Save Config dialog or Progress Bar dialog is showing,
        // only Close and Help act. Any other command shows a warning and brings that window
        // forward; for Test Options, Test simply raises the window again. The checks run in this
        // order, so the first showing window decides.
        if (driveUtilityFrame.getTestOptionsFrame().isShowing()) {
            if (theButton.equals("test")) {
                driveUtilityFrame.getTestOptionsFrame().setVisible(true);
            } else if (theButton.equals("close")) {
                processCloseEvent(ae);
            } else if (theButton.equals("help")) {
                processHelpEvent(ae);
            } else {
                // Display message
                JOptionPane.showMessageDialog(this, testOptionsVisibleText, title, JOptionPane.WARNING_MESSAGE);
                // Bring the Test Options window back to the front...
                driveUtilityFrame.getTestOptionsFrame().setVisible(true);
            }
        } else if (driveUtilityFrame.getSaveConfigDialog().isShowing()) {
            if (theButton.equals("close")) {
                processCloseEvent(ae);
            } else if (theButton.equals("help")) {
                processHelpEvent(ae);
            } else {
                // Display message
                JOptionPane.showMessageDialog(this, saveConfigVisibleText, title, JOptionPane.WARNING_MESSAGE);
                // Bring the save config window back to the front...
                driveUtilityFrame.getSaveConfigDialog().setVisible(true);
            }
        } else if (driveUtilityFrame.getProgressBarDialog().isShowing()) {
            if (theButton.equals("close")) {
                processCloseEvent(ae);
            } else if (theButton.equals("help")) {
                processHelpEvent(ae);
            } else {
                // Display message
                JOptionPane.showMessageDialog(this, progressBarVisibleText, title, JOptionPane.WARNING_MESSAGE);
                // Bring the progress bar window back to the front...
                driveUtilityFrame.getProgressBarDialog().setVisible(true);
            }
        } else {
            // Commands not listed here are ignored.
            if (theButton.equals("partition")) {
                processPartitionEvent(ae);
            } else if (theButton.equals("stripe")) {
                processStripeEvent(ae);
            } else if (theButton.equals("makeraw")) {
                processMakeRawEvent(ae);
            } else if (theButton.equals("identify")) {
                processIdentifyEvent(ae);
            } else if (theButton.equals("tune")) {
                processTuneEvent(ae);
            } else if (theButton.equals("spinDown")) {
                processSpinDownEvent(ae);
            } else if (theButton.equals("mount")) {
                processMountEvent(ae);
            } else if (theButton.equals("unmount")) {
                processUnmountEvent(ae);
            } else if (theButton.equals("test")) {
                processTestEvent(ae);
            } else if (theButton.equals("close")) {
                processCloseEvent(ae);
            } else if (theButton.equals("help")) {
                processHelpEvent(ae);
            } else if (theButton.equals("deviceInfo")) {
                processDeviceInfoEvent(ae);
            } else if (theButton.equals("devicePartitions")) {
                processDevicePartEvent(ae);
            }
         }
    }

    /**
     * ----------------------- processPartitionEvent ------------------------------------
     */
    protected void processPartitionEvent(ActionEvent ae)
    {
        logMgr.entry(4, "PhysicalViewFrame.processPartitionEvent() called...");

        new PartitionStripeDialog(
                driveUtilityFrame, 
                partitionTitle, 
                false).setVisible(true);
    }

    /**
     * ------------------------ processStripeEvent -----------------------------------
     */
    protected void processStripeEvent(ActionEvent ae)
    {
        logMgr.entry(4, "PhysicalViewFrame.processStripeEvent() called...");

        new PartitionStripeDialog(
                driveUtilityFrame, 
                stripeTitle, 
                false).setVisible(true);
    }

    /**
     * ---------------------------- processMakeRawEvent ----------------------------------
     */
    protected void processMakeRawEvent(ActionEvent ae)
    {
        logMgr.entry(4, "PhysicalViewFrame.processMakeRawEvent() called...");
        driveUtilityInterface.sendMakeRawRequest();
    }

    /**
     * ---------------------------- processIdentifyEvent ----------------------------------
     */
    protected void processIdentifyEvent(ActionEvent ae)
    {
        // The identify request is started before the message dialog and stopped after it. The
        // dialog blocks until the user clicks OK, so identification runs for as long as the dialog
        // is open. Nothing between the two requests may return early, or the stop request is never
        // sent.
        logMgr.entry(4, "PhysicalViewFrame.processIdentifyEvent() called...");

        // starts the identify request
        driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_IDENTIFYSTART,"");

        //shows the dialog with message to click OK
        JOptionPane.showMessageDialog(this, identifyText, identifyTitle, JOptionPane.INFORMATION_MESSAGE);

        // stops the identify request
        driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_IDENTIFYSTOP,"");
    }

    /**
     * ---------------------------- processTuneEvent ----------------------------------
     */
    protected void processTuneEvent(ActionEvent ae)
    {
        logMgr.entry(4, "PhysicalViewFrame.processTuneEvent() called...");
        // FEATURE_DIGI decides the argument: 0 sends an empty string, and any other value sends
        // "DIGI".
        if (DriveUtilityInterface.FEATURE_DIGI == 0L) {
            driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_TUNE,"");
        } else {
            driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_TUNE,"DIGI");
        }
    }

    /**
     * ---------------------------- processSpinDownEvent ----------------------------------
     */
    protected void processSpinDownEvent(ActionEvent ae)
    {
        logMgr.entry(4, "PhysicalViewFrame.processSpinDownEvent() called...");

        // The current cursor is saved so it can be put back once sendUserRequest returns.
        Cursor saveCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_SPINDOWN,"");
        setCursor(saveCursor);
    }

    /**
     * ---------------------------- processMountEvent ----------------------------------
     */
    protected void processMountEvent(ActionEvent ae)
    {
        logMgr.entry(4, "PhysicalViewFrame.processMountEvent() called...");
        driveUtilityInterface.sendMountRequest();
    }

    /**
     * ---------------------------- processUnmountEvent ----------------------------------
     */
    protected void processUnmountEvent(ActionEvent ae)
    {
        logMgr.entry(4, "PhysicalViewFrame.processUnmountEvent() called...");
        driveUtilityInterface.sendUnmountRequest();
    }

    /**
     * -------------------------- processTestEvent -------------------------------------
     */
    protected void processTestEvent(ActionEvent ae) 
    {
        logMgr.entry(4, "PhysicalViewFrame.processTestEvent() called...");
        driveUtilityFrame.displayTestOptionsWindow();
    }

    /**
     * -------------------------- processCloseEvent -------------------------------------
     */
    protected void processCloseEvent(ActionEvent ae)
    {
        logMgr.entry(4, "PhysicalViewFrame.processCloseEvent() called...");
        // The frame's icon is toggled before the frame is hidden.
        driveUtilityFrame.toggleFrameIcon(this);
        setVisible(false);
    }

    /**
     * ---------------------- processHelpEvent ---------------------------------
     */
    protected void processHelpEvent(ActionEvent ae)
    {
        logMgr.entry(4, "PhysicalViewFrame.processHelpEvent() called...");
        driveUtilityFrame.displayHelp(HelpFrame.physicalViewHTML);
    }

    /**
     * ---------------------------- processDeviceInfoEvent --------------------------------
     *
     *  Display Device Information
     *
     * -------------------------------------------------
     */
    public void processDeviceInfoEvent(ActionEvent ae)
    {
        boolean               showFormat         = false;
        boolean               showStatus         = false;
        boolean               showSerNum         = false;
        boolean               showCapacity       = false;
        boolean               showAlerts         = false;
        boolean               showSectorSize     = false;
        boolean               showTemperature    = false;

        logMgr.entry(4, "PhysicalViewFrame.processDeviceInfoEvent() called...");

        // The count is checked for this tree, but the loop walks the manager's whole list. Each
        // entry is therefore checked for its tree and its selected state, and one dialog opens per
        // selected node of this tree.
        if (driveUtilitySelectionMgr.getSelectionCount(physicalViewTree) > 0) {
            Enumeration e = driveUtilitySelectionMgr.getSelectionList().elements();
            while (e.hasMoreElements()) {
                // The flags are reset for each node so fields enabled for one device don't show up
                // in the next device's dialog.
                showFormat         = false;
                showStatus         = false;
                showSerNum         = false;
                showCapacity       = false;
                showAlerts         = false;
                showSectorSize     = false;
                showTemperature    = false;

                DriveUtilitySelection driveUtilitySelectionData = (DriveUtilitySelection)e.nextElement();
                JTree             nodeTree = driveUtilitySelectionData.getTree();
                DefaultMutableTreeNode    nextNode = driveUtilitySelectionData.getNode();
                DriveUtilityNode         objectData = (DriveUtilityNode)nextNode.getUserObject();
                
                if (driveUtilitySelectionData.isSelected()) {
                
                    if (nodeTree == physicalViewTree) {
                        
                        // Determine what text fields to display in the Device Info dialog.
                        // This is based upon the type of device.
                        if (objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD ||
                            objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN ||
                            objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD_FC ||
                            objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN_FC ||
                            objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_RAID) {

                            // Types 0, 256, 512, 2048 and 2304 show format, serial number,
                            // capacity, alerts, sector size and temperature, but not status.
                            showFormat         = true;
                            showSerNum         = true;
                            showCapacity       = true;
                            showAlerts         = true;
                            showSectorSize     = true;
                            showTemperature    = true;
                        }

                        if (objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HBA) {
                            // Type 4096 shows status and none of the other optional fields.
                            showStatus         = true;
                        }
                        if (objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_RAID_MEMBER) {
                            // Type 513 shows every optional field except format and capacity.
                            showSerNum         = true;
                            showStatus         = true;
                            showAlerts         = true;
                            showSectorSize     = true;
                            showTemperature    = true;
                        }                            

                        DeviceInfoDialog myDeviceInfoDialog = new DeviceInfoDialog(
                                    JOptionPane.getFrameForComponent(this),
                                    deviceInfoTitle,
                                    false,
                                    true,
                                    showFormat,       // show format?
                                    true,
                                    true,
                                    showSerNum,       // show ser num?
                                    showCapacity,     // show capacity?
                                    showStatus,       // show status?
                                    true,
                                    null,
                                    showAlerts,       // show alerts?
                                    showSectorSize,   // show sector size
                                    showTemperature); // show temperature

                        // Set the node info into the dialog
                        String busAddrString=DriveUtilityFrame.formatBusAddress(objectData.getBusAddress());
                        // Device, vendor, model and firmware revision are set for every node type.
                        // The device line is the device name, a space, then the formatted bus
                        // address.
                        String device = objectData.getDevice() + " " + busAddrString;
                        myDeviceInfoDialog.setDevice(device);
                        myDeviceInfoDialog.setVendor(objectData.getVendor());
                        myDeviceInfoDialog.setModel(objectData.getModel());
                        if (showFormat) {
                            myDeviceInfoDialog.setFormat(objectData.getNodeFormat());
                        }
                        if (showSerNum) {
                            myDeviceInfoDialog.setSerialNum(objectData.getSerialNum());
                        }
                        if (showCapacity) {
                            // Capacity is passed together with the sector size.
                            myDeviceInfoDialog.setCapacity(objectData.getCapacity(), objectData.getSectorSize());
                        }
                        if (showStatus) {
                            myDeviceInfoDialog.setStatus(DriveUtilityDevice.getDeviceState(objectData.getNodeState()));
                        }
                        myDeviceInfoDialog.setFirmwareRev(objectData.getFirmwareRev());
                        if (showAlerts) {
                            myDeviceInfoDialog.setAlerts(objectData.getAlerts());
                        }
                        if (showSectorSize) {
                            myDeviceInfoDialog.setSectorSize(objectData.getSectorSize());
                        }
                        if (showTemperature) {
                            myDeviceInfoDialog.setTemperature(objectData.getTemperature());
                        }

                        myDeviceInfoDialog.setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * ---------------------------- processDevicePartEvent --------------------------------
     *
     *  Display Device Partitions
     *
     * ------------------------------------------------
     */
    protected void processDevicePartEvent(ActionEvent ae)
    {
        String busAddrString;
        String partTitle;

        logMgr.entry(4, "PhysicalViewFrame.processDevicePartEvent() called...");

        if (driveUtilitySelectionMgr.getSelectionCount(physicalViewTree) > 0) {
            Enumeration e = driveUtilitySelectionMgr.getSelectionList().elements();
            while (e.hasMoreElements()) {

                DriveUtilitySelection driveUtilitySelectionData = (DriveUtilitySelection)e.nextElement();
                JTree             nodeTree = driveUtilitySelectionData.getTree();
                DefaultMutableTreeNode    nextNode = driveUtilitySelectionData.getNode();
                DriveUtilityNode         objectData = (DriveUtilityNode)nextNode.getUserObject();
                
                if (driveUtilitySelectionData.isSelected()) {
                
                    // Entries from other trees, or ones no longer selected, are skipped.
                    if (nodeTree == physicalViewTree) {
                        
                        // Display the appropriate device's partitions.
                        // This is based upon the type of device.
                        if (objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD ||
                            objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN ||
                            objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD_FC ||
                            objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN_FC ||
                            objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_RAID) {

                            // A selected device with a null or empty partition list opens no
                            // dialog and gives no message.
                            if (objectData.getPartitions() != null &&
                                objectData.getPartitions().size() > 0) {

                                // Display all of the partitions associated with this device
                                busAddrString=DriveUtilityFrame.formatBusAddress(objectData.getBusAddress());
                                partTitle = volumesForText + objectData.getDevice() + " " + busAddrString;
                                DevicePartitionsDialog myDevicePartitionsDialog = new DevicePartitionsDialog(
                                            JOptionPane.getFrameForComponent(this),
                                            devicePartitionsTitle,
                                            false,
                                            partTitle,
                                            objectData.getPartitions());

                                myDevicePartitionsDialog.setVisible(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * ---------------------- valueChanged --------------------------
     * NOTE:  This is a treeSelection Listener.
     *
     * This is called whenever the tree selection changes.
     * ----------------------------------------------------------------
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        logMgr.entry(4, "PhysicalViewFrame.valueChanged() called...");

        boolean hasSelectedDevice = false;
        boolean deviceIsUnavailable = false;
        boolean deviceIsStriped = false;
        boolean deviceIsUnformatted = false;

        // how many paths selected?
        if (physicalViewTree.getSelectionCount() > 0) {

            // retrieve the treepaths and filter out which may be
            // hard drive stuff.  Store this info in booleans for
            // enabling/disabling the buttons.
            TreePath [] treepath = physicalViewTree.getSelectionModel().getSelectionPaths();
            // The flags are ORed over all selected device nodes. For example, selecting one node
            // with state 1 and one with another state sets deviceIsUnavailable, so the rules for a
            // device in state 1 apply to the whole selection.
            for (int n=0; n<treepath.length; n++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)treepath[n].getLastPathComponent();
                // Every node's user object must be a DriveUtilityNode, or this cast throws
                // ClassCastException.
                DriveUtilityNode objectData = (DriveUtilityNode)node.getUserObject();
                // Only types 0, 256, 512, 2048 and 2304 count here. Other selected nodes leave
                // every flag false.
                if (objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD ||
                    objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN ||
                    objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD_FC ||
                    objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN_FC ||
                    objectData.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_RAID) {
                    hasSelectedDevice = true;
                    if (objectData.getNodeState() == DriveUtilityInterface.DEVICE_STATE_UNAVAILABLE) {
                        deviceIsUnavailable = true;
                    }
                    if (DriveUtilityDevice.isStripedOrUnstriped(objectData.getNodeFormat())) {
                        deviceIsStriped = true;
                    }
                    if (objectData.getNodeFormat() == DriveUtilityInterface.DEVICE_FORMAT_RAW) {
                        deviceIsUnformatted = true;
                    }
                }
            }
        }

        enableButtons(hasSelectedDevice, deviceIsUnavailable, deviceIsStriped, deviceIsUnformatted);
    }

    /**
     * --------------- enableButtons ----------------------
     *
     *  This routine is called to enable/disable buttons on the current 
     *  panel depending on what's selected in the tree/list.
     *
     * -----------------------------------------------------
     */
    protected void enableButtons(boolean hasSelectedDevice, boolean deviceIsUnavailable, boolean deviceIsStriped, boolean deviceIsUnformatted)
    {
        logMgr.entry(4, "PhysicalViewFrame.enableButtons() called...");

        // Mount and Unmount are always disabled in this view.
        if (mountButton != null) {
            mountButton.setEnabled(false);
        }
        if (unmountButton != null) {
            unmountButton.setEnabled(false);
        }

        // go through the tree and if there is at least one hard drive
        //   item, enable the following buttons
        if (!hasSelectedDevice) {
            // Partition, Stripe, Make Raw, Mount and Unmount may be absent, hence the null checks.
            // Identify, Spin Down and Test are used without a check.
            if (partitionButton != null) {
                partitionButton.setEnabled(false);
            }
            if (stripeButton != null) {
                stripeButton.setEnabled(false);
            }
            if (makeRawButton != null) {
                makeRawButton.setEnabled(false);
            }
            identifyButton.setEnabled(false);
            spinDownButton.setEnabled(false);
            testButton.setEnabled(false);
        } else {
            identifyButton.setEnabled(true);

            // Spin Down and Test are enabled only when no selected device has state 1.
            if (deviceIsUnavailable) {
                spinDownButton.setEnabled(false);
                testButton.setEnabled(false);
            } else {
                spinDownButton.setEnabled(true);
                testButton.setEnabled(true);
            }

            // Partition and Stripe need no striped-or-unstriped format in the selection and no
            // device with state 1.
            if (deviceIsStriped) {
                if (partitionButton != null) {
                    partitionButton.setEnabled(false);
                }
                if (stripeButton != null) {
                    stripeButton.setEnabled(false);
                }
            } else {
                if (partitionButton != null) {
                    if (!deviceIsUnavailable) {
                        partitionButton.setEnabled(true);
                    } else {
                        partitionButton.setEnabled(false);
                    }
                }
                if (stripeButton != null) {
                    if (!deviceIsUnavailable) {
                        stripeButton.setEnabled(true);
                    } else {
                        stripeButton.setEnabled(false);
                    }
                }
            }

            // Make Raw needs no device with format 0 and none with state 1. For example, one
            // unformatted drive plus one formatted drive keeps it disabled.
            if (deviceIsUnformatted) {
                if (makeRawButton != null) {
                    makeRawButton.setEnabled(false);
                }
            } else {
                if (makeRawButton != null) {
                    if (!deviceIsUnavailable) {
                        makeRawButton.setEnabled(true);
                    } else {
                        makeRawButton.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * ---------------------- treeExpanded ----------------------
     *
     * NOTE:  This is a treeExpansion listener.  We receive this
     *        event when a tree node is expanded.
     *
     * -------------------------------------------------------------
     */
    public void treeExpanded(TreeExpansionEvent e)
    {
        logMgr.entry(4, "PhysicalViewFrame.treeExpanded() called...");

        TreePath tp = e.getPath();
        // Expanding a branch drops that branch from the tree selection, so opening it doesn't
        // leave it selected. It also records the expanded flag that the plain-click rule in
        // mousePressed reads.
        if (tp != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getLastPathComponent();
            if (node != null) {

                // Tree path components ?
                if (!node.isLeaf()) {
                    // Remove this node's path from the tree selection.
                    physicalViewTree.removeSelectionPath(new TreePath(node.getPath()));
                }

                // Set the expanded flag for the device corresponding to this
                // node.
                DriveUtilityNode objectData = (DriveUtilityNode) node.getUserObject();
                if (objectData != null) {
                    objectData.setExpanded(true);
                }

                // See who's still selected at the end of all this.
                driveUtilitySelectionMgr.displaySelections();
            }
        }
    }

    /**
     * -------------------- treeCollapsed ----------------------------
     * NOTE:  This is a treeExpansion listener
     * ------------------------------------------------------------
     */
    public void treeCollapsed(TreeExpansionEvent e)
    {
        logMgr.entry(4, "PhysicalViewFrame.treeCollapsed() called...");

        TreePath tp = e.getPath();
        // This works like treeExpanded but clears the expanded flag, and it doesn't call
        // displaySelections.
        if (tp != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getLastPathComponent();
            if (node != null) {

                // Tree path components ?
                if (!node.isLeaf()) {
                    // Remove this node's path from the tree selection.
                    physicalViewTree.removeSelectionPath(new TreePath(node.getPath()));
                }

                // Set the expanded flag for the device corresponding to this
                // node.
                DriveUtilityNode objectData = (DriveUtilityNode) node.getUserObject();
                if (objectData != null) {
                    objectData.setExpanded(false);
                }
            }
        }
    }

    public static class MouseAdaptr extends MouseAdapter
    {
        PhysicalViewFrame frame;
        boolean displayDeviceInfo;
        private final PhysicalViewFrame owner;

        /**
         * createTreeControl passes this frame for both arguments. The handlers use frame for
         * nearly everything and owner only for the partition check.
         */
        public MouseAdaptr(PhysicalViewFrame owner, PhysicalViewFrame frame) {
          this.owner = owner;

          displayDeviceInfo = false;

          this.frame = frame;
        }

        /** ------------------------- mousePressed ----------------------------
         *
         *  Deal with tree selections
         *
         * -------------------------------------------------------------------
         */
        public void mousePressed(MouseEvent e)
        {
            boolean listMarkedForUpdate = false;
            boolean newSelectState = true;      // True = select the node
            boolean plainMouseClick = true;
            boolean controlMouseClick = false;
            boolean shiftMouseClick = false;
            boolean currentSelection;

            // displayDeviceInfo is reset on every press, so a single click after a double-click
            // drops a pending dialog request.
            logMgr.entry(4, "PhysicalViewFrame.mousePressed() called...");

            // Initialize some flags
            displayDeviceInfo = false;

            // Pull some information out of the mouse event.
            int clicks = e.getClickCount();

            // A "plain" click here means any click without the right button (a right-button press
            // does not report isMetaDown(), only its release and click do).
            if (!SwingUtilities.isRightMouseButton(e)) {
                plainMouseClick = true;
            } else {
                plainMouseClick = false;
            }

            if (e.isControlDown()) {
                controlMouseClick = true;
            } else {
                controlMouseClick = false;
            }

            if (e.isShiftDown()) {
                shiftMouseClick = true;
            } else {
                shiftMouseClick = false;
            }

            currentSelection = (frame.driveUtilitySelectionMgr.getSelectionCount(frame.physicalViewTree) > 0);

            // On Mac OS X the roles are swapped. Control-click is the secondary click and Command,
            // reported as meta, acts as the toggle modifier, so both flags are recomputed from
            // those keys.
            if (System.getProperty("os.name").equals("Mac OS X")) {
                if (!e.isControlDown()) {
                    plainMouseClick = true;
                } else {
                    plainMouseClick = false;
                }

                if (e.isMetaDown()) {
                    controlMouseClick = true;
                } else {
                    controlMouseClick = false;
                }
            }

            // Work out the location of our click on the Tree
            TreePath tp = frame.physicalViewTree.getPathForLocation(e.getX(), e.getY());

            if (tp == null) {
                // Do nothing here.  Maybe the user clicked on 'nothing'.
            } else {
                // Get the Selected Tree node
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getLastPathComponent();
                if (node != null) {

                    // Get the user object and check the Node's type.
                    DriveUtilityNode u = (DriveUtilityNode) node.getUserObject();
                    if (u != null) {

                        // Type 1 marks the root node built in createTreePanel. It is never
                        // selected, and a press on it changes no selection.
                        if (u.getNodeType() == DriveUtilityInterface.NODE_TYPE_DEVICES) {
                            // Do nothing.  This is the root tree node and we don't select the root tree nodes.
                            listMarkedForUpdate = false;
                            frame.driveUtilitySelectionMgr.displaySelections();
                        } else {
                            // 
                            // The user has clicked on a node; work out how the
                            // click affects the selection.
                            //
                            if (clicks > 1) {
                                // Display the Device Info dialog if the mouse
                                // was double clicked.  Note that this can really
                                // only be done on leaf nodes.
                                displayDeviceInfo = true;
                                // A double-click selects the node whatever modifiers are held, and
                                // leaves the dialog request for mouseClicked.
                                listMarkedForUpdate = true;
                                newSelectState = true;
                            }
                            else
                            if (plainMouseClick == true) {
                                // Is the shift key down too?  If so, we do
                                // a multi-selection.
                                if (shiftMouseClick == true) {
                                    // Get the list of currently selected
                                    // paths.
                                    TreePath[] paths = frame.physicalViewTree.getSelectionPaths();

                                    // null when the tree has no selection
                                    if (paths != null && paths.length > 0) {
                                        // Perform a multi-selection...
                                        frame.driveUtilitySelectionMgr.addShiftSelection(
                                                    frame.physicalViewTree,
                                                    paths,
                                                    node);
                                    }
                                    else {
                                        // Just update the selection
                                        frame.driveUtilitySelectionMgr.updateSelection(
                                                    frame.physicalViewTree,
                                                    node, 
                                                    true,
                                                    true,
                                                    true);
                                    }

                                    // Update frame's lastNodeSelected
                                    frame.lastNodeSelected = u;

                                    // The shift path updates the selection itself, so the shared
                                    // update at the end is skipped. lastNodeSelected is still
                                    // moved to this node.
                                    listMarkedForUpdate = false;
                                } else {
                                    if (controlMouseClick == true) {
                                        // Select/Unselect and update selection...
                                        listMarkedForUpdate = true;
                                        // Control-click (Command on Mac OS X) flips only this node
                                        // and leaves the rest of the selection list uncleared.
                                        newSelectState = !u.isNodeSelected();
                                    } else {
                                        // Plain Old Mouse Click.  If a collapsed branch
                                        // node is already selected, toggle its selection.
                                        // Otherwise, work out the new selection state
                                        // for this node.  In either case the selection
                                        // list is cleared.
                                        if ((!node.isLeaf() && !u.isExpanded()) && u.isNodeSelected() == true) {
                                            // Select/Unselect and update selection...
                                            listMarkedForUpdate = true;

                                            // A plain click on a collapsed branch that is already
                                            // selected turns it off without looking at the
                                            // selection count. In every plain-click case the new
                                            // state is read from the node before the selection
                                            // list is cleared below.
                                            newSelectState = !u.isNodeSelected();
                                        } else {
                                            // Unselect all of the nodes.  What was
                                            // and wasn't selected?
                                            if (frame.driveUtilitySelectionMgr.getSelectionCount(frame.physicalViewTree) > 1) {
                                                // Are we selecting a tree branch to be
                                                // expanded and was it previously
                                                // selected?  If so, then we want to
                                                // process the click a bit differently.
                                                if (!node.isLeaf() && u == frame.lastNodeSelected) {
                                                    // Select/Unselect and update selection...
                                                    listMarkedForUpdate = true;

                                                    // With more than one node selected, a plain click
                                                    // toggles a branch only if it was the last node
                                                    // clicked; any other node gets state true. For
                                                    // example, with three nodes selected, clicking a
                                                    // leaf gives that leaf state true after the list is
                                                    // cleared.
                                                    newSelectState = !u.isNodeSelected();
                                                } else {
                                                    listMarkedForUpdate = true;
                                                    newSelectState = true;
                                                }
                                            } else {
                                                listMarkedForUpdate = true;

                                                // With at most one node selected, a plain click
                                                // toggles this node, so clicking the only selected
                                                // node again unselects it.
                                                newSelectState = !u.isNodeSelected();
                                            }
                                        }

                                        // Clear the list of selected items
                                        frame.driveUtilitySelectionMgr.clearSelectionList();
                                    }
                                }
                            } 
                            else if (!currentSelection) {
                                // The mouse must have been right-clicked
                                // and here's something strange.  If nothing in
                                // the eventual selection list is currently selected,
                                // then select this one.  This will help us when we
                                // bring up the popup menu.
                                listMarkedForUpdate = true;
                                newSelectState = true;
                            }

                            // Update the node selection appropriately and update the
                            // selection list.
                            if (listMarkedForUpdate) {
                                // Every path that sets listMarkedForUpdate ends here, so
                                // lastNodeSelected tracks the last node whose state a click set.
                                // The plain-click rule above compares against it.
                                frame.driveUtilitySelectionMgr.updateSelection(frame.physicalViewTree, node, newSelectState, true, true);

                                // Update the most recently selected node.
                                frame.lastNodeSelected = u;
                            }
                        }
                    }
                }
            }
        }

        /** --------------- mouseClicked --------------------------
         * deals with right clicking in the physical view tree
         *
         * shows the device info dialog after a double click on a leaf,
         *	or the tree node popup menu on a right click
         */
        public void mouseClicked(MouseEvent e)
        {
            logMgr.entry(4, "PhysicalViewFrame.mouseClicked() called...");

            // Work out the location of our click on the Tree
            TreePath tp = frame.physicalViewTree.getPathForLocation(e.getX(), e.getY());

            if (tp == null) {
                // Do nothing here.  Maybe the user clicked on 'nothing'.
            } else {
                // Get the Selected Tree node
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getLastPathComponent();
                if (node != null) {

                    // Get the user object and check the Node's type.
                    DriveUtilityNode u = (DriveUtilityNode) node.getUserObject();
                    if (u != null) {
                        // Clicks on the root are ignored here, as they are in mousePressed.
                        if (u.getNodeType() == DriveUtilityInterface.NODE_TYPE_DEVICES) {
                            // Do nothing.  This is the root tree node and we don't select the root tree nodes.
                        } else if (frame.driveUtilitySelectionMgr.getSelectionCount(frame.physicalViewTree) > 0) {

                            // Is there only one selection?  And is it the one to be displayed?
                            // Can we display some Device Info?
                            if (displayDeviceInfo == true && node.isLeaf()) {
                                displayDeviceInfo = false;    // Just do this once
                                // Display the Device Info dialog.
                                frame.deviceInfoMenuItem.doClick();
                            }
                            else {
                                // Display a tree node popup menu.
                                // Determine whether the Device Partitions menu item
                                // should be enabled or disabled.
                                if ((SwingUtilities.isRightMouseButton(e) && !System.getProperty("os.name").equals("Mac OS X")) ||
                                    (e.isControlDown() && System.getProperty("os.name").equals("Mac OS X"))) {
                                    // As constructed in createTreeControl, owner and frame are the
                                    // same frame, so this checks the tree the popup is shown on.
                                    // The Device Partitions item is enabled only when the manager
                                    // reports a partitioned device selected.
                                    if (frame.driveUtilitySelectionMgr.isPartitionedDeviceSelected(owner.physicalViewTree)) {
                                        frame.devicePartitionsMenuItem.setEnabled(true);
                                    } else {
                                        frame.devicePartitionsMenuItem.setEnabled(false);
                                    }

                                    // Display the popup menu
                                    frame.treeNodePopupMenu.show(frame.physicalViewTree, e.getX(), e.getY());
                                }
                            }
                        }
                    }
                }

            }

        }
    }


    /**
     * ------------------------- InternalFrameAdaptr --------------------------
     *
     * This class is used for processing window closing.
     *
     * ------------------------------------------------------------------------
     */
    public static class InternalFrameAdaptr extends InternalFrameAdapter
    {
        PhysicalViewFrame frame;
        private final PhysicalViewFrame owner;

        public InternalFrameAdaptr(PhysicalViewFrame owner, PhysicalViewFrame frame) {
          this.owner = owner;
          this.frame = frame;
        }

        public void internalFrameClosing(InternalFrameEvent e) {
             // Closing the internal frame is routed through the Close button, so it gets the same
             // handling as a click on that button rather than a separate close path.
             frame.closeButton.doClick();
        }
    }

    // members
    protected DriveUtilityFrame driveUtilityFrame = null;
    /**
     * This is set once in the constructor from the DriveUtilityFrame.
     */
    protected DriveUtilityInterface driveUtilityInterface = null;

    // Physical View TreeControl
    protected JTree physicalViewTree = null;
    protected DefaultTreeModel physicalViewModel = null;
    protected PhysicalViewCellRenderer physicalViewCellRenderer = null;

    // Tree selection model - For tree disablement/enablement
    protected TreeSelectionModel treeSelectionModel = null;

    // Mouse adapter
    protected MouseAdaptr mouseAdapter = null;

    // Strings
    protected String devicesNodeTxt = "Devices";
    public static final long serialVersionUID = 0;
}
