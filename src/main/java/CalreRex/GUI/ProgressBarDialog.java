package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * <p>Description: Avid Progress Bar Dialog Class</p>
 */
public class ProgressBarDialog extends JDialog implements ActionListener {
  /**
   * The result stays DLG_RESULT_CLOSE unless Cancel is clicked.
   */
  public static int DLG_RESULT_CLOSE = 0;
  public static int DLG_RESULT_CANCEL = 1;
  protected int dlgResult = DLG_RESULT_CLOSE;

  // button style: 0 = close, 1 = close and cancel, 3 = cancel
  protected int dlgStyle = 1;

  protected DriveUtilityFrame driveUtilityFrame = null;
  protected LogManager logMgr = null;

  protected int minimum = 0;
  protected int maximum = 100;
  protected int current = 0;
  protected int orientation = SwingConstants.HORIZONTAL;
  protected int style = ProgressBarPanel.PROGRESSBAR_STYLE_PROGRESSIVE;
  protected boolean border = true;
  protected boolean string = true;

  protected ProgressBarPanel progressBarPanel = null;
  protected JPanel topPanel = null;
  protected JPanel buttonPanel = null;
  protected JLabel messageLabel = null;

  protected JButton cancelButton = null;
  protected JButton closeButton = null;
  protected JButton helpButton = null;

  protected Timer progressBarTimer = null;

  private String initialMsg = "Pending Progress Message...";
  private String cancelButtonTxt = "Cancel";
  private String closeButtonTxt = "Close";
  private String helpButtonTxt = "Help";

  private final String cancelButtonCmd = "cancel";
  private final String closeButtonCmd = "close";
  private final String helpButtonCmd = "help";

  public static final long serialVersionUID = 0L;


  /**
   * The style this dialog was built with or last set to.
   */
  public int getStyle() {
      return dlgStyle;
  }


  public ProgressBarDialog(String title) {
      // No parent, modal, range 0 to 100 starting at 0, horizontal, with close and cancel buttons.
      this(null, title, true, 0, 100, 0, SwingConstants.HORIZONTAL, true, true, ProgressBarPanel.PROGRESSBAR_STYLE_PROGRESSIVE, 1);
  }


  public ProgressBarDialog(Frame frameParent, String title, boolean isModal, int minimum, int maximum, int current,
                           int orientation, boolean border, boolean string, int style, int dlgStyle) {
    super(frameParent, title, isModal);

    driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
    logMgr = driveUtilityFrame.getLogManager();
    logMgr.entry(4, "ProgressBarDialog constructor called...");

    this.minimum = minimum;
    this.maximum = maximum;
    this.current = current;
    this.orientation = orientation;
    this.border = border;
    this.string = string;
    this.style = style;
    this.dlgStyle = dlgStyle;

    // set the frame size and location
    setSize(640, 480);
    setResizable(false);
    // disable the close event control - the WindowAdapter handles the windowClosing event
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout());
    getRootPane().setDoubleBuffered(true);
    addWindowListener(new WinAdapter(this, this));
    addKeyListener(new KeyAdaptr(this, this));

    // Set dialog parameters
    createComponents();

