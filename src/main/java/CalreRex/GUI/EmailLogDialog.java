package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Cursor;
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
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

// ---------------------------------------------------------------------------------------
/**
@class          EmailLogDialog
@brief          This class implements the Email Log dialog. The Email Log dialog will invoke methods
                in the MultiPartMessage class to actually send the email message. The Email Log dialog
                accesses the UserPreferencesBundle to provide default values.
@see            MultiPartMessage
@see            UserPreferencesBundle
 */
// ---------------------------------------------------------------------------------------
public class EmailLogDialog extends JDialog implements ActionListener {
	// ---------------------------------------------------------------------------------------
	// DATA MEMBERS
	// ---------------------------------------------------------------------------------------
	protected DriveUtilityFrame		driveUtilityFrame		= null;
	protected LogManager				logMgr					= null;
	protected Frame					parentFrame				= null;
	protected UserPreferencesBundle	userPrefBundle			= null;
	protected JPanel					topPanel				= null;
	protected GridBagLayout			topPanelLayout			= null;
	protected JTextField				recipientsTextField		= null;
	protected JTextField				senderTextField			= null;
	protected JTextField				smtpTextField			= null;
	protected JTextField				subjectTextField		= null;
	protected JTextField				fileTextField			= null;
	protected JButton					browseButton			= null;
	protected JButton					okButton				= null;
	protected JButton					cancelButton			= null;
	protected JButton					helpButton			= null;
	protected String					recipientsLabelText		= "Recipient E-mail Addresses:";
	protected String					senderLabelText			= "Sender E-mail Address:";
	protected String					smtpLabelText			= "Outgoing Mail (SMTP) Server:";
	protected String					subjectLabelText		= "E-mail Subject:";
	protected String					fileLabelText			= "File:";
	protected String					browseButtonText		= "Browse...";
	protected String					okButtonText			= "OK";
	protected String					cancelButtonText		= "Cancel";
	protected String					helpButtonText		= "Help";
	protected String					fileChooserTitle		= "Select File";
	protected String					fileChooserOkText		= "OK";
	protected final String			browseButtonACS		= "browse";
	protected final String			okButtonACS			= "ok";
	protected final String			cancelButtonACS		= "cancel";
	protected final String			helpButtonACS			= "help";
	protected String					errorLogPath			= "";
	protected String					errorLogName			= "";
	public static final long			serialVersionUID		= 0L;

