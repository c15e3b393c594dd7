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
 ******************************************************************************
 * 
 * VolumeViewFrame is the Drive Utility Frame which
 *         contains the Volume tree and action buttons.
 * 
 * @see CalreRex.GUI.DriveUtilityFrame.
 * @see CalreRex.GUI.DeviceInfoDialog.
 * @see CalreRex.GUI.DevicePartitionsDialog.
 * @see CalreRex.GUI.DriveUtilityNode.
 * @see CalreRex.GUI.DriveUtilityDevice.
 * @see CalreRex.GUI.DriveUtilityPartition.
 * @see CalreRex.GUI.HelpFrame.
 * @see CalreRex.GUI.VolumeViewCellRenderer.
 * 
 ******************************************************************************
 */

public class VolumeViewFrame
      extends DriveUtilityViewFrame implements ActionListener,
                                               TreeSelectionListener,
                                               TreeExpansionListener {

//   ... Data members:

   protected DriveUtilityFrame driveUtilityFrame = null;
   protected DriveUtilityInterface driveUtilityInterface = null;

   protected JTree volumeViewTree = null;

   protected DefaultTreeModel volumeViewModel = null;
   protected VolumeViewCellRenderer volumeViewCellRenderer = null;

   protected TreeSelectionModel treeSelectionModel = null;
   protected MouseAdaptr mouseAdapter = null;
   protected String volumesNodeText = "Volumes";
   protected String rawDrivesNodeText = "Raw Drives";
   protected String volumeInfoText = "Volume Information";
   protected String volumeText = "Volume:";

   public static final long serialVersionUID = 0;

   public JTree getTree() {
      return volumeViewTree;
   }

   /**
    * This is the constructor method for class
    * VolumeViewFrame. It builds the button panel, the tree panel and
    * populates the Volume tree.
    * 
    * @param frameTitle
    *           String The internal frame title.
    */
   public VolumeViewFrame(String frameTitle) {
      super(1, frameTitle);

      logMgr.entry(4, "VolumeViewFrame constructor called...");

      //... Get the DriveUtilityFrame instance:

      driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();

      // ... Get access to the interface of the DriveUtilityManager.
      // class:

      driveUtilityInterface = driveUtilityFrame.getDriveUtilityInterface();

      // The path is resolved relative to this class's package.
      setFrameIcon(new ImageIcon(getClass().getResource("image/frame_volume.gif")));

      // Order matters here. The button panel comes first because createTreePanel sizes the scroll
      // pane from buttonPanel. createTreeControl fills the tree and rootNode that createTreePanel
      // creates. pack runs last so the frame size includes the tree.
      createButtonPanel(this);

      createTreePanel();

      // The frame's close control is routed to the Close button.
      addInternalFrameListener(new InternalFrameAdaptr(this, this));

      createTreeControl();

      pack();
   }

   /**
    * This method creates the Volume tree panel container which will
    * contain the Volume tree of the opened VolumeViewFrame, together
    * with the tree node popup menu.
    * 
    * @see JPanel,
    *      GridBagLayout,
    *      GridBagConstraints,
    *      DefaultMutableTreeNode,
    *      VolumeViewNode,
    *      DefaultTreeModel,
    *      VolumeViewCellRenderer,
    *      JTree,
    *      JScrollPane,
    *      JPopupMenu,
    *      JMenuItem.
    */
   protected void createTreePanel() {
      logMgr.entry(4, "VolumeViewFrame.createTreePanel() called...");

      treePanel = new JPanel();
      treePanel.setDoubleBuffered(true);

      GridBagLayout gblTreePanel = new GridBagLayout();
      treePanel.setLayout(gblTreePanel);

      GridBagConstraints gbcTreePanel = new GridBagConstraints();

      gbcTreePanel.gridx = 0;
      gbcTreePanel.gridy = 0;
      gbcTreePanel.gridwidth = 1;
      gbcTreePanel.gridheight = 1;
      gbcTreePanel.weightx = 1.0;
      gbcTreePanel.weighty = 1.0;
      gbcTreePanel.fill = GridBagConstraints.BOTH;
      gbcTreePanel.anchor = GridBagConstraints.NORTHWEST;
      gbcTreePanel.insets = new Insets(0, 0, 0, 10);

      // The tree panel goes into the superclass's topPanel, using that panel's layout.
      topPanelLayout.setConstraints(treePanel, gbcTreePanel);

      topPanel.add(treePanel);

      String nodeName = volumesNodeText;

      // In test mode the root label carries the test mode tag.
      if (driveUtilityFrame.isTestMode()) {
         nodeName += " (" + testModeText + ")"; //... Add test mode tag to Root Node: ...
      }
      // Type 2 marks the root; both mouse handlers test for it to skip selection changes and the
      // popup menu.
      rootNode = new DefaultMutableTreeNode(new VolumeViewNode(nodeName, DriveUtilityInterface.NODE_TYPE_VOLUMES));

      volumeViewModel = new DefaultTreeModel(rootNode);

      volumeViewCellRenderer = new VolumeViewCellRenderer();

      volumeViewTree = new JTree(volumeViewModel);
      volumeViewTree.setCellRenderer(volumeViewCellRenderer);
      volumeViewTree.setRowHeight(24);
      volumeViewTree.setShowsRootHandles(true);
      volumeViewTree.putClientProperty("JTree.lineStyle", "Angled");
      // Discontiguous selection allows any set of nodes, which the shift and control handling in
      // mousePressed relies on.
      volumeViewTree.getSelectionModel().
         setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      volumeViewTree.setDoubleBuffered(true);
      // A failure here is only logged at level 2, and the tree keeps its default behaviour.
      try {
         volumeViewTree.setExpandsSelectedPaths(false);
      }
      catch (Throwable t) {
         logMgr.entry(2, "VolumeViewFrame.createTreePanel() caught the following "
            + "exception calling JTree.setExpandsSelectedPaths(): " + t.toString());
      }

      JScrollPane scrollPane = new JScrollPane(volumeViewTree);
      // The scroll pane takes the button panel's preferred size, so buttonPanel must already
      // exist.
      scrollPane.setPreferredSize(buttonPanel.getPreferredSize());
      scrollPane.setDoubleBuffered(true);

      gbcTreePanel.gridx = 0;
      gbcTreePanel.gridy = 0;
      gbcTreePanel.gridwidth = GridBagConstraints.REMAINDER;
      gbcTreePanel.gridheight = GridBagConstraints.REMAINDER;
      gbcTreePanel.weightx = 1.0;
      gbcTreePanel.weighty = 1.0;
      gbcTreePanel.fill = GridBagConstraints.BOTH;
      gbcTreePanel.anchor = GridBagConstraints.NORTHWEST;
      gbcTreePanel.insets = new Insets(0, 0, 0, 0);

      treePanel.add(scrollPane, gbcTreePanel);

//      ... Create popup menu for tree:

      treeNodePopupMenu = new JPopupMenu();

      deviceInfoMenuItem = new JMenuItem(deviceInfoTitle);

      deviceInfoMenuItem.addActionListener(this);
      // These action command strings must match the ones dispatched in actionPerformed.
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
    * This method populates the VolumeViewFrame tree with the partition
    * list of the current configuration, expands all rows, then adds
    * TreeSelectionListener, TreeExpansionListener, and MouseListener
    * listeners to the tree.
    * 
    * @see DriveUtilityFrame,
    *      DriveUtilityConfiguration,
    *      DriveUtilityPartition,
    *      DriveUtilityNode,
    *      JTree,
    *      Enumeration,
    *      TreeSelectionListener,
    *      TreeExpansionListener,
    *      MouseListener,
    *      TreeSelectionModel.
    */
   public void createTreeControl() {
      logMgr.entry(4, "VolumeViewFrame.createTreeControl() called...");

      DriveUtilityConfiguration config = driveUtilityFrame
         .getDriveUtilityInterface().getDriveUtilityConfiguration();
      java.util.Vector partList = config.getPartitionList();

      populateTree(volumeViewTree, config, partList);

      // getRowCount() is read again on every pass, and each expandRow inserts that node's children
      // as new rows right after row i, so this one loop opens every level of the tree, not just
      // the top. The expansion listener is only added after this loop, so these expansions never
      // reach treeExpanded and no node's expanded flag is set by them.
      for (int i = 0; i < volumeViewTree.getRowCount(); i++) {
         volumeViewTree.expandRow(i);
      }

      volumeViewTree.addTreeSelectionListener(this);
      volumeViewTree.addTreeExpansionListener(this);
      mouseAdapter = new MouseAdaptr(this, this);
      volumeViewTree.addMouseListener(mouseAdapter);

      // Saved so enableTreeSelection can put it back after installing a null model.
      treeSelectionModel = volumeViewTree.getSelectionModel();
   }

   /**
    * This method enables or disables tree selection.
    * 
    * @param isEnabled
    *           Boolean indicating tree selection behavior.
    * 
    * @see TreeSelectionModel,
    *      MouseListener.
    */
   public void enableTreeSelection(boolean isEnabled) {
      logMgr
         .entry(4, "VolumeViewFrame.enableTreeSelection() called...");

      if (isEnabled) {
         // Restores the model saved in createTreeControl, so that method must already have run;
         // the constructor makes sure of it.
         volumeViewTree.setSelectionModel(treeSelectionModel);
         volumeViewTree.addMouseListener(mouseAdapter);
      }
      else {
         // JTree installs an empty selection model when given null, so nothing can be selected.
         // Removing the mouse listener also stops selection manager updates from clicks.
         volumeViewTree.setSelectionModel(null);
         volumeViewTree.removeMouseListener(mouseAdapter);
      }
   }

   /**
    * This method populates the volume view tree from a vector of
    * partitions.
    * 
    * For each partition a volume node is added (a striped volume node if
    * any of its drives is striped, a raw drive node if the partition ID
    * is -1), followed by a node for each drive in the partition.
    * 
    * @param tree
    * @param configuration
    * @param partitions
    * 
    * @see JTree,
    *      DriveUtilityPartition,
    *      DriveUtilityNode,
    *      DefaultTreeModel,
    *      VolumeViewNode.
    */
   protected void populateTree(JTree tree,
                               DriveUtilityConfiguration configuration,
                               java.util.Vector partitions) {
      logMgr.entry(4, "VolumeViewFrame.populateTree() called...");

      int nodeType = -1;

      // A null or empty partition list leaves the tree with only the root node.
      if (partitions != null && partitions.size() > 0) {
         Enumeration partitionEnum = partitions.elements();
         while (partitionEnum.hasMoreElements()) {
            DriveUtilityPartition partition = (DriveUtilityPartition) partitionEnum
               .nextElement();
            nodeType = DriveUtilityInterface.NODE_TYPE_VOL_UNSTRIPED; // Node type is "Volume".
            String nodeText = partition.getName();
            // The striped test comes first, so a partition with ID -1 whose drives are striped is
            // shown as a striped volume, not as a raw drive.
            if (isStriped(partition.getDriveList(), configuration)) {
               nodeType = DriveUtilityInterface.NODE_TYPE_VOL_STRIPED; // Node type is
               // "Striped Volume".
            }
            // There is NO formatted partition (Raw Drives)
            else if (partition.getPartitionID() == -1) {
               // Node type is "Raw Drive".
               nodeType = DriveUtilityInterface.NODE_TYPE_VOL_RAW;
            }
            // Add the volume node.
            addDevice(tree, new VolumeViewNode(nodeText, nodeType), partition
               .getState(), partition.getFormat(), "", "", "", partition
               .getCapacity(), "", partition.getPartitionID(), -1, 0,
                      null, 0, 0);

            // Add drives under the partitions if any.
            if (partition.getDriveList() != null
                  && partition.getDriveList().size() > 0) {
               // The volume node was added with its partition ID in the bus address position and
               // -1 as parent. Its drives get the partition ID as parent address, which is how
               // valueChanged finds a drive's volume.
               populateDriveNodes(tree, partition.getPartitionID(),
                                  partition.getDriveList(), configuration);
            }

         } // while has more elements...

      } // if...
   }

   /**
    * This method returns true if any drive of the partition
    * block is striped, false otherwise.
    * 
    * @param driveList
    * @param configuration
    * @return Boolean striped flag.
    * 
    * @see DriveUtilityDevice,
    *      DriveUtilityConfiguration.
    */
   protected boolean isStriped(java.util.Vector driveList,
                               DriveUtilityConfiguration configuration) {
      logMgr.entry(4, "VolumeViewFrame.isStriped() called...");
      boolean isStriped = false;
      if (driveList != null && driveList.size() > 0) {
         Enumeration driveEnum = driveList.elements();
         while (driveEnum.hasMoreElements()) {
            // The drive list holds bus addresses as Long. Drives that the configuration cannot
            // find are skipped. A set 0x1000 bit in any drive's format makes the partition count
            // as striped, and the first match ends the search.
            DriveUtilityDevice device = configuration.findDevice(null,
                                                                 (Long) driveEnum.nextElement());
            if (device != null
                  && (device.getFormat() & DriveUtilityInterface.DEVICE_FORMAT_STRIPE) == DriveUtilityInterface.DEVICE_FORMAT_STRIPE) {
               isStriped = true;
               break;
            }
         }
      }
      return isStriped;
   }

   /**
    * This method populates the drive nodes under a partition
    * node, if the supplied drive list is not null.
    * 
    * @param tree
    * @param partitionID
    * @param driveList
    * @param configuration
    * 
    * @see DriveUtilityNode,
    *      VolumeViewNode.
    */
   protected void populateDriveNodes(JTree tree,
                                     long partitionID,
                                     java.util.Vector driveList,
                                     DriveUtilityConfiguration configuration) {
      logMgr.entry(4, "VolumeViewFrame.populateDriveNodes() called...");

      if (driveList != null && driveList.size() > 0) {
         Enumeration driveEnum = driveList.elements();
         while (driveEnum.hasMoreElements()) {
            Long busAddress = (Long) driveEnum.nextElement();
            DriveUtilityDevice device = configuration.findDevice(null, busAddress);
            // Drives missing from the configuration are left out of the tree.
            if (device != null) {
               int nodeType = device.getType();
               String nodeText = DriveUtilityDevice.getDeviceType(nodeType);

               java.util.Vector partitions = null;
               // Only types 0 and 256 (HDDDevice) and 2048 and 2304 (LUNDevice) bring a partition
               // list. Any other type, 512 included, is added with null partitions and is then
               // skipped by processDevicePartEvent.
               switch (nodeType) {
                  case DriveUtilityInterface.DEVICE_TYPE_HDD:
                  case DriveUtilityInterface.DEVICE_TYPE_HDD_FC: {
                     partitions = ((HDDDevice) device).getPartitions();
                     break;
                  }

                  case DriveUtilityInterface.DEVICE_TYPE_LUN:
                  case DriveUtilityInterface.DEVICE_TYPE_LUN_FC: {
                     partitions = ((LUNDevice) device).getPartitions();
                     break;
                  }
               }

               // Add the drive node, nodes are leaf nodes only.
               addDevice(tree, new VolumeViewNode(nodeText, device.getType()),
                         device.getState(), device.getFormat(), device
                            .getVendor(), device.getModel(), device.getSerialNum(),
                         device.getCapacity(), device.getFirmwareRev(),
                         device.getBusAddress(), partitionID, device.getAlerts(),
                         partitions, device.getSectorSize(), device.getTemperature());
            }
         }
      }
   }

   /**
    * This method is used to perform various actions based on
    * the specified action event.
    * 
    * @param actionEvent
    * 
    * @see DriveUtilityFrame,
    *      DriveUtilityInterface,
    *      DriveUtilityViewFrame.
    */

   public void actionPerformed(ActionEvent actionEvent) {
      // While the test options, save config or progress dialog is showing (checked in that order),
      // only close and help pass through. Any other command shows a warning and brings the dialog
      // back.
      String actionCommand = actionEvent.getActionCommand();

      logMgr.entry(4, "VolumeViewFrame.actionPerformed() called w/ACS = "
         + actionCommand);

      // Operate on any visible dialog:

      if (driveUtilityFrame.getTestOptionsFrame().isShowing()) {
         // Test only brings the already open test options window forward again.
         if (actionCommand.equals("test")) {
            driveUtilityFrame.getTestOptionsFrame().setVisible(true);
         }
         else if (actionCommand.equals("close")) {
            processCloseEvent(actionEvent);
         }
         else if (actionCommand.equals("help")) {
            processHelpEvent(actionEvent);
         }
         else { // ... Any other command: warn and bring the dialog back: ...
            JOptionPane.showMessageDialog(this, testOptionsVisibleText, title,
                                          JOptionPane.WARNING_MESSAGE);
            driveUtilityFrame.getTestOptionsFrame().setVisible(true);
         }
      } // if test dialog shown...
      else if (driveUtilityFrame.getSaveConfigDialog().isShowing()) {
         if (actionCommand.equals("close")) {
            processCloseEvent(actionEvent);
         }
         else if (actionCommand.equals("help")) {
            processHelpEvent(actionEvent);
         }
         else { // ... Any other command: warn and bring the dialog back: ...
            JOptionPane.showMessageDialog(this, saveConfigVisibleText,
                                          title, JOptionPane.WARNING_MESSAGE);
            driveUtilityFrame.getSaveConfigDialog().setVisible(true);
         }
      } // if save config dialog shown...
      else if (driveUtilityFrame.getProgressBarDialog().isShowing()) {
         if (actionCommand.equals("close")) {
            processCloseEvent(actionEvent);
         }
         else if (actionCommand.equals("help")) {
            processHelpEvent(actionEvent);
         }
         else { // ... Any other command: warn and bring the dialog back: ...
            JOptionPane.showMessageDialog(this, progressBarVisibleText,
                                          title, JOptionPane.WARNING_MESSAGE);
            driveUtilityFrame.getProgressBarDialog().setVisible(true);
         }
      } // if progress bar dialog shown...
      else {
         // ... Determine which button was clicked and dispatch to
         // appropriate implementation method:

         if (actionCommand.equals("partition")) {
            // Commands not named in this chain are ignored.
            processPartitionEvent(actionEvent);
         }
         else if (actionCommand.equals("stripe")) {
            processStripeEvent(actionEvent);
         }
         else if (actionCommand.equals("makeraw")) {
            processMakeRawEvent(actionEvent);
         }
         else if (actionCommand.equals("identify")) {
            processIdentifyEvent(actionEvent);
         }
         else if (actionCommand.equals("spinDown")) {
            processSpinDownEvent(actionEvent);
         }
         else if (actionCommand.equals("mount")) {
            processMountEvent(actionEvent);
         }
         else if (actionCommand.equals("unmount")) {
            processUnmountEvent(actionEvent);
         }
         else if (actionCommand.equals("test")) {
            processTestEvent(actionEvent);
         }
         else if (actionCommand.equals("tune")) {
            processTuneEvent(actionEvent);
         }
         else if (actionCommand.equals("close")) {
            processCloseEvent(actionEvent);
         }
         else if (actionCommand.equals("help")) {
            processHelpEvent(actionEvent);
         }
         else if (actionCommand.equals("deviceInfo")) {
            processDeviceInfoEvent(actionEvent);
         }
         else if (actionCommand.equals("devicePartitions")) {
            processDevicePartEvent(actionEvent);
         }

      } // else if no dialogs shown...
   }

   /**
    * This method is used to process the <b> Partition </b>
    * button.
    * 
    * @param actionEvent none.
    * 
    * @see PartitionStripeDialog.
    */
   protected void processPartitionEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processPartitionEvent() called...");
      PartitionStripeDialog psDialog = new PartitionStripeDialog(
                                                                 driveUtilityFrame,
                                                                 partitionTitle,
                                                                 false);
      psDialog.setVisible(true);
   }

   /**
    * This method is used to process the <b> Stripe </b>
    * button.
    * 
    * @param actionEvent none.
    * 
    * @see PartitionStripeDialog.
    */
   protected void processStripeEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processStripeEvent() called...");
      PartitionStripeDialog psDialog = new PartitionStripeDialog(
                                                                 driveUtilityFrame,
                                                                 stripeTitle,
                                                                 false);
      psDialog.setVisible(true);
   }

   /**
    * This method handles the <b> Make Raw </b>
    * button; it sends the make raw request for the selection.
    * 
    * @param actionEvent none.
    */
   protected void processMakeRawEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processMakeRawEvent() called...");
      driveUtilityInterface.sendMakeRawRequest();
   }

   /**
    * This method is used to process the <b> Identify </b>
    * button.
    * 
    * @param actionEvent none.
    * 
    * @see DriveUtilityInterface,
    *      JOptionPane.
    */
   protected void processIdentifyEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processIdentifyEvent() called...");

      // Note the identify disk function follows this basic sequence:
      // 1) Tell selected disk to enter the "identify" state.
      // 2) Prompt the user that identification is in progress.
      // 3) Tell the selected disks to leave the "identify" state
      // when the user clicks OK on the prompt box.

      driveUtilityInterface
         .sendUserRequest(DriveUtilityInterface.USER_REQUEST_IDENTIFYSTART, "");

      // Prompt the user here. Do not continue until the user OK's the
      // prompt.
      JOptionPane.showMessageDialog(this, identifyText, identifyTitle,
                                    JOptionPane.INFORMATION_MESSAGE);

      // Tell the device(s) to exit the "identify" state.
      driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_IDENTIFYSTOP, "");

   }

   /**
    * This method implements the Drive Utility <b>
    * Tune </b> command. It sends a tune request through the
    * DriveUtilityInterface, with the "DIGI" parameter when the drive tune
    * feature flag is set.
    * 
    * @param actionEvent the action event.
    * 
    * @see DriveUtilityInterface.
    */
   protected void processTuneEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processTuneEvent() called...");

      if (DriveUtilityInterface.FEATURE_DRIVE_TUNE == 0L) {
          driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_TUNE, "");
      } else {
          driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_TUNE, "DIGI");
      }
   }

   /**
    * This method implements the Drive Utility <b>
    * Spin Down </b> command. It sends a spin down request through
    * the DriveUtilityInterface, showing a wait cursor meanwhile.
    * 
    * @param actionEvent the action event.
    * 
    * @see DriveUtilityInterface.
    */
   protected void processSpinDownEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processSpinDownEvent() called...");

      Cursor cursor = getCursor();
      // The previous cursor is saved so it can be put back once the request call returns.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_SPINDOWN, "");

      setCursor(cursor);
   }

   /**
    * This method handles the <b> Mount </b> button; it sends
    * the mount request for the selection.
    * 
    * @param actionEvent the action event.
    */
   protected void processMountEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processMountEvent() called...");
      driveUtilityInterface.sendMountRequest();
   }

   /**
    * This method handles the <b> Unmount </b> button; it sends
    * the unmount request for the selection.
    * 
    * @param actionEvent the action event.
    */
   protected void processUnmountEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processUnmountEvent() called...");
      driveUtilityInterface.sendUnmountRequest();
   }

   /**
    * This method implements the Drive Utility <b>
    * Test... </b> command.
    * 
    * <p>
    * Make the Test options window visible by a call into
    * DriveUtilityFrame.
    * 
    * @param actionEvent the action event.
    * 
    * @see DriveUtilityFrame.
    */
   protected void processTestEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processTestEvent() called...");
      driveUtilityFrame.displayTestOptionsWindow();
   }

   /**
    * This method is used to process the <b> Close </b> button.
    * It toggles the frame icon in DriveUtilityFrame and hides this frame.
    * 
    * @param actionEvent the action event.
    * 
    * @see DriveUtilityFrame.
    */
   protected void processCloseEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processCloseEvent() called...");

      // The frame is only hidden, not disposed, so the same instance can be shown again.
      driveUtilityFrame.toggleFrameIcon(this);
      setVisible(false);
   }

   /**
    * This method is used to show the Volume View help content.
    * <p>
    * Method of processing Help button.
    * 
    * @param actionEvent the action event.
    * 
    * @see HelpFrame.
    */
   protected void processHelpEvent(ActionEvent actionEvent) {
      logMgr.entry(4, "VolumeViewFrame.processHelpEvent() called...");
      driveUtilityFrame.displayHelp(HelpFrame.volumeViewHTML);
   }

   /**
    * This method builds an information dialog for each selected node
    * of the volume tree (each bus address only once). Device nodes get a
    * device information dialog; other nodes, except raw drive nodes,
    * get a volume information dialog. Each dialog built is displayed.
    * 
    * @param actionEvent the action event.
    * 
    * @see DeviceInfoDialog,
    *      DriveUtilitySelection,
    *      Vector.
    */
   public void processDeviceInfoEvent(ActionEvent actionEvent) {

      logMgr.entry(4, "VolumeViewFrame.processDeviceInfoEvent() called...");
      Vector displayedDevices = new Vector();
      // The selection manager's list can hold nodes from other trees, hence the tree check below.
      if (driveUtilitySelectionMgr.getSelectionCount(volumeViewTree) > 0) {
         Enumeration selectionEnum = driveUtilitySelectionMgr.getSelectionList().elements();
         while (selectionEnum.hasMoreElements()) {
            DriveUtilitySelection selection = (DriveUtilitySelection) selectionEnum.nextElement();
            JTree tree = selection.getTree();
            DefaultMutableTreeNode treeNode = selection.getNode();
            DriveUtilityNode node = (DriveUtilityNode) treeNode.getUserObject();
            DeviceInfoDialog dialog = null;
            if (selection.isSelected()
                  && tree == volumeViewTree
                  && !isDisplayed(displayedDevices, node.getBusAddress())) {
               // Each bus address is handled once, even when several selected nodes share it. Raw
               // drive nodes (type 5) also use up their address without getting a dialog.
               displayedDevices.addElement(new Long(node.getBusAddress()));
               if (node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD
                     || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN
                     || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD_FC
                     || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN_FC
                     || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_RAID) {
                  dialog = new DeviceInfoDialog(JOptionPane.getFrameForComponent(this),
                                                deviceInfoTitle, false, true, true, true,
                                                true, true, true, true, true,
                                                null, false, true, true);
                  String location = DriveUtilityFrame.formatBusAddress(node.getBusAddress());
                  dialog.setDevice(node.getDevice() + " " + location);
                  dialog.setVendor(node.getVendor());
                  dialog.setModel(node.getModel());
                  dialog.setFormat(node.getNodeFormat());
                  dialog.setSerialNum(node.getSerialNum());
                  dialog.setCapacity(node.getCapacity(), node.getSectorSize());
                  dialog.setStatus(DriveUtilityDevice.getDeviceState(node.getNodeState()));
                  dialog.setFirmwareRev(node.getFirmwareRev());
                  dialog.setAlerts(node.getAlerts());
                  dialog.setSectorSize(node.getSectorSize());
                  dialog.setTemperature(node.getTemperature());
               }
               else {
                  if (node.getNodeType() != DriveUtilityInterface.NODE_TYPE_VOL_RAW) {
                     // The volume dialog gets only name, format, capacity and state; raw drive
                     // nodes get no dialog at all.
                     dialog = new DeviceInfoDialog(JOptionPane.getFrameForComponent(this),
                                                   volumeInfoText, false, true, true, false,
                                                   false, false, true, true, false,
                                                   volumeText, false, false, false);

                     dialog.setDevice(node.getDevice()); // Set the name of the volume...
                     dialog.setFormat(node.getNodeFormat()); // Set the format of the volume.
                     dialog.setCapacity(node.getCapacity(), node.getSectorSize()); // Set the capacity and sector size of the
                     // volume.
                     dialog.setStatus(DriveUtilityDevice.getDeviceState(node.getNodeState())); // Set the state of the volume.
                  }
               }

               if (dialog != null) {
                  dialog.setVisible(true);
               }
            } // if...
         } // while...
      } // if...
   } // processDeviceInfoEvent()...

   /**
    * This method returns a flag indicating if the specified
    * bus address is in the supplied vector.
    * 
    * @param deviceList a vector of bus addresses.
    * @param busAddress a specific bus address to check for.
    * @return Boolean <code> true </code> if bus address is in vector
    *         otherwise <code>false</code>.
    * 
    * @see Vector,
    *      Enumeration,
    *      Long.
    */
   protected boolean isDisplayed(java.util.Vector deviceList, long busAddress) {
      logMgr.entry(4, "VolumeViewFrame.isDisplayed() called...");
      boolean isDisplayed = false;
      if (deviceList != null && deviceList.size() > 0) {
         Enumeration deviceEnum = deviceList.elements();
         while (deviceEnum.hasMoreElements()) {
            // Every element must be a Long bus address.
            long address = ((Long) deviceEnum.nextElement()).longValue();
            if (address == busAddress) {
               isDisplayed = true;
               break;
            }
         }
      }
      return isDisplayed;
   }

   /**
    * This method implements the <b> Device Partitions </b>
    * command. For each selected device node that has partitions, a
    * DevicePartitionsDialog is displayed.
    * 
    * @param actionEvent the action event.
    * 
    * @see DriveUtilityFrame,
    *      DevicePartitionsDialog,
    *      Enumeration.
    */
   protected void processDevicePartEvent(ActionEvent actionEvent) {
      logMgr
         .entry(4, "VolumeViewFrame.processDevicePartEvent() called...");
      Vector displayedDevices = new Vector();
      if (driveUtilitySelectionMgr.getSelectionCount(volumeViewTree) > 0) {
         Enumeration selectionEnum = driveUtilitySelectionMgr.getSelectionList().elements();
         while (selectionEnum.hasMoreElements()) {
            DriveUtilitySelection selection = (DriveUtilitySelection) selectionEnum.nextElement();
            JTree tree = selection.getTree();
            DefaultMutableTreeNode treeNode = selection.getNode();
            DriveUtilityNode node = (DriveUtilityNode) treeNode.getUserObject();
            if (selection.isSelected()
                  && tree == volumeViewTree
                  && !isDisplayed(displayedDevices, node.getBusAddress())) {
               displayedDevices.addElement(new Long(node.getBusAddress()));
               if (node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD
                     || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN
                     || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD_FC
                     || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN_FC
                     || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_RAID) {
                  // Devices with a null or empty partition list are skipped silently. Each
                  // remaining device gets its own dialog.
                  if (node.getPartitions() != null
                        && node.getPartitions().size() > 0) {
                     String busAddress = DriveUtilityFrame.formatBusAddress(node.getBusAddress());
                     String volumeDrives = volumesForText + node.getDevice()
                        + " " + busAddress;
                     DevicePartitionsDialog partDialog = new DevicePartitionsDialog(JOptionPane.getFrameForComponent(this),
                                                                                    devicePartitionsTitle, false, volumeDrives, node.getPartitions());
                     partDialog.setVisible(true);
                  }
               }
            } // if...
         } // while...
      } // if...
   } // processDevicePartEvent()...

   /**
    * This method processes tree selection events generated
    * when the user selects nodes in the tree, and updates the
    * enabled state of the action buttons.
    * 
    * @param treeSelectionEvent the tree selection event.
    * 
    * @see DriveUtilityNode,
    *      VolumeViewNode.
    */
   public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
      logMgr.entry(4, "VolumeViewFrame.valueChanged() called...");

      boolean anyDeviceSelected = false;
      boolean anyNodeBusy = false;
      boolean anyVolumeMounted = false;
      boolean anyVolumeUnmounted = false;
      boolean anyVolumeStriped = false;
      boolean anyVolumeUnformatted = false;

      if (volumeViewTree.getSelectionCount() > 0) {
         TreePath[] selectedNodes = volumeViewTree.getSelectionModel()
            .getSelectionPaths();
         for (int i = 0; i < selectedNodes.length; i++) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selectedNodes[i]
               .getLastPathComponent();
            DriveUtilityNode node = (DriveUtilityNode) treeNode
               .getUserObject();
            // Only drive nodes (types 0, 256, 2048, 2304, 512) count. A selection of just volume,
            // raw drive or root nodes leaves anyDeviceSelected false, and enableButtons then
            // disables every action.
            if (node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD
                  || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN
                  || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_HDD_FC
                  || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_LUN_FC
                  || node.getNodeType() == DriveUtilityInterface.DEVICE_TYPE_RAID) {
               anyDeviceSelected = true;
               if (node.getNodeState() == DriveUtilityInterface.DEVICE_STATE_UNAVAILABLE) {
                  anyNodeBusy = true;
               }
               if (DriveUtilityDevice.isStripedOrUnstriped(node.getNodeFormat())) {
                  anyVolumeStriped = true;
                  // Drive nodes were added with their partition ID as parent address, and volume
                  // nodes with the partition ID in the bus address position. This lookup therefore
                  // finds the volume holding the drive. Mount state is gathered only for drives
                  // whose format passes isStripedOrUnstriped.
                  DefaultMutableTreeNode volumeNode = findParentNode(
                                                                     rootNode, node.getParentBusAddress());
                  if (volumeNode != null) {
                     DriveUtilityNode volume = (DriveUtilityNode) volumeNode
                        .getUserObject();
                     // States 3 and 4 of the parent volume drive the Mount and Unmount buttons. A
                     // mixed selection can set both flags.
                     if (volume.getNodeState() == DriveUtilityInterface.DEVICE_STATE_MOUNTED) {
                        anyVolumeMounted = true;
                     }
                     if (volume.getNodeState() == DriveUtilityInterface.DEVICE_STATE_UNMOUNTED) {
                        anyVolumeUnmounted = true;
                     }
                  }
               }
               // Format 0 counts as unformatted and turns Make Raw off.
               if (node.getNodeFormat() == DriveUtilityInterface.DEVICE_FORMAT_RAW) {
                  anyVolumeUnformatted = true;
               }
            }
         }
      }
      enableButtons(anyDeviceSelected, anyNodeBusy, anyVolumeMounted,
                    anyVolumeUnmounted, anyVolumeStriped,
                    anyVolumeUnformatted);
   }

   /**
    * This method sets the enabled state of the action buttons of this
    * frame.
    * 
    * @param anyDeviceSelected the device selected (true or false).
    * @param anyNodeBusy the node status (true or false).
    * @param anyVolumeMounted the mount status (true or false).
    * @param anyVolumeUnmounted the unmount status (true or false).
    * @param anyVolumeStriped the striped status (true or false).
    * @param anyVolumeUnformatted the unformatted status (true or false).
    * 
    * @see DriveUtilityViewFrame,
    *      AbstractButton.
    */
   protected void enableButtons(boolean anyDeviceSelected,
                                boolean anyNodeBusy,
                                boolean anyVolumeMounted,
                                boolean anyVolumeUnmounted,
                                boolean anyVolumeStriped,
                                boolean anyVolumeUnformatted) {
      logMgr.entry(4, "VolumeViewFrame.enableButtons() called...");

      // Partition, stripe, make raw, mount and unmount buttons may be absent and are null-checked.
      // Identify, spin down and test are used without a check, so createButtonPanel must have
      // created them.
      if (!anyDeviceSelected) { // No devices selected...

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
         if (mountButton != null) {
            mountButton.setEnabled(false);
         }
         if (unmountButton != null) {
            unmountButton.setEnabled(false);
         }
      }
      else {

         identifyButton.setEnabled(true);

         // One busy node (state 1) anywhere in the selection blocks spin down, test, partition,
         // stripe and make raw; identify stays enabled.
         if (anyNodeBusy) {
            spinDownButton.setEnabled(false);
            testButton.setEnabled(false);
         }
         else {
            spinDownButton.setEnabled(true);
            testButton.setEnabled(true);
         }

         if (anyVolumeStriped) {
            if (partitionButton != null)
               partitionButton.setEnabled(false);
            if (stripeButton != null)
               stripeButton.setEnabled(false);
         }
         else {
            if (partitionButton != null) {
               if (!anyNodeBusy) {
                  partitionButton.setEnabled(true);
               }
               else {
                  partitionButton.setEnabled(false);
               }
            }

            if (stripeButton != null) {
               if (!anyNodeBusy) {
                  stripeButton.setEnabled(true);
               }
               else {
                  stripeButton.setEnabled(false);
               }
            }
         }
         if (anyVolumeUnformatted) {
            if (makeRawButton != null) {
               makeRawButton.setEnabled(false);
            }
         }
         else {
            if (makeRawButton != null) {
               if (!anyNodeBusy) {
                  makeRawButton.setEnabled(true);
               }
               else {
                  makeRawButton.setEnabled(false);
               }
            }
         }
         // Mounted wins. A selection with both mounted and unmounted volumes enables only Unmount,
         // and a selection with neither enables neither button.
         if (anyVolumeMounted) {
            if (mountButton != null) {
               mountButton.setEnabled(false);
            }
            if (unmountButton != null) {
               unmountButton.setEnabled(true);
            }
         }
         else if (anyVolumeUnmounted) {
            if (mountButton != null) {
               mountButton.setEnabled(true);
            }
            if (unmountButton != null) {
               unmountButton.setEnabled(false);
            }
         }
         else {
            if (mountButton != null) {
               mountButton.setEnabled(false);
            }
            if (unmountButton != null) {
               unmountButton.setEnabled(false);
            }
         }
      }
   }

   /**
    * This tree expansion callback method sets the expanded
    * state of the node which was expanded.
    * 
    * @param treeExpansionEvent the tree expansion event.
    * 
    * @see DriveUtilityNode,
    *      DefaultMutableTreeNode,
    *      TreePath,
    *      DriveUtilitySelectionMgr.
    */
   public void treeExpanded(TreeExpansionEvent treeExpansionEvent) {
      logMgr.entry(4, "VolumeViewFrame.treeExpanded() called...");

      TreePath path = treeExpansionEvent.getPath();
      if (path != null) {
         DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) path
            .getLastPathComponent();
         if (expandedNode != null) {
            // Expanding or collapsing a folder removes that folder from the JTree selection. The
            // expanded flag set below is what mousePressed checks before toggling a collapsed,
            // selected folder.
            if (!expandedNode.isLeaf()) {
               volumeViewTree.removeSelectionPath(new TreePath(expandedNode
                  .getPath()));
            }
            DriveUtilityNode userObject = (DriveUtilityNode) expandedNode.
               getUserObject();
            if (userObject != null) {
               userObject.setExpanded(true);
            }
            // Expansion adds rows, so the selection manager redraws its selections.
            driveUtilitySelectionMgr.displaySelections();
         }
      }
   }

   /**
    * This tree expansion callback method sets the expanded
    * state of the node which was collapsed.
    * 
    * @param treeExpansionEvent the tree expansion event.
    * 
    * @see DriveUtilityNode,
    *      DefaultMutableTreeNode,
    *      TreePath.
    */
   public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
      logMgr.entry(4,
                   "VolumeViewFrame.treeCollapsed() called...");

      TreePath path = treeExpansionEvent.getPath();
      if (path != null) {
         DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) path
            .getLastPathComponent();
         if (expandedNode != null) {
            if (!expandedNode.isLeaf()) {
               volumeViewTree.removeSelectionPath(new TreePath(expandedNode
                  .getPath()));
            }
            DriveUtilityNode userObject = (DriveUtilityNode) expandedNode.
               getUserObject();
            if (userObject != null) {
               userObject.setExpanded(false);
            }
         }
      }

   } // treeCollapsed()

   /**
    * This class is used by VolumeViewFrame to <b>
    * capture the MouseEvents </b> which the user
    * generates on objects in the Volumes tree.
    * 
    */
   public static class MouseAdaptr
         extends MouseAdapter {

//      ... Data members:

      VolumeViewFrame frame;
      boolean displayDeviceInfo;
      private final VolumeViewFrame owner;

      /**
       * This class method is the constructor method.
       * 
       * @param owner the owning VolumeViewFrame instance.
       * @param frame the VolumeViewFrame whose tree is handled.
       */
      public MouseAdaptr(VolumeViewFrame owner, VolumeViewFrame frame) {
         this.owner = owner;
         displayDeviceInfo = false;
         this.frame = frame;
      }

      /**
       * This method updates the tree selection according to the
       * pressed mouse button, click count and modifier keys.
       * 
       * @param mouseEvent the mouse event.
       * 
       * @see MouseEvent,
       *      DriveUtilityNode,
       *      DefaultMutableTreeNode,
       *      DriveUtilitySelectionMgr.
       */
      public void mousePressed(MouseEvent mouseEvent) {

         VolumeViewFrame.logMgr.entry(4, "VolumeViewFrame.mousePressed() called...");

         /*
          * displayDeviceInfo is set to true when the user double clicks on a
          * node other than the root node; mouseClicked then opens the
          * Device Info dialog for leaf nodes.
          */

         displayDeviceInfo = false;

         int clickCount = mouseEvent.getClickCount();
         // On platforms other than Mac OS X, a right press skips the single-select path and falls
         // to the availHilight branch, which leaves the current selection alone unless nothing is
         // selected, when it selects this node. The popup menu then acts on that selection.
         boolean singleSelectFlag = !SwingUtilities.isRightMouseButton(mouseEvent);
         boolean multiSelectFlag = mouseEvent.isControlDown();
         boolean shiftFlag = mouseEvent.isShiftDown();
         // Only an empty selection makes this false.
         boolean availHilight = frame.driveUtilitySelectionMgr.getSelectionCount(frame.volumeViewTree) <= 0 ? false : true;
         boolean updateTree = false;
         boolean selectNode = true;

         // ... On Mac OS X the meta key acts as the multi-select key. ...

         if (System.getProperty("os.name").equals("Mac OS X")) {
            singleSelectFlag = true;
            multiSelectFlag = mouseEvent.isMetaDown();
         }

         TreePath path = frame.volumeViewTree.getPathForLocation(
                                                                 mouseEvent.getX(), mouseEvent.getY());

         if (path != null) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
               path.getLastPathComponent();

            if (node != null) {

               DriveUtilityNode dNode = (DriveUtilityNode) 
                  node.getUserObject();

               if (dNode != null) {

                  // The root node (type 2) never changes the selection; a press on it only redraws
                  // the current selections.
                  if (dNode.getNodeType() == DriveUtilityInterface.NODE_TYPE_VOLUMES) {
                     updateTree = false;
                     frame.driveUtilitySelectionMgr.displaySelections();
                  }
                  else if (clickCount > 1) {

                     // Double click on a node other than the root node.

                     displayDeviceInfo = true;
                     // Double click on a non-root node. The flag is read by mouseClicked, which
                     // follows this press, to open Device Info when the node is a leaf.
                     updateTree = true;
                     selectNode = true;

                  }
                  else if (singleSelectFlag) {

                     if (shiftFlag) {

                        // SHIFT click... extend the selection...

                        TreePath paths[] = frame.volumeViewTree.getSelectionPaths();
                        // Shift extends the current tree selection up to this node through the
                        // selection manager itself, which is why updateTree stays false. With
                        // nothing selected, the node is simply selected.
                        if (paths != null && paths.length > 0) {
                           frame.driveUtilitySelectionMgr.addShiftSelection(frame.volumeViewTree,
                                                                            paths, node);
                        }
                        else {
                           frame.driveUtilitySelectionMgr.updateSelection(frame.volumeViewTree,
                                                                          node, true, true, true);
                        }
                        frame.lastNodeSelected = dNode;
                        updateTree = false; // selection already updated...

                     }
                     else if (multiSelectFlag) {

                        updateTree = true;
                        // Control flips just this node and leaves the other selected nodes as they
                        // are.
                        selectNode = !dNode.isNodeSelected(); // swap state
                     }
                     else {

                        // selectNode is worked out from the node's current selected flag before
                        // the selection list is cleared below. The toggle therefore reads the
                        // state the user saw, and updateSelection then applies it to a list
                        // holding only this node.
                        if (!node.isLeaf() && !dNode.isExpanded()
                              && dNode.isNodeSelected()) {

                           // Collapsed, selected folder: toggle its selection.

                           updateTree = true;
                           selectNode = !dNode.isNodeSelected();
                        }
                        else {

                           // With several nodes selected, clicking the folder that was clicked
                           // last toggles it, and any other node becomes the only selection. With
                           // one node or none selected, the click toggles the node.
                           if (frame.driveUtilitySelectionMgr.getSelectionCount(frame.volumeViewTree) > 1) {
                              if (!node.isLeaf()
                                    && dNode == frame.lastNodeSelected) {

                                 if (dNode.isNodeSelected()) {
                                    updateTree = true;
                                    selectNode = false;
                                 }
                                 else {
                                    updateTree = true;
                                    selectNode = true;
                                 }

                              }
                              else {
                                 updateTree = true;
                                 selectNode = true;
                              }

                           }
                           else {

                              updateTree = true;
                              selectNode = !dNode.isNodeSelected();
                           }
                        }

                        // Clear current selections...

                        frame.driveUtilitySelectionMgr.clearSelectionList();
                     }
                  }
                  else if (!availHilight) {

                     updateTree = true;
                     selectNode = true;
                  }

                  if (updateTree) {

                     frame.driveUtilitySelectionMgr.updateSelection(frame.volumeViewTree,
                                                                    node, selectNode, true, true);
                     // Kept so that a later click on the same folder within a multiple selection
                     // toggles it instead of reselecting it.
                     frame.lastNodeSelected = dNode;
                  }

               }

            }

         }
      }

      /**
       * This method is the mouse listener method used to listen for
       * mouse click events.
       * <p>
       * After a double click on a leaf node it opens the Device Info
       * dialog; on a popup trigger click it displays the tree node popup
       * menu.
       * 
       * @param mouseEvent the mouse event.
       * 
       * @see DriveUtilityNode,
       *      MouseListener,
       *      DriveUtilitySelectionMgr,
       *      DefaultMutableTreeNode.
       */
      public void mouseClicked(MouseEvent mouseEvent) {

         VolumeViewFrame.logMgr.entry(4, "VolumeViewFrame.mouseClicked() called...");

         TreePath path = frame.volumeViewTree.getPathForLocation(
                                                                 mouseEvent.getX(), mouseEvent.getY());

         if (path != null) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
               path.getLastPathComponent();

            if (node != null) {

               DriveUtilityNode dNode = (DriveUtilityNode) 
                  node.getUserObject();

               if (dNode != null) {

                  boolean displayMenu = true;
                  int nodeType = dNode.getNodeType();
                  int selectionCount = frame.driveUtilitySelectionMgr.getSelectionCount(frame.volumeViewTree);

                  // No menu and no Device Info for the root node, for a raw drive node unless it
                  // is part of a larger selection, or when nothing in this tree is selected.
                  if (nodeType == DriveUtilityInterface.NODE_TYPE_VOLUMES) {
                     displayMenu = false;
                  }
                  else if ((nodeType == DriveUtilityInterface.NODE_TYPE_VOL_RAW)
                        && (selectionCount <= 1)) {
                     // Raw drive node with at most one item selected...

                     displayMenu = false;
                  }
                  else if (selectionCount <= 0) {
                     displayMenu = false;
                  }

                  if (displayMenu) {

                     // displayDeviceInfo comes from the double-click press and is cleared here, so
                     // a later single click does not open the dialog again. doClick sends the
                     // "deviceInfo" command through actionPerformed, so the open-dialog checks
                     // there still apply.
                     if (displayDeviceInfo && node.isLeaf()) {

                        // Only open Device Info Dialog if the double clicked node is a
                        // leaf node.

                        displayDeviceInfo = false;
                        frame.deviceInfoMenuItem.doClick();
                     }

                     // Popup trigger: enable Device Partitions only if a partitioned device is selected:
                     else if ((SwingUtilities.isRightMouseButton(mouseEvent) && 
                              !System.getProperty("os.name").equals("Mac OS X")) ||
                           (mouseEvent.isControlDown() && 
                                 System.getProperty("os.name").equals("Mac OS X"))) {
                        // Popup trigger: a right click off Mac OS X, or
                        // Control-click on Mac OS X. Device Partitions is enabled only when the
                        // selection manager reports a partitioned device selected in this tree.
                        // owner and frame are both the frame passed as (this, this) in
                        // createTreeControl, so this is the same tree.
                        if (frame.driveUtilitySelectionMgr.isPartitionedDeviceSelected(owner.volumeViewTree)) {
                           frame.devicePartitionsMenuItem.setEnabled(true);
                        }
                        else {
                           frame.devicePartitionsMenuItem.setEnabled(false);
                        }

                        frame.treeNodePopupMenu.show(frame.volumeViewTree, mouseEvent.getX(),
                                                                           mouseEvent.getY());
                     }

                  }

               }

            }

         }
      }

   } // MouseAdaptr...

   /**
    * This class is defined for VolumeViewFrame to <b>
    * respond </b> to InternalFrameClosing events by
    * clicking the frame's Close button.
    * 
    */
   public static class InternalFrameAdaptr
         extends InternalFrameAdapter {

//      ... Data members:

      VolumeViewFrame frame;
      private final VolumeViewFrame owner;

      /**
       * This class method is the constructor method.
       * 
       * @param owner the owning VolumeViewFrame instance.
       *           
       * @param frame the VolumeViewFrame to close.
       * 
       * @see InternalFrameAdapter,
       *      InternalFrameEvent,
       *      VolumeViewFrame.
       */
      public InternalFrameAdaptr(VolumeViewFrame owner, VolumeViewFrame frame) {
         this.owner = owner;
         this.frame = frame;
      }

      /**
       * This method is used to process the internal frame
       * closing event by clicking the Close button.
       * 
       * @param internalFrameEvent the internal frame event.
       *           
       * @see DriveUtilityViewFrame.
       */
      public void internalFrameClosing(InternalFrameEvent internalFrameEvent) {
         // The window's close control does whatever the Close button's listeners do.
         frame.closeButton.doClick();
      }
   }

//   ... End class VolumeViewFrame.
}