    // The timer used to bob the indeterminate progress bar.
    progressBarTimer = new Timer(250, this); // call me back every 250 msecs

  } // end ProgressBarDialog constructor


  protected void finalize() throws Throwable {
    logMgr.entry(4, "ProgressBarDialog.finalize() called...");

    super.finalize();
  }


  // creates the primary visible components of the dialog
  private void createComponents() {
    logMgr.entry(4, "ProgressBarDialog.createComponents() called...");

    // used as main panel's layout manager
    GridBagLayout gridbag = new GridBagLayout();
    // used by gridbag to layout individual components
    GridBagConstraints gbc = new GridBagConstraints();

    // create the main panel and give it a GridBagLayout layout manager
    topPanel = new JPanel();
    topPanel.setLayout(gridbag);
    topPanel.setBorder(new EmptyBorder(12, 12, 11, 11));
    topPanel.setDoubleBuffered(true);
    getContentPane().add(topPanel, BorderLayout.CENTER);

    int gridyPos = 0;

    // Instantiate Progress Message Label
    messageLabel = new JLabel(initialMsg);
    // Only the width matters here; the height is whatever the label reports before layout.
    messageLabel.setMinimumSize(new Dimension(150, messageLabel.getSize().height));
    // Progress Message Label Constraints
    gbc.gridx = 0; // base column position of component (0-n)
    gbc.gridy = gridyPos; // base row position of component (0-n)
    gbc.gridwidth = 1; // component width in # of columns (0 = remainder, 1-n = actual)
    gbc.gridheight = 1; // component height in # of rows (0 = remainder, 1-n = actual)
    gbc.anchor = GridBagConstraints.WEST; // left justification in horizontal cell
    gbc.fill = GridBagConstraints.HORIZONTAL; // fill horizontal cell space
    gbc.weightx = 1.0; // horizontal % of cell space for column - used only for grow
    gbc.weighty = 0.0; // vertical % of cell space for row - used only for grow
    gbc.insets = new Insets(0, 0, 11, 0);
    gridbag.setConstraints(messageLabel, gbc);
    topPanel.add(messageLabel);
    gridyPos++;

    // The instance of our custom progress bar panel class
    progressBarPanel = new ProgressBarPanel(minimum, maximum, current, orientation, border, string, style);

    // tweak to make mac os x bar show the same across all platforms
    String strOS = System.getProperty("os.name");
    // Exact match on the os.name value; only the height changes, the preferred width is kept.
    if (strOS.equals("Mac OS X")) {
      progressBarPanel.setPreferredSize(new Dimension(progressBarPanel.getPreferredSize().width, 30));
    }
    else {
      progressBarPanel.setPreferredSize(new Dimension(progressBarPanel.getPreferredSize().width, 25));
    }

    // Progress Bar Panel Constraints
    gbc.gridx = 0; // base column position of component (0-n)
    gbc.gridy = gridyPos; // base row position of component (0-n)
    gbc.gridwidth = 1; // component width in # of columns (0 = remainder, 1-n = actual)
    gbc.gridheight = 1; // component height in # of rows (0 = remainder, 1-n = actual)
    gbc.anchor = GridBagConstraints.WEST; // left justification in horizontal cell
    gbc.fill = GridBagConstraints.HORIZONTAL; // fill horizontal cell space
    gbc.weightx = 1.0; // horizontal % of cell space for column - used only for grow
    gbc.weighty = 0.0; // vertical % of cell space for row - used only for grow
    gbc.insets = new Insets(0, 0, 11, 0);
    gridbag.setConstraints(progressBarPanel, gbc);
    topPanel.add(progressBarPanel);
    gridyPos++;

    // Create button panel - using flow layout for buttons which
    // will be anchored to the right edge of the parent container when
    // added to a gridbag-constrained panel.
    // The horizontal and vertical gaps are also controlled here
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
    buttonPanel.setDoubleBuffered(true);
    // Button Panel Constraints
    gbc.gridx = 0; // base column position of component (0-n)
    gbc.gridy = gridyPos; // base row position of component (0-n)
    gbc.gridwidth = GridBagConstraints.REMAINDER; // component width in # of columns (0 = remainder, 1-n = actual)
    gbc.gridheight = 1; // component height in # of rows (0 = remainder, 1-n = actual)
    gbc.anchor = GridBagConstraints.WEST; // left justification in horizontal cell
    gbc.fill = GridBagConstraints.HORIZONTAL; // fill horizontal cell space
    gbc.weightx = 1.0; // horizontal % of cell space for column - used only for grow
    gbc.weighty = 0.0; // vertical % of cell space for row - used only for grow
    // The negative right inset offsets the 10 px gap FlowLayout leaves after the last button, so
    // the buttons line up with the right edge of the rows above.
    gbc.insets = new Insets(0, 0, 11, -10);
    gridbag.setConstraints(buttonPanel, gbc);
    topPanel.add(buttonPanel);

    // Instantiate Close Button (both buttons are built, so that setStyle can show either)
    closeButton = new JButton(closeButtonTxt);
    closeButton.setMnemonic(KeyEvent.VK_C);
    closeButton.setMargin(new Insets(0, 0, 0, 0));

    closeButton.setActionCommand(closeButtonCmd);
    closeButton.addActionListener(this);

    buttonPanel.add(closeButton);

    // Instantiate Cancel Button
    cancelButton = new JButton(cancelButtonTxt);
    cancelButton.setMargin(new Insets(0, 0, 0, 0));

    cancelButton.setActionCommand(cancelButtonCmd);
    cancelButton.addActionListener(this);

    buttonPanel.add(cancelButton);

    // Help Button
    helpButton = new JButton(helpButtonTxt);
    helpButton.setMargin(new Insets(0, 0, 0, 0));
    helpButton.setMnemonic(KeyEvent.VK_H);

    helpButton.setActionCommand(helpButtonCmd);
    helpButton.addActionListener(this);

    buttonPanel.add(helpButton);

    // Set the button sizes after adding them to the panel
    Dimension buttonSize = new Dimension(80, 25);
    // Must come after the buttons are added, since it works on the panel's contents.
    driveUtilityFrame.resizeButtons(this, buttonPanel, buttonSize);

    // keep the buttons of this dialog's style
    setStyle(dlgStyle);

  } // end createComponents() method


  /**
   * Sets the button style of the dialog, rearranging the close and
   * cancel buttons accordingly.
   *
   */
  public void setStyle(int dlgStyle) {
    // Re-adding at index 0 and 1 keeps Close before Cancel and Help last. A style other than 0, 1
    // or 3 removes both and adds neither.
    logMgr.entry(4, "ProgressBarDialog.setStyle() called...");

    // remove any close, cancel buttons
    buttonPanel.remove(closeButton);
    buttonPanel.remove(cancelButton);

    // add as needed both for specified style and the order
    if (dlgStyle == 0) {                // add close only
      buttonPanel.add(closeButton, 0);  // first button
    }
    else if (dlgStyle == 3) {           // add cancel only
      buttonPanel.add(cancelButton, 0); // first button
    }
    else if (dlgStyle == 1) {           // add close and cancel
      buttonPanel.add(closeButton, 0);      // first button
      buttonPanel.add(cancelButton, 1);     // second button
    }

    this.dlgStyle = dlgStyle;

  } // end setStyle() method


  public void setVisible(boolean isVisible) {
    logMgr.entry(4, "ProgressBarDialog.setVisible() called...");

    // Pack and centre only on the first show, so a dialog that is already showing is not moved.
    if ((!isShowing()) && (isVisible)) {
      // size the dialog to fit all of its components
      pack();
      // and set its initial location to be centered on the parent (specified)
      setLocationRelativeTo(getParent());
    }

    // The timer must start before super.setVisible(true), because that call blocks until a modal
    // dialog is hidden.
    if (isVisible) {
      // set the initial Indeterminate progress bar value
      initBobbingValue();

      // start timer before showing
      progressBarTimer.start();
    }
    else {
      // stop timer before hiding
      progressBarTimer.stop();
    }

    super.setVisible(isVisible);

  } // end setVisible() method


  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent e) {
    String actionCmdStr = e.getActionCommand();
    logMgr.entry(4, "ProgressBarDialog.actionPerformed() called w/ACS = " + actionCmdStr);

    // Checked first because the timer's action command is null by default, and the string compares
    // below would throw on it.
    if (e.getSource() == progressBarTimer) {
       setValue(-1); // advances the indeterminate progress bar

       return;
    }

    if (actionCmdStr.equals(closeButtonCmd)) {
       processCloseEvent(e);
    }
    else if (actionCmdStr.equals(cancelButtonCmd)) {
       processCancelEvent(e);
    }
    else if (actionCmdStr.equals(helpButtonCmd)) {
       processHelpEvent(e);
    }

  } // end actionPerformed(ActionEvent e) method


  // Perform any button-specific user requirements
  private void processCloseEvent(ActionEvent event) {
    logMgr.entry(4, "ProgressBarDialog.processCloseEvent() called...");

    // Set before cleanup so a caller blocked in a modal setVisible(true) can read it through
    // getResult() once that returns.
    dlgResult = DLG_RESULT_CLOSE;
    cleanup();
  }


  // Perform any button-specific user requirements
  private void processCancelEvent(ActionEvent event) {
    logMgr.entry(4, "ProgressBarDialog.processCancelEvent() called...");

    dlgResult = DLG_RESULT_CANCEL;
    cleanup();
  }


  // perform standard cleanup before hiding the dialog
  private void cleanup() {
    logMgr.entry(4, "ProgressBarDialog.cleanup() called...");

    // Hiding goes through the overridden setVisible, so the timer stops before the dialog is
    // disposed.
    setVisible(false);
    dispose();
  }


  // Displays the help text
  private void processHelpEvent(ActionEvent event) {
    logMgr.entry(4, "ProgressBarDialog.processHelpEvent() called...");

    driveUtilityFrame.displayHelp(HelpFrame.progressBarHTML);
  }


  /**
   * Sets the message text to be displayed
   *
   * @param msg message text
   */
  public void setMessage(String msg) {
    logMgr.entry(4, "ProgressBarDialog.setMessage() called...");

    messageLabel.setText(msg);
    // Re-fits the dialog to the new message width.
    pack();
  }


  /**
   * Gets the message text being displayed
   *
   * @return String - current message text
   */
  public String getMessage() {
    logMgr.entry(4, "ProgressBarDialog.getMessage() called...");

    return messageLabel.getText();
  }


  /**
   * Sets the minimum progress value.
   *
   * @param min the new minimum progress value
   */
  public void setMinimum(int min) {
    logMgr.entry(4, "ProgressBarDialog.setMinimum() called...");

    progressBarPanel.setMinimum(min);
  }


  /**
   * Returns the minimum progress value.
   *
   * @return int minimum progress value
   */
  public int getMinimum() {
    logMgr.entry(4, "ProgressBarDialog.getMinimum() called...");

    return progressBarPanel.getMinimum();
  }


  /**
   * Sets the maximum progress value.
   *
   * @param max the new maximum progress value
   */
  public void setMaximum(int max) {
    logMgr.entry(4, "ProgressBarDialog.setMaximum() called...");

    progressBarPanel.setMaximum(max);
  }


  /**
   * Returns the maximum progress value.
   *
   * @return int maximum progress value
   */
  public int getMaximum() {
    logMgr.entry(4, "ProgressBarDialog.getMaximum() called...");

    return progressBarPanel.getMaximum();
  }


  // Start the Indeterminate progress bar value
  protected void initBobbingValue() {
    logMgr.entry(4, "ProgressBarDialog.initBobbingValue() called...");

    progressBarPanel.initBobbingValue();
  }


  /**
   * Sets the progress value.
   *
   * @param value New progress value
   */
  public void setValue(int value) {
    logMgr.entry(4, "ProgressBarDialog.setValue() called...");

    progressBarPanel.setValue(value);
  }


  /**
   * Returns the current progress value.
   *
   * @return int Current progress value
   */
  public int getValue() {
    logMgr.entry(4, "ProgressBarDialog.getValue() called...");

    return progressBarPanel.getValue();
  }


  /**
   * Sets the progress bar's orientation to the newly provided value.
   *
   * @param newOrientation New progress bar orientation
   */
  public void setOrientation(int newOrientation) {
    logMgr.entry(4, "ProgressBarDialog.setOrientation() called...");

    progressBarPanel.setOrientation(newOrientation);
  }


  /**
   * Returns the progress bar's orientation.
   *
   * @return int Progress bar's orientation value
   */
  public int getOrientation() {
    logMgr.entry(4, "ProgressBarDialog.getOrientation() called...");

    return progressBarPanel.getOrientation();
  }


  /**
   * Set the painting of the progress bar's border
   *
   * @param b Enable progress bar's border painting
   */
  public void setBorderPainted(boolean b) {
    logMgr.entry(4, "ProgressBarDialog.setBorderPainted() called...");

    progressBarPanel.setBorderPainted(b);
  }


  /**
   * Return true if the border of the progress bar will be painted
   *
   * @return true if the border of the progress bar will be painted
   */
  public boolean isBorderPainted() {
    logMgr.entry(4, "ProgressBarDialog.isBorderPainted() called...");

    return progressBarPanel.isBorderPainted();
  }


  /**
   * Sets painting of string on progress bar
   *
   * @param b Enable painting of progress bar string
   */
  public void setStringPainted(boolean b) {
    logMgr.entry(4, "ProgressBarDialog.setStringPainted() called...");

    progressBarPanel.setStringPainted(b);
  }


  /**
   * Returns true if string is painted on progress bar
   *
   * @return true if progress bar string is painted
   */
  public boolean isStringPainted() {
    logMgr.entry(4, "ProgressBarDialog.isStringPainted() called...");

    return progressBarPanel.isStringPainted();
  }


  /**
   * Sets the progress bar string text
   *
   * @param s string to be displayed on progress bar
   */
  public void setString(String s) {
    logMgr.entry(4, "ProgressBarDialog.setString() called...");

    progressBarPanel.setString(s);
  }


  /**
   * Returns the progress bar string text
   *
   * @return String displayed on progress bar
   */
  public String getString() {
    logMgr.entry(4, "ProgressBarDialog.getString() called...");

    return progressBarPanel.getString();
  }


  /**
   * Returns the user-entered, dialog-specific result code
   *
   * @return user-entered, dialog-specific result code
   */
  public int getResult() {
    logMgr.entry(4, "ProgressBarDialog.getResult() called...");

    return dlgResult;
  }


  // key adapter class for this dlg
  public class KeyAdaptr extends KeyAdapter
  {
    private ProgressBarDialog dialog;

    public KeyAdaptr(ProgressBarDialog owner, ProgressBarDialog dialog)
    {
       this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e)
    {
       // allows the ESC key to act as a shortcut for the close or cancel button pressed event
       if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          if (dialog.dlgStyle == 0) {
             dialog.closeButton.doClick();  // generate a close button press event
          }
          else if ((dialog.dlgStyle == 3) ||
                   (dialog.dlgStyle == 1)) {
             dialog.cancelButton.doClick(); // generate a cancel button press event
          }
       }
       // allows the Return (Enter) key to act as a shortcut for the close or cancel button pressed
       // event, otherwise it generates a help button pressed event
       else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          // With style 1, Enter means Close, while Escape means Cancel.
          if (dialog.dlgStyle == 0) {
             dialog.closeButton.doClick();      // generate a close button press event
          }
          else if (dialog.dlgStyle == 3) {
             dialog.cancelButton.doClick();     // generate a cancel button press event
          }
          else if (dialog.dlgStyle == 1) {
             dialog.closeButton.doClick();      // generate a close button press event
          }
          // there is no close or cancel button to use
          else {
             // Any other style value falls through to Help.
             dialog.helpButton.doClick();       // generate a help button press event
          }
       }
       else {
          // Keys other than Escape and Enter are consumed.
          e.consume();                       // cancel the key pressed event
       }
    }
  }

  // window adapter class for this dlg
  public class WinAdapter extends WindowAdapter
  {
    private ProgressBarDialog dialog;

    public WinAdapter(ProgressBarDialog owner, ProgressBarDialog dialog)
    {
       this.dialog = dialog;
    }

    // allows the app to check against its own logic before permitting
    // or denying the event
    public void windowClosing(WindowEvent e)
    {
       // allows the window close event to act as a shortcut for the close or cancel button pressed event
       if ((dialog.dlgStyle == 0) ||
           (dialog.dlgStyle == 1)) {
          dialog.closeButton.doClick();     // generate a close button press event
       }
       else if (dialog.dlgStyle == 3) {
          dialog.cancelButton.doClick();    // generate a cancel button press event
       }
    }
  }

} // end class ProgressBarDialog