	// ---------------------------------------------------------------------------------------
	/**
	@function      Saves the pointer to the UserPreferencesBundle object and the pointer
	               to the parent frame, then builds the dialog.
	@param         Frame frame - A pointer to the parent frame.
	@param         String title - the title for the dialog.
	@param         boolean modal - a boolean indicating the dialog is modal or not.
	@param         UserPreferencesBundle upBundle - a pointer to the User Preferences Bundle object.
	 */
	// ---------------------------------------------------------------------------------------
	public EmailLogDialog (Frame frame, String title, boolean modal, UserPreferencesBundle upBundle) {
		super (frame, title, modal);

		// Save reference to objects
		driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
		logMgr = driveUtilityFrame.getLogManager();
		
    	logMgr.entry(4, "EmailLogDialog constructor called...");
		parentFrame = frame;
		userPrefBundle = upBundle;

		// Set up the GUI objects for the dialog
		setSize(640, 480);
		// The dialog cannot be resized, and the 640x480 size set just above is replaced by pack()
		// the first time setVisible(true) shows the dialog.
		setResizable(false);
		// Closing the window does nothing by itself. WindowAdaptr turns the close into a Cancel
		// click, so every way of closing goes through processCancelEvent.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getRootPane().setDoubleBuffered(true);

		// Create the top-level panel and set it for double-buffering.
		topPanel = new JPanel();
		topPanelLayout = new GridBagLayout();
		topPanel.setLayout(topPanelLayout);
		topPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
		topPanel.setDoubleBuffered(true);
		getContentPane().add(topPanel, BorderLayout.CENTER);

		// Retrieve the error log path and name from the Console Frame
		ConsoleFrame consFrame = driveUtilityFrame.getConsoleFrame();
		// The log path and name must be read before createComponentPanel(), because the File field
		// starts out with errorLogName and the Browse chooser opens in errorLogPath.
		errorLogPath = consFrame.getErrorLogPath();
		errorLogName = consFrame.getErrorLogName();

		// Create and add the components & buttons to the dialog.
		createComponentPanel();
		// This must run after createComponentPanel(), because it sizes browseButton, which is
		// created there. Swapping the two calls would hit a null browseButton.
		createButtonPanel();
		
		// Add the listeners necessary to track when the window is closed and if
		// the user presses the ENTER or ESC key.
		addWindowListener(new EmailLogDialog.WindowAdaptr(this, this));
		addKeyListener(new EmailLogDialog.KeyAdaptr(this, this));
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      Creates and adds all the screen objects to hold the e-mail
	               addresses and other data necessary to send the log file as an
	               e-mail.
	 */
	// ---------------------------------------------------------------------------------------
	protected void createComponentPanel () {
		// declare a few local variables
		GridBagLayout compPanelLayout = null;
		GridBagConstraints gbc = null;
		JPanel compPanel = null;

		logMgr.entry(4, "EmailLogDialog.createComponentPanel() called...");

		// Create the grid bag layout to handle the GUI objects and the
		// GridBagConstraints to apply to the objects as they are added.
		compPanelLayout = new GridBagLayout();
		// One constraints object is reused for every component, so each block sets all the fields
		// again. Any field left unset would carry over from the previous component.
		gbc = new GridBagConstraints();

		// Create and add a component panel to hold the components of the dialog
		// The main reason to add components to a panel is to show the relative
		// sizing of these components is proportional to the panel and not the
		// dialog.
		compPanel = new JPanel(compPanelLayout);
		compPanel.setDoubleBuffered(true);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		// The field panel sits in row 0 of topPanel with both weights at 1, so it takes the spare
		// space. The button panel goes in row 1.
		topPanelLayout.setConstraints(compPanel, gbc);
		topPanel.add(compPanel);

		// Add label and text field for e-mail addresses.
		JLabel recipientsLabel = new JLabel(recipientsLabelText);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 10);
		// Labels stay in column 0 with no weight. The right inset of 10 keeps them apart from the
		// fields.
		compPanelLayout.setConstraints(recipientsLabel, gbc);
		compPanel.add(recipientsLabel);
		// Each field starts with the value from the user preferences bundle. Nothing in this class
		// writes the edited values back.
		recipientsTextField = new JTextField(userPrefBundle.getEmailRecipients());
		recipientsTextField.setPreferredSize(new Dimension(250, 25));
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		// Only the column 1 fields have weightx 1, so they absorb all extra width.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 0);
		compPanelLayout.setConstraints(recipientsTextField, gbc);
		compPanel.add(recipientsTextField);

		// Add label and text field for sender's e-mail address, defaulted from the user prefs.
		JLabel senderLabel = new JLabel(senderLabelText);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 10);
		compPanelLayout.setConstraints(senderLabel, gbc);
		compPanel.add(senderLabel);
		senderTextField = new JTextField(userPrefBundle.getEmailSender());
		senderTextField.setPreferredSize(new Dimension(250, 25));
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 0);
		compPanelLayout.setConstraints(senderTextField, gbc);
		compPanel.add(senderTextField);

		// Add label and text field for the SMTP server.
		JLabel smtpLabel = new JLabel(smtpLabelText);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 10);
		compPanelLayout.setConstraints(smtpLabel, gbc);
		compPanel.add(smtpLabel);
		smtpTextField = new JTextField(userPrefBundle.getEmailSMTP());
		smtpTextField.setPreferredSize(new Dimension(250, 25));
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 0);
		compPanelLayout.setConstraints(smtpTextField, gbc);
		compPanel.add(smtpTextField);

		// Add label and text field for the e-mail subject.
		JLabel subjectLabel = new JLabel(subjectLabelText);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 10);
		compPanelLayout.setConstraints(subjectLabel, gbc);
		compPanel.add(subjectLabel);
		subjectTextField = new JTextField(userPrefBundle.getEmailSubject());
		subjectTextField.setPreferredSize(new Dimension(250, 25));
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 0);
		compPanelLayout.setConstraints(subjectTextField, gbc);
		compPanel.add(subjectTextField);

		// Add label, text field and browse button for the file to send.
		JLabel fileLabel = new JLabel(fileLabelText);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 10);
		compPanelLayout.setConstraints(fileLabel, gbc);
		compPanel.add(fileLabel);
		// The field starts with the bare log name. After a Browse it holds a full path instead.
		fileTextField = new JTextField(errorLogName);
		fileTextField.setPreferredSize(new Dimension(250, 25));
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 0);
		compPanelLayout.setConstraints(fileTextField, gbc);
		compPanel.add(fileTextField);
		browseButton = new JButton(browseButtonText);
		browseButton.setMnemonic(KeyEvent.VK_B);
		browseButton.setMargin(new Insets(0, 0, 0, 0));
		browseButton.setActionCommand(browseButtonACS);
		browseButton.addActionListener(this);
		// The Browse button is the only component in column 2, in the same row as the File field.
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 10, 10, 0);
		compPanelLayout.setConstraints(browseButton, gbc);
		compPanel.add(browseButton);
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      Creates and adds the OK, Cancel and Help buttons to the dialog.
	 */
	// ---------------------------------------------------------------------------------------
	protected void createButtonPanel () {
		logMgr.entry(4, "EmailLogDialog.createButtonPanel() called...");

		// Create the button panel with the buttons right aligned.
		GridBagConstraints gbc = new GridBagConstraints();
		// The buttons are right-aligned with a 10 pixel gap between them and no vertical gap.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		buttonPanel.setDoubleBuffered(true);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// FlowLayout also puts its 10 pixel gap after the last button. The -10 right inset cancels
		// that gap, so Help lines up with the right edge of the fields above.
		gbc.insets = new Insets(0, 0, 0, -10);
		topPanelLayout.setConstraints(buttonPanel, gbc);
		topPanel.add(buttonPanel);

		// Add the OK button as the default button.
		okButton = new JButton(okButtonText);
		// As the default button, OK is also fired by ENTER while a text field has focus, not only
		// through KeyAdaptr.
		getRootPane().setDefaultButton(okButton);
		okButton.setMargin(new Insets(0, 0, 0, 0));
		okButton.setActionCommand(okButtonACS);
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		// Add the Cancel button.
		cancelButton = new JButton(cancelButtonText);
		cancelButton.setMargin(new Insets(0, 0, 0, 0));
		cancelButton.setActionCommand(cancelButtonACS);
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		// Add the Help button.
		helpButton = new JButton(helpButtonText);
		helpButton.setMnemonic(KeyEvent.VK_H);
		helpButton.setMargin(new Insets(0, 0, 0, 0));
		helpButton.setActionCommand(helpButtonACS);
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);

		// Give all the buttons, including the browse button, the same size.
		Dimension buttonSize = new Dimension(80, 25);
		// browseButton is not in buttonPanel, so it is given the same 80x25 size separately below.
		driveUtilityFrame.resizeButtons(this, buttonPanel, buttonSize);
		browseButton.setPreferredSize(buttonSize);
		browseButton.setSize(buttonSize);
		browseButton.setMinimumSize(buttonSize);
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      Overload the default setVisible method so that the dialog is packed and
	               positioned relative to the parent frame when it is first shown.
	@param         boolean show - true to show the dialog, false to hide it.
	 */
	// ---------------------------------------------------------------------------------------
	public void setVisible (boolean show) {
		logMgr.entry(4, "EmailLogDialog.setVisible() called...");
		// The dialog is packed and centred on the parent only on the change from hidden to shown.
		// Showing it again while it is already visible does not move it.
		if (show && (! isShowing())) {
			pack();
			setLocationRelativeTo(parentFrame);
		}
		// For a modal dialog, this call blocks until the dialog is hidden.
		super.setVisible(show);
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      Dispatches the button press events to the matching handler.
	@param         ActionEvent event - the button press event.
	 */
	// ---------------------------------------------------------------------------------------
	public void actionPerformed (ActionEvent event) {
		String acs = event.getActionCommand();
		logMgr.entry(4, "EmailLogDialog.actionPerformed() called w/ACS = " + acs);
		// An action command that matches none of the four constants is ignored.
		if (acs.equals(browseButtonACS)) {
			processBrowseEvent(event);
		} else if (acs.equals(okButtonACS)) {
			processOkEvent(event);
		} else if (acs.equals(cancelButtonACS)) {
			processCancelEvent(event);
		} else if (acs.equals(helpButtonACS)) {
			processHelpEvent(event);
		}
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      When the Browse button is pressed, a file chooser is shown to select
	               the file to send. The selected file's full path is put in the file field.
	@param         ActionEvent event - the button press event.
	 */
	// ---------------------------------------------------------------------------------------
	protected void processBrowseEvent (ActionEvent event) {
		logMgr.entry(4, "EmailLogDialog.processBrowseEvent() called...");
		// A new chooser is built on each press. It starts in errorLogPath, which is the last
		// directory chosen.
		JFileChooser fileChooser = new JFileChooser(errorLogPath);
		fileChooser.setDialogTitle(fileChooserTitle);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setSelectedFile(new File(fileTextField.getText()));
		fileChooser.setApproveButtonText(fileChooserOkText);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// Directory and name are stored apart so the next Browse opens in the same directory,
			// while the field gets the joined full path.
			errorLogPath = fileChooser.getCurrentDirectory().getAbsolutePath();
			errorLogName = fileChooser.getSelectedFile().getName();
			fileTextField.setText(errorLogPath + File.separator + errorLogName);
		}
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      When the OK button is pressed, the recipients list is split on ',' and ';'
	               and the file is sent as an e-mail, then the dialog is closed.
	@param         ActionEvent event - the button press event.
	 */
	// ---------------------------------------------------------------------------------------
	protected void processOkEvent (ActionEvent event) {
		logMgr.entry(4, "EmailLogDialog.processOkEvent() called...");

		// Show the wait cursor while the message is sent.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Split the recipients into an array of addresses.
		String recipients = recipientsTextField.getText();
		StringTokenizer tokenizer = new StringTokenizer(recipients, ",;");
		int recipientCount = tokenizer.countTokens();
		String[] recipientsArray = new String[recipientCount];
		for (int i = 0; i < recipientCount; i++) {
			recipientsArray[i] = new String(tokenizer.nextToken());
		}

		// Create the MultiPartMessage object and send the message.
		MultiPartMessage mpMsg = new MultiPartMessage(recipientsArray, senderTextField.getText(), smtpTextField.getText(), subjectTextField.getText(), fileTextField.getText());
		// The send runs on the event thread inside the button handler, so the dialog does not
		// repaint or react until it returns.
		mpMsg.sendMessage();

		// Restore the default cursor.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// Hide and dispose of dialog.
		setVisible(false);
		// The dialog is disposed and not reused. Each send needs a new EmailLogDialog.
		dispose();
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      When the Cancel button, the ESC key, or the close window button
	               are pressed, this function will be called to close this dialog (which
	               will cause the modal dialog to return).
	@param         ActionEvent event - the button press event.
	 */
	// ---------------------------------------------------------------------------------------
	protected void processCancelEvent (ActionEvent event) {
    	logMgr.entry(4, "EmailLogDialog.processCancelEvent() called...");
		// Cancel, ESC and the window close button all end here and dispose of the dialog.
		setVisible(false);
		dispose();
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      When the HELP button is pressed, this function will be called to notify
	               DriveUtilityFrame that help for this dialog has been selected.

	@param         ActionEvent event - the help button press event.
	 */
	// ---------------------------------------------------------------------------------------
	protected void processHelpEvent (ActionEvent event) {
    	logMgr.entry(4, "EmailLogDialog.processHelpEvent() called...");
		// Help leaves this dialog open.
		driveUtilityFrame.displayHelp(HelpFrame.sendFileHTML);
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@class         KeyAdaptr
	@brief         This class is used to handle the keyboard key press events for dialogs.
	               If the ENTER key is pressed, the OK button is pressed and if the
	               ESC key is pressed, the Cancel button is pressed.
	 */
	// ---------------------------------------------------------------------------------------
	public static class KeyAdaptr extends KeyAdapter {
		//  Data Members
		private EmailLogDialog dialog = null;

		// Public Constructor
		public KeyAdaptr (EmailLogDialog owner, EmailLogDialog dialog) {
			// The first argument is not used.
			this.dialog = dialog;
			return;
		}

		// Public Methods
		public void keyPressed (KeyEvent event) {
	    	if (event.getKeyCode() == KeyEvent.VK_ENTER) {
	    		// doClick() fires the button's action listener, so the keys take the same path
	    		// through actionPerformed as a mouse click.
	    		dialog.okButton.doClick();            // ENTER was pressed. Process it as if OK button was hit.
	    	} else if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
	    		dialog.cancelButton.doClick();        // ESC was pressed. Process it as if Cancel button was hit.
	    	}
			return;
		}
	}

	// -----------------------------------------------------------------------------------
	/*
	@class         WindowAdaptr
	@brief         This helper class handles the close window event of the
	               dialog. Closing the window is treated as pressing the
	               Cancel button, so this class calls cancelButton.doClick().
	 */
	// -----------------------------------------------------------------------------------
	public static class WindowAdaptr extends WindowAdapter {
		// Data Members
		protected EmailLogDialog	dialog = null;

		// Constructor
		public WindowAdaptr (EmailLogDialog owner, EmailLogDialog dialog) {
			this.dialog = dialog;
			return;
		}

		// Methods
		public void windowClosing (WindowEvent e) {
			// Closing the window is handled as a Cancel click, which disposes of the dialog.
			dialog.cancelButton.doClick();
			return;
		}
	}
}
