package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * PartitionStripeDialog defines a window for the stripe set partitioning
 *   function.
 */
public class PartitionStripeDialog extends JDialog implements ActionListener {
  protected DriveUtilityFrame driveUtilityFrame = null;
  protected LogManager        logMgr            = null;
  protected Frame             parentFrame       = null;
  
  protected JPanel      topPanel                = null;
  protected GridBagLayout topPanelLayout        = null;
  protected JLabel      numPartLabel            = null;
  protected JRadioButton    maxRadioButton          = null;
  protected JLabel          maxNumLabel             = null;
  protected JRadioButton    eightGBRadioButton      = null;
  protected JLabel          eightNumLabel           = null;
  protected JRadioButton    fourGBRadioButton       = null;
  protected JLabel          fourNumLabel            = null;
  protected JRadioButton    userDefinedRadioButton  = null;
  protected JLabel            userDefinedLabel        = null;
  protected JTextField        userDefinedTextField    = null;
  protected JLabel            gbLabel                 = null;
  protected JTextField  volumeTextField         = null;
  protected JCheckBox   remainderCheckBox       = null;
  protected JButton     okButton                = null;
  protected JButton     cancelButton            = null;
  protected JButton     helpButton              = null;
  
  // Border text values
  protected String sizeGroupBoxText         = "Partition Size";
  
  // Label text values
  protected String numPartitionsLabelText   = "# of Partitions";
  protected String plusRemainderLabelText   = " (incl. Remainder)";
  
  // RadioButton text values
  protected String maxRadioButtonText         = "As Large As Possible";
  protected String eightGBRadioButtonText     = "8 Gigabytes";
  protected String fourGBRadioButtonText      = "4 Gigabytes";
  protected String userDefinedRadioButtonText = "User Defined:";
  
  // Label text values
  protected String volumeLabelText            = "Volume Name:";
  protected String volumeTextFieldText        = "Untitled";
  protected String gbLabelText                = "GB";
  
  // CheckBox text values
  protected String remainderCheckBoxText      = "Mark Remainder As Unused";

  // JButton text values
  protected String okButtonText               = "OK";
  protected String cancelButtonText           = "Cancel";
  protected String helpButtonText             = "Help";
  
  // button Action Command String values
  protected final String maxRadioButtonACS         = "maxSize";
  protected final String eightGBRadioButtonACS     = "eightGB";
  protected final String fourGBRadioButtonACS      = "fourGB";
  protected final String userDefinedRadioButtonACS = "userDefined";
  protected final String remainderCheckBoxACS      = "remainder";
  protected final String okButtonACS               = "ok";
  protected final String cancelButtonACS           = "cancel";
  protected final String helpButtonACS             = "help";
  
  // The sizes of the 8 and 4 gigabyte rows, and a gigabyte in bytes (decimal, as capacityInGigabytes)
  protected static final String eightGB = "8";
  protected static final String fourGB  = "4";
  protected static final long gigabyte  = 1000000000L;

  public static final long serialVersionUID = 0;
  
  
  /**
   * Constructs a new PartitionStripeDialog.
   */
  public PartitionStripeDialog(Frame parentFrame, String title, boolean modal) {
    super(parentFrame, title, modal);
    
    // Get singleton global references
    driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
    // Every method logs through logMgr. The frame returned by getDriveUtilityFrame must therefore
    // exist before this dialog is built, or this line fails.
    logMgr            = driveUtilityFrame.getLogManager();
    logMgr.entry(4, "PartitionStripeDialog constructor called...");

    // Remember params
    this.parentFrame = parentFrame;
    
    // Configure the dialog
    setSize(640, 480);
    setResizable(false);
    // Closing with the window's X does nothing by itself, so WindowAdaptr can turn it into a
    // Cancel click. Cancel then hides and disposes the dialog. Any other close operation would
    // close the window without going through Cancel.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    getRootPane().setDoubleBuffered(true);

    // topPanel and its layout must exist before the two create methods run, because both add
    // components to topPanel through topPanelLayout.
    topPanel       = new JPanel();
    topPanelLayout = new GridBagLayout();
    topPanel.setLayout(topPanelLayout);
    topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    topPanel.setDoubleBuffered(true);
    getContentPane().add(topPanel, BorderLayout.CENTER);
    
    // The component panel is built first, but placement depends only on gridy. The button panel's
    // row 4 is below the checkbox on row 3.
    createComponentPanel();
    createButtonPanel();
    updateCounts();

    // The same dialog is passed as owner and as source. Each adapter acts only through its dialog
    // field.
    addWindowListener(new WindowAdaptr(this, this));
    addKeyListener(new KeyAdaptr(this, this));
  }

  /**
   * Creates the primary component panels for this JDialog.
   */
  protected void createComponentPanel() {
    logMgr.entry(4, "PartitionStripeDialog.createComponentPanel() called...");

    // GridBagLayout.setConstraints stores a copy, so this one object is reused for every
    // component. Each block reassigns every field, because a value left from the previous
    // component would carry over to the next one.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    GridBagLayout subPanelLayout = new GridBagLayout();
    JPanel    subPanel       = new JPanel(subPanelLayout);
    subPanel.setDoubleBuffered(true);
    subPanel.setBorder(BorderFactory.createTitledBorder(sizeGroupBoxText));

    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 0;
    // The group box spans every column of row 0, and with weightx 1 and HORIZONTAL fill it
    // stretches to the dialog's width.
    gridBagConstraints.gridwidth  = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 1;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor     = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets     = new Insets(0, 0, 0, 0);
    topPanelLayout.setConstraints(subPanel, gridBagConstraints);
    topPanel.add(subPanel);
    
    // Create a subpanel for all items dealing with partition size.  This will
    // let us easily assign just those items to a group box and visually
    // separate the "partition size" aspect of partitioning from the other
    // aspects.
    
    ButtonGroup sizeButtonGroup = new ButtonGroup();

    // Add a label explaining the possible number of partitions.
    numPartLabel = new JLabel(numPartitionsLabelText + plusRemainderLabelText);
    // Column 3 holds the bold partition counts on rows 1 to 4, and this heading sits above them.
    // Starting the heading at column 3 keeps it aligned with the counts.
    gridBagConstraints.gridx      = 3;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 1;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 20, 5, 10);
    subPanelLayout.setConstraints(numPartLabel, gridBagConstraints);
    subPanel.add(numPartLabel);

    // Add a radio button for maximum sized partitions
    maxRadioButton = new JRadioButton(maxRadioButtonText);
    // "As Large As Possible" starts selected, which is why the user-defined field and the GB label
    // start disabled.
    maxRadioButton.setSelected(true);
    maxRadioButton.addActionListener(this);
    maxRadioButton.setActionCommand(maxRadioButtonACS);
    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 1;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 10, 10, 0);
    subPanelLayout.setConstraints(maxRadioButton, gridBagConstraints);
    subPanel.add(maxRadioButton);
    sizeButtonGroup.add(maxRadioButton);
    
    // Add a label for number of maximum sized partitions
    maxNumLabel = new JLabel("999");
    // The new font keeps the label's current font name and size and changes only the style to
    // bold.
    maxNumLabel.setFont(new Font(maxNumLabel.getFont().getName(), Font.BOLD, maxNumLabel.getFont().getSize()));
    gridBagConstraints.gridx      = 3;
    gridBagConstraints.gridy      = 1;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 20, 10, 10);
    subPanelLayout.setConstraints(maxNumLabel, gridBagConstraints);
    subPanel.add(maxNumLabel);
    
    // Add a radio button for 8 GB partitions
    eightGBRadioButton = new JRadioButton(eightGBRadioButtonText);
    eightGBRadioButton.addActionListener(this);
    eightGBRadioButton.setActionCommand(eightGBRadioButtonACS);
    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 2;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 10, 10, 0);
    subPanelLayout.setConstraints(eightGBRadioButton, gridBagConstraints);
    subPanel.add(eightGBRadioButton);
    sizeButtonGroup.add(eightGBRadioButton);
    
    // Add a label for number of 8 GB partitions
    eightNumLabel = new JLabel("999");
    eightNumLabel.setFont(new Font(eightNumLabel.getFont().getName(), Font.BOLD, eightNumLabel.getFont().getSize()));
    gridBagConstraints.gridx      = 3;
    gridBagConstraints.gridy      = 2;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 20, 10, 10);
    subPanelLayout.setConstraints(eightNumLabel, gridBagConstraints);
    subPanel.add(eightNumLabel);
    
    // Add a radio button for 4 GB partitions
    fourGBRadioButton = new JRadioButton(fourGBRadioButtonText);
    fourGBRadioButton.addActionListener(this);
    fourGBRadioButton.setActionCommand(fourGBRadioButtonACS);
    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 3;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 10, 10, 0);
    subPanelLayout.setConstraints(fourGBRadioButton, gridBagConstraints);
    subPanel.add(fourGBRadioButton);
    sizeButtonGroup.add(fourGBRadioButton);

    // Add a label for number of 4 GB partitions
    fourNumLabel = new JLabel("999");
    fourNumLabel.setFont(new Font(fourNumLabel.getFont().getName(), Font.BOLD, fourNumLabel.getFont().getSize()));
    gridBagConstraints.gridx      = 3;
    gridBagConstraints.gridy      = 3;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 20, 10, 10);
    subPanelLayout.setConstraints(fourNumLabel, gridBagConstraints);
    subPanel.add(fourNumLabel);

    // Add a radio button for "user defined" size partitions
    userDefinedRadioButton = new JRadioButton(userDefinedRadioButtonText);
    userDefinedRadioButton.addActionListener(this);
    userDefinedRadioButton.setActionCommand(userDefinedRadioButtonACS);
    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 4;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 10, 10, 10);
    subPanelLayout.setConstraints(userDefinedRadioButton, gridBagConstraints);
    subPanel.add(userDefinedRadioButton);
    sizeButtonGroup.add(userDefinedRadioButton);

    // Add controls for user defined partition size: text entry and GB label
    userDefinedTextField = new JTextField();
    // The field starts disabled because the default selection is the maximum size.
    // processUserDefinedEvent enables it.
    userDefinedTextField.setEnabled(false);
    // A JTextField built with no columns and no text has almost no preferred width, so it gets a
    // fixed size.
    userDefinedTextField.setPreferredSize(new Dimension(100, 25));
    gridBagConstraints.gridx      = 1;
    gridBagConstraints.gridy      = 4;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 0, 10, 10);
    subPanelLayout.setConstraints(userDefinedTextField, gridBagConstraints);
    subPanel.add(userDefinedTextField);
    // the user-defined count follows the number typed
    userDefinedTextField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) { updateCounts(); }
      public void removeUpdate(DocumentEvent e) { updateCounts(); }
      public void changedUpdate(DocumentEvent e) { updateCounts(); }
    });

    gbLabel = new JLabel(gbLabelText);
    gbLabel.setEnabled(false);
    gridBagConstraints.gridx      = 2;
    gridBagConstraints.gridy      = 4;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 0, 10, 10);
    subPanelLayout.setConstraints(gbLabel, gridBagConstraints);
    subPanel.add(gbLabel);
    
    // Add a label for number of "user defined" partitions
    userDefinedLabel = new JLabel("999");
    userDefinedLabel.setFont(new Font(userDefinedLabel.getFont().getName(), Font.BOLD, userDefinedLabel.getFont().getSize()));
    gridBagConstraints.gridx      = 3;
    gridBagConstraints.gridy      = 4;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 20, 10, 10);
    subPanelLayout.setConstraints(userDefinedLabel, gridBagConstraints);
    subPanel.add(userDefinedLabel);

    // Add a label for the volume name
    JLabel volumeLabel = new JLabel(volumeLabelText);
    // topPanel rows are 0 for the size group, 2 for the volume name, 3 for the checkbox and 4 for
    // the buttons. GridBagLayout gives the unused row 1 no height.
    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 2;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.NONE;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(10, 5, 10, 10);
    topPanelLayout.setConstraints(volumeLabel, gridBagConstraints);
    topPanel.add(volumeLabel);

    // Add a textfield for the volume name
    volumeTextField = new JTextField(volumeTextFieldText);
    gridBagConstraints.gridx      = 1;
    gridBagConstraints.gridy      = 2;
    gridBagConstraints.gridwidth  = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = 1;
    // The name field takes all remaining width to the right of its label.
    gridBagConstraints.weightx    = 1;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(10, 0, 10, 0);
    topPanelLayout.setConstraints(volumeTextField, gridBagConstraints);
    topPanel.add(volumeTextField);

    // Add the remainder checkbox
    remainderCheckBox = new JCheckBox(remainderCheckBoxText);
    // The checkbox fires an action on every toggle, and processRemainderEvent reads its state
    // after the change.
    remainderCheckBox.addActionListener(this);
    remainderCheckBox.setActionCommand(remainderCheckBoxACS);
    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 3;
    gridBagConstraints.gridwidth  = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 1;
    gridBagConstraints.weighty    = 0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor     = GridBagConstraints.WEST;
    gridBagConstraints.insets     = new Insets(0, 5, 10, 0);
    topPanelLayout.setConstraints(remainderCheckBox, gridBagConstraints);
    topPanel.add(remainderCheckBox);
  }

  /**
   * Creates the button panels for this JDialog.
   */
  protected void createButtonPanel() {
    logMgr.entry(4, "PartitionStripeDialog.createButtonPanel() called...");

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    
    // Add the button panel to contain the control buttons: "OK", "Cancel", "Help"
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
    buttonPanel.setDoubleBuffered(true);
    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 4;
    gridBagConstraints.gridwidth  = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor     = GridBagConstraints.NORTHWEST;
    // Only this panel has weighty 1 and fill BOTH, so it takes all spare vertical space and the
    // rows above stay at their preferred height.
    gridBagConstraints.fill       = GridBagConstraints.BOTH;
    gridBagConstraints.weightx    = 1.0;
    gridBagConstraints.weighty    = 1.0;
    // FlowLayout puts its 10 pixel hgap after the last button as well as between buttons. The -10
    // right inset pulls the panel out by that amount, so the rightmost button lines up with the 10
    // pixel border of topPanel.
    gridBagConstraints.insets     = new Insets(0, 0, 0, -10);
    topPanelLayout.setConstraints(buttonPanel, gridBagConstraints);
    topPanel.add(buttonPanel);
    
    // Create three buttons: OK, Cancel, Help
    okButton = new JButton(okButtonText);
    // Zero margins leave the whole fixed 80x25 size for the button text.
    okButton.setMargin(new Insets(0, 0, 0, 0));
    okButton.setActionCommand(okButtonACS);
    okButton.addActionListener(this);
    buttonPanel.add(okButton);
    
    cancelButton = new JButton(cancelButtonText);
    cancelButton.setMargin(new Insets(0, 0, 0, 0));
    cancelButton.setActionCommand(cancelButtonACS);
    cancelButton.addActionListener(this); 
    buttonPanel.add(cancelButton);
    
    helpButton = new JButton(helpButtonText);
    // Only Help has a mnemonic. Enter and Escape act as OK and Cancel through KeyAdaptr.
    helpButton.setMnemonic('H');
    helpButton.setMargin(new Insets(0, 0, 0, 0));
    helpButton.setActionCommand(helpButtonACS);
    helpButton.addActionListener(this); 
    buttonPanel.add(helpButton);
    
    // Give all buttons in the panel the same size
    Dimension buttonDim = new Dimension(80, 25);
    driveUtilityFrame.resizeButtons(this, buttonPanel, buttonDim);    
  }
  
  /**
   * Brings up the dialog for this JDialog.
   *
   * @param givenFlag Boolean flag to indicate we should show the dialog.
   */
  public void setVisible(boolean givenFlag) {
    logMgr.entry(4, "PartitionStripeDialog.setVisible() called...");

    // Packing and centering happen only when the dialog goes from hidden to shown. A repeated
    // setVisible(true) on a showing dialog keeps the user's position. pack() also replaces the
    // 640x480 set in the constructor with the preferred size.
    if (givenFlag && !isShowing()) {
      pack();
      // When parentFrame is null, Swing centers the dialog on the screen instead.
      setLocationRelativeTo(parentFrame);
    }
    
    // This call comes last so the dialog first appears at its packed size and centered location.
    super.setVisible(givenFlag);
  }
   
  /**
   * Standard ActionListener hook.
   *
   * @param actionEvent The ActionEvent to be handled.
   */
  public void actionPerformed(ActionEvent actionEvent) {
    // Get the Action Command String, then vector off of that.
    String actionCommand = actionEvent.getActionCommand();

    logMgr.entry(4, "PartitionStripeDialog.actionPerformed() called w/ACS = " + actionCommand);

    // Dispatch relies on each ACS constant being distinct. A command that matches none of them is
    // logged and then ignored.
    if (actionCommand.equals(maxRadioButtonACS))
      processMaxSizeEvent(actionEvent);
    else if (actionCommand.equals(eightGBRadioButtonACS))
      processEightGBEvent(actionEvent);
    else if (actionCommand.equals(fourGBRadioButtonACS))
      processFourGBEvent(actionEvent);
    else if (actionCommand.equals(userDefinedRadioButtonACS))
      processUserDefinedEvent(actionEvent);
    else if (actionCommand.equals(remainderCheckBoxACS))
      processRemainderEvent(actionEvent);
    else if (actionCommand.equals(okButtonACS))
      processOkEvent(actionEvent);
    else if (actionCommand.equals(cancelButtonACS))
      processCancelEvent(actionEvent);
    else if (actionCommand.equals(helpButtonACS))
      processHelpEvent(actionEvent);
  }  

  /**
   * Standard ActionEvent handler for mouse clicks on the "maximum partition size"
   * radio button.
   *
   * @param actionEvent The ActionEvent to be handled.
   */
  protected void processMaxSizeEvent(ActionEvent actionEvent) {
    logMgr.entry(4, "PartitionStripeDialog.processMaxSizeEvent() called...");

    // Disable text entry and labels/etc for "user defined" size of partition
    userDefinedTextField.setText("");
    // The field and its GB label are always enabled or disabled together.
    userDefinedTextField.setEnabled(false);
    gbLabel.setEnabled(false);
  }  

  /**
   * Standard ActionEvent handler for mouse clicks on the "8 gigabyte partition size"
   * radio button.
   *
   * @param actionEvent The ActionEvent to be handled.
   */
  protected void processEightGBEvent(ActionEvent actionEvent) {
    logMgr.entry(4, "PartitionStripeDialog.processEightGBEvent() called...");

    // Disable text entry and labels/etc for "user defined" size of partition
    userDefinedTextField.setText("");
    userDefinedTextField.setEnabled(false);
    gbLabel.setEnabled(false);
  }  

  /**
   * Standard ActionEvent handler for mouse clicks on the "4 gigabyte partition size"
   * radio button.
   *
   * @param actionEvent The ActionEvent to be handled.
   */
  protected void processFourGBEvent(ActionEvent actionEvent) {
    logMgr.entry(4, "PartitionStripeDialog.processFourGBEvent() called...");

    // Disable text entry and labels/etc for "user defined" size of partition
    userDefinedTextField.setText("");
    userDefinedTextField.setEnabled(false);
    gbLabel.setEnabled(false);
  }  

  /**
   * Standard ActionEvent handler for mouse clicks on the "user defined partition size"
   * radio button.
   *
   * @param actionEvent The ActionEvent to be handled.
   */
  protected void processUserDefinedEvent(ActionEvent actionEvent) {
    logMgr.entry(4, "PartitionStripeDialog.processUserDefinedEvent() called...");

    // Enable text entry and labels/etc for "user defined" size of partition
    userDefinedTextField.setEnabled(true);
    gbLabel.setEnabled(true);
  }  

  /**
   * Standard ActionEvent handler for mouse clicks on the "mark remainder as unused"
   * checkbox.
   *
   * @param actionEvent The ActionEvent to be handled.
   */
  protected void processRemainderEvent(ActionEvent actionEvent) {
    logMgr.entry(4, "PartitionStripeDialog.processRemainderEvent() called...");

    // With the remainder marked unused, the heading drops the "(incl. Remainder)" suffix. The
    // suffix is shown again when the box is cleared. The initial text at construction matches the
    // unchecked state.
    if (remainderCheckBox.isSelected())
      numPartLabel.setText(numPartitionsLabelText);
    else
      numPartLabel.setText(numPartitionsLabelText + plusRemainderLabelText);
    updateCounts();
  }  

  /**
   * Shows in each row the number of volumes that its size would create on the selected drives.
   */
  protected void updateCounts() {
    maxNumLabel.setText(countText(null));
    eightNumLabel.setText(countText(eightGB));
    fourNumLabel.setText(countText(fourGB));
    userDefinedLabel.setText(countText(userDefinedTextField.getText()));
  }

  /**
   * The number of volumes that the size would create on the selected drives (a stripe over them
   * together), empty when the size is not a whole number of gigabytes.
   */
  protected String countText(String size) {
    long sizeGB = sizeInGigabytes(size);
    if (sizeGB < 0)
      return "";

    long count = 0;
    long stripeBytes = 0;
    Enumeration e = driveUtilityFrame.getDriveUtilitySelectionManager().getSelectionList().elements();
    Vector counted = new Vector();
    while (e.hasMoreElements()) {
      DriveUtilitySelection selection = (DriveUtilitySelection)e.nextElement();
      DriveUtilityNode node = (DriveUtilityNode)selection.getNode().getUserObject();
      int type = node.getNodeType();
      boolean drive = type == DriveUtilityInterface.DEVICE_TYPE_HDD || type == DriveUtilityInterface.DEVICE_TYPE_HDD_FC
        || type == DriveUtilityInterface.DEVICE_TYPE_RAID || type == DriveUtilityInterface.DEVICE_TYPE_LUN
        || type == DriveUtilityInterface.DEVICE_TYPE_LUN_FC;
      if (!selection.isSelected() || !drive || counted.contains(Long.valueOf(node.getBusAddress())))
        continue;
      counted.addElement(Long.valueOf(node.getBusAddress()));

      long bytes = DriveUtilityFrame.capacityInBytes(node.getCapacity(), node.getSectorSize());
      long driveCount = volumeCount(bytes, sizeGB, remainderCheckBox.isSelected());
      // a partition is refused when no volume fits on one of its drives
      if (driveCount == 0 && !isStripe())
        return "0";
      count += driveCount;
      stripeBytes += bytes;
    }
    return String.valueOf(isStripe() ? volumeCount(stripeBytes, sizeGB, remainderCheckBox.isSelected()) : count);
  }

  /**
   * The size of the volumes in gigabytes: 0 for null (as large as possible), -1 when it is not a
   * positive whole number. The library reads the sizes sent to it by this rule too.
   */
  public static long sizeInGigabytes(String size) {
    if (size == null)
      return 0;
    try {
      long sizeGB = Long.parseLong(size.trim());
      return sizeGB > 0 ? sizeGB : -1;
    }
    catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * The number of volumes a partition or stripe of the capacity gets: as many of sizeGB gigabytes
   * as fit (one volume for sizeGB 0, as large as possible), plus one for what is left unless the
   * remainder is marked unused; 0 when not one fits. The library makes the volumes by this rule.
   */
  public static long volumeCount(long capacityInBytes, long sizeGB, boolean remainderUnused) {
    if (sizeGB == 0)
      return 1;
    long count = capacityInBytes / (sizeGB * gigabyte);
    if (count > 0 && capacityInBytes % (sizeGB * gigabyte) > 0 && !remainderUnused)
      count++;
    return count;
  }

  /** Whether the dialog was opened for a stripe, told by its title. */
  protected boolean isStripe() {
    return getTitle().equals(DriveUtilityViewFrame.stripeTitle);
  }

  /**
   * Handles ActionEvents from "OK" button.
   *
   * @param actionEvent The ActionEvent to be handled.
   */
  protected void processOkEvent(ActionEvent actionEvent) {
    logMgr.entry(4, "PartitionStripeDialog.processOkEvent() called...");
    
    // The dialog is hidden first, through the overridden setVisible so the hide is logged. dispose
    // then releases the window's native resources. The request sent is the one the dialog was
    // opened for, with the name, the size chosen and the remainder choice.
    setVisible(false);
    String size = eightGBRadioButton.isSelected() ? eightGB : fourGBRadioButton.isSelected() ? fourGB
      : userDefinedRadioButton.isSelected() ? userDefinedTextField.getText() : null;
    if (isStripe())
      driveUtilityFrame.getDriveUtilityInterface().sendStripeRequest(volumeTextField.getText(), size, remainderCheckBox.isSelected());
    else
      driveUtilityFrame.getDriveUtilityInterface().sendPartitionRequest(volumeTextField.getText(), size, remainderCheckBox.isSelected());
    dispose();
  }  

  /**
   * Handles ActionEvents from "Cancel" button.
   *
   * @param actionEvent The ActionEvent to be handled.
   */
  protected void processCancelEvent(ActionEvent actionEvent) {
    logMgr.entry(4, "PartitionStripeDialog.processCancelEvent() called...");

    // This follows the same hide-then-dispose order as OK, and the window's X also ends up here.
    setVisible(false);
    dispose();
  }  
  
  /**
   * Handles ActionEvents from "Help" button.
   *
   * @param actionEvent The ActionEvent to be handled.
   */
  protected void processHelpEvent(ActionEvent actionEvent) {
    logMgr.entry(4, "PartitionStripeDialog.processHelpEvent() called...");

    // Showing help does not close or hide this dialog.
    driveUtilityFrame.displayHelp(HelpFrame.partitionStripeHTML);
  }

  /******************************************************************************
   *                             KeyAdaptr                                      *
   *                            KeyAdapter Class                                *
   ******************************************************************************/
  public static class KeyAdaptr extends KeyAdapter {
    private PartitionStripeDialog dialog = null;
    private final PartitionStripeDialog ownerDialog;
    
    /**
     * Constructs a new KeyAdaptr object to handle KeyEvents from the 
     * PartitionStripeDialog.
     * @param givenOwner    The PartitionStripeDialog owning this adapter.
     * @param givenDialog   The PartitionStripeDialog generating the KeyEvents.
     */
    public KeyAdaptr(PartitionStripeDialog givenOwner, PartitionStripeDialog givenDialog) {
      // Remember params
      this.ownerDialog = givenOwner;
      // keyPressed reads the text field and buttons through this reference, so it must be the
      // dialog the listener was added to.
      this.dialog  = givenDialog;
    }

    /**
     * Called when a key is pressed.  Used to handle the Enter key as a
     * shortcut for clicking the OK JButton and the Escape key as a shortcut
     * for clicking the Cancel JButton.
     *
     * @param keyEvent The KeyEvent generated.
     */     
    public void keyPressed(KeyEvent keyEvent) {
      // Check KeyEvent to see whether they have hit "Enter"
      if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
        // Do NOT process the event if the user-defined text is enabled and has focus
        if (!(dialog.userDefinedTextField.isEnabled() && dialog.userDefinedTextField.hasFocus())) {
          // Simulate the desired JButton click
         dialog.okButton.doClick(); 
        }
      }
      // Check KeyEvent to see whether they have hit "Escape"
      else if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
        // Simulate the desired JButton click
       dialog.cancelButton.doClick(); 
      }     
    }
  }
  
  
  /******************************************************************************
   *                             WindowAdaptr                                   *
   *                          WindowAdapter Class                               *
   ******************************************************************************/
  public static class WindowAdaptr extends WindowAdapter {
    /**
     * windowClosing reads the button through this reference, so it must be the dialog the listener
     * was added to.
     */
    protected PartitionStripeDialog dialog = null;
    private final PartitionStripeDialog ownerDialog;
    
    /**
     * Constructs a new WindowAdaptr object to handle WindowEvents from the 
     * PartitionStripeDialog.
     * @param givenOwner  The PartitionStripeDialog owning this adapter.
     * @param givenDialog The PartitionStripeDialog generating the WindowEvents.
     */
    public WindowAdaptr(PartitionStripeDialog givenOwner, PartitionStripeDialog givenDialog) {
      // Remember params
      this.ownerDialog = givenOwner;
      this.dialog = givenDialog;
    }

    /**
     * Called when the dialog box is closed.  Used only to handle the
     * desire to treat the X in the upper right of the window as a shortcut
     * for clicking the "Cancel" JButton.
     *
     * @param windowEvent The WindowEvent generated.
     */     
    public void windowClosing(WindowEvent windowEvent) {
      // Simulate the desired JButton click
      dialog.cancelButton.doClick(); 
    }
  }
}
