/*
 * Lets the user pick a text file and records a configuration snapshot in it. On OK, the file is
 * opened (appended to if it already exists) and given a header, timestamp and Java version; then a
 * save-configuration request goes to the drive utility interface, and the file is closed.
 * outputStream is the state shared by initConfig, writeSystemConfiguration and closeConfig: writes
 * land only between a successful open and the close. Closing the window and pressing Escape take
 * the Cancel path, and Enter takes the OK path. While the dialog is shown, tree selection in the
 * main frame is disabled.
 */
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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SaveConfigDialog extends JDialog implements ActionListener 	{

	// Dialog Variables/Constants
	protected DriveUtilityFrame		driveUtilityFrame 				= null;
	/**
	 * Receives the save-configuration request on OK.
	 */
	protected DriveUtilityInterface driveUtilityInterface 			= null;
	protected LogManager 			logMgr 							= null;
	protected Frame 				parentFrame 					= null;
	protected JPanel 				topPanel 						= null;
	protected GridBagLayout 		topPanelLayout 					= null;
	/**
	 * Non-null only between a successful initConfig and closeConfig; writeSystemConfiguration
	 * drops content at any other time.
	 */
	protected BufferedWriter 		outputStream 					= null;

	// Component Variables/Constants
	protected JTextField 			fileTextField 					= null;
	protected JButton 				browseButton 					= null;
	protected JButton 				okButton 						= null;
	protected JButton 				cancelButton 					= null;
	protected JButton 				helpButton 						= null;
	protected String 				fileLabelText 					= "Filename:";
	protected String 				browseButtonText 				= "Browse...";
	protected String 				okButtonText 					= "OK";
	protected String 				cancelButtonText 				= "Cancel";
	protected String 				helpButtonText 					= "Help...";
	protected String 				fileChooserTitle 				= "Select File";
	protected String 				fileChooserOkText 				= "OK";
	/**
	 * Written only when the chosen file is new.
	 */
	protected String 				fileHeader 						= DriveUtilityFrame.title + " - Save Configuration";
	protected String 				javaVersionLabelText 			= "Java Version";

	// File Path, Prefix and Suffix Variables/Constants
	protected String 				filePath 						= "";
	/**
	 * Default name: prefix, then two-digit month, day and year separated by dots, then ".txt".
	 */
	protected String 				filePrefix 						= DriveUtilityFrame.preface + "Config-";
	protected String 				fileName 						= "";
	protected String 				fileSuffix 						= ".txt";

	// Action Command String Constants
	protected final String 			browseButtonACS 				= "browse";
	protected final String 			okButtonACS 					= "ok";
	protected final String 			cancelButtonACS 				= "cancel";
	protected final String 			helpButtonACS 					= "help";

	public static final long 		serialVersionUID 				= 0L;

	public SaveConfigDialog(Frame parent, String title, boolean modal)  {
		super(parent, title, modal);

		// Instantiate DriveUtilityFrame object
		driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();

		// Instantiate DriveUtilityInterface object
		driveUtilityInterface = driveUtilityFrame.getDriveUtilityInterface();
		
		// Instantiate the log manager
		logMgr = driveUtilityFrame.getLogManager();

		logMgr.entry(4, "SaveConfigDialog constructor called...");

		parentFrame = parent;

		// Set up this dialog
		setSize(640, 480);
		setResizable(false);
		// Closing is left to WindowAdaptr, which clicks Cancel, so any open stream is closed
		// first.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		getRootPane().setDoubleBuffered(true);

		// Create main components
		topPanel = new JPanel();
		topPanelLayout = new GridBagLayout();
		topPanel.setLayout(topPanelLayout);
		topPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
		topPanel.setDoubleBuffered(true);
		getContentPane().add(topPanel, BorderLayout.CENTER);

		// Set up default file path from the working directory, spaces kept, as the chooser reads it
		String path = System.getProperty("user.dir");
		filePath = "";

		int index;
		// Copies the path piece by piece, each space kept: "/a b/c d" stays "/a b/c d".
		while (	(index = path.indexOf(' ')) != -1)	{
			if (index < path.length())	{
			}

			filePath = filePath.concat(path.substring(0, index));
			filePath = filePath.concat(" ");
			path = path.substring(index + 1);
		}

		filePath = filePath.concat(path);

		// On Mac OS X the default file name is placed four directories above the working directory

		SimpleDateFormat 	sdf 	= new SimpleDateFormat("MM.dd.yy");
		Calendar 			c 		= Calendar.getInstance();

		if (System.getProperty("os.name").equals("Mac OS X"))
			fileName = "../../../../" + filePrefix + sdf.format(c.getTime()) + fileSuffix;
		else
			fileName = filePrefix + sdf.format(c.getTime()) + fileSuffix;

		// Must run before createButtonPanel, which resizes the browse button created here.
		createComponentPanel();
		createButtonPanel();

		// Sends window close to Cancel, and Enter and Escape to OK and Cancel.
		addWindowListener(new WindowAdaptr(this, this));
		addKeyListener(new KeyAdaptr(this, this));
	}

	/**
	 * Places a weighted centre panel in row 0 of topPanel, holding the label, text field and
	 * Browse button in one row; only the text field stretches horizontally.
	 */
	protected void createComponentPanel() {
		logMgr.entry(4, "SaveConfigDialog.createComponentPanel() called...");

		// Create GridBagLayout for component panel
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel centerPanel = new JPanel(gbl);
		centerPanel.setDoubleBuffered(true); 

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		// gbc is reused, so each component's constraints are fixed on the layout before the object
		// is changed for the next one.
		topPanelLayout.setConstraints(centerPanel, gbc);

		topPanel.add(centerPanel);

		JLabel nameLabel = new JLabel(fileLabelText);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 10);
		gbl.setConstraints(nameLabel, gbc);

		centerPanel.add(nameLabel);

		// Seeded with the default name built in the constructor.
		fileTextField = new JTextField(fileName);

		fileTextField.setPreferredSize(new Dimension(250, 25));

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 10, 0);
		gbl.setConstraints(fileTextField, gbc);

		centerPanel.add(fileTextField);

		browseButton = new JButton(browseButtonText);
		browseButton.setMnemonic(KeyEvent.VK_B);
		browseButton.setMargin(new Insets(0, 0, 0, 0));
		browseButton.setActionCommand(browseButtonACS);
		browseButton.addActionListener(this);

		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 10, 10, 0);
		gbl.setConstraints(browseButton, gbc);

		centerPanel.add(browseButton);
	}

	/**
	 * Adds the right-aligned OK, Cancel and Help buttons in row 1 of topPanel, below the file row.
	 */
	protected void createButtonPanel() 	{
		logMgr.entry(4, "SaveConfigDialog.createButtonPanel() called...");

		// Create custom button panel
		GridBagConstraints gbc = new GridBagConstraints();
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
		// FlowLayout also leaves its 10-pixel gap after the last button; the -10 right inset
		// cancels it so Help sits flush right.
		gbc.insets = new Insets(0, 0, 0, -10);
		topPanelLayout.setConstraints(buttonPanel, gbc);

		topPanel.add(buttonPanel);

		okButton = new JButton(okButtonText);
		// Enter on the dialog triggers OK even when the text field has focus.
		getRootPane().setDefaultButton(okButton);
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
		helpButton.setMnemonic(KeyEvent.VK_H);
		helpButton.setMargin(new Insets(0, 0, 0, 0));
		helpButton.setActionCommand(helpButtonACS);
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);

		Dimension buttonSize = new Dimension(80, 25);

		driveUtilityFrame.resizeButtons(this, buttonPanel, buttonSize);

		// Resize browse button
		browseButton.setPreferredSize(buttonSize);
		browseButton.setSize(buttonSize);
		browseButton.setMinimumSize(buttonSize);
	}

	/**
	 * Packs and centres on the parent only when going from hidden to shown. Tree selection is
	 * toggled on every call, even a repeated one with the same state.
	 */
	public void setVisible(boolean b) {
		logMgr.entry(4, "SaveConfigDialog.setVisible() called...");

		if (b == true && isShowing() == false) 		{
			pack();
			setLocationRelativeTo(parentFrame);
		}

		driveUtilityFrame.enableTreeSelection(!b);
		
		super.setVisible(b);
	}


	// Implement Action Event Listeners
	public void actionPerformed(ActionEvent e) 	{
		// Unknown commands fall through and are ignored.
		String ACS = e.getActionCommand();

		logMgr.entry(4, "SaveConfigDialog.actionPerformed() called w/ACS = " + ACS);

		if (ACS.equals(okButtonACS))
			processOkEvent(e);
		else if (ACS.equals(cancelButtonACS))
			processCancelEvent(e);
		else if (ACS.equals(helpButtonACS))
			processHelpEvent(e);
		else if (ACS.equals(browseButtonACS))
			processBrowseEvent(e);
	}

	/**
	 * Order matters. The stream must be open before the request, so the writes it leads to land in
	 * the file. If initConfig fails, it has shown the error, nothing is requested and the dialog
	 * stays open for another file name.
	 */
	protected void processOkEvent(ActionEvent ae) 	{
		logMgr.entry(4, "SaveConfigDialog.processOkEvent() called...");

		initConfig();		// create file stream
		if (outputStream == null)
			return;
		saveConfig();		// request configuration information
		closeConfig();	// close file stream
		setVisible(false);	// close dialog
	}

	/**
	 * Opens the typed path, resolving a relative name against the working directory. A new file
	 * starts with the header and a blank line. Every open then adds the date/time and "Java
	 * Version" plus java.version, each followed by a blank line, so repeated saves to one file
	 * stack as dated sections.
	 */
	protected void initConfig() 	{
		logMgr.entry(4, "SaveConfigDialog.initConfig() called...");

		try 	{
			boolean appendFile = false;
			File f = new File(fileTextField.getText());

			if (f != null) 		{
				if (f.exists() == true)
					appendFile = true;

				filePath = f.getPath();
				fileName = f.getName();

				// FileOutputStream throws FileNotFoundException when the path is a directory, its
				// parent is missing or it cannot be written.
				outputStream	=	new BufferedWriter(
							new OutputStreamWriter(new FileOutputStream(f.getAbsolutePath(), appendFile)));

				if (outputStream != null) 	{
					if (appendFile == false) 	{
						// Write file header
						outputStream.write(fileHeader);
						outputStream.newLine();
						outputStream.flush();
						outputStream.newLine();
						outputStream.flush();
					}

					// Get current date/time to write to file
					SimpleDateFormat 	sdf = new SimpleDateFormat("EEEE MMMM dd, yyyy hh:mm:ss z");
					Calendar 			c = Calendar.getInstance();

					// Write date/time
					outputStream.write(sdf.format(c.getTime()));
					outputStream.newLine();
					outputStream.flush();
					outputStream.newLine();
					outputStream.flush();

					// Write Java version to file using System.getProperty() method
					outputStream.write(javaVersionLabelText + " " + System.getProperty("java.version"));
					outputStream.newLine();
					outputStream.flush();
					outputStream.newLine();
					outputStream.flush();
				}
			}
		}
		catch(FileNotFoundException fnfe) 	{
			// On failure the error is logged and shown, and outputStream stays null.
			logMgr.entry(2, "SaveConfigDialog.initConfig() caught the following exception: " +
						fnfe.getMessage());
			JOptionPane.showMessageDialog(this, fnfe.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		catch(IOException ioe) 	{
			logMgr.entry(2, "SaveConfigDialog.initConfig() caught the following exception: " +
						ioe.getMessage());
		}
	}


	/**
	 * The request comes first. In test mode, this method itself then writes a heading line, since
	 * false ends it with a newline.
	 */
	protected void saveConfig() 	{
		logMgr.entry(4, "SaveConfigDialog.saveConfig() called...");

		driveUtilityInterface.sendSaveConfigurationRequest();

		// Write the System Configuration header if we're running in Test mode
		if (driveUtilityFrame.isTestMode() == true) 	{
			writeSystemConfiguration("System Configuration for Test Mode...", false);
		}
	}


	protected void closeConfig() 	{
		logMgr.entry(4, "SaveConfigDialog.closeConfig() called...");

		// Does nothing if no file is open, so Cancel can call it freely. The file is closed and
		// outputStream cleared even when the last write fails.
		if (outputStream != null) 	{
			// try-with-resources closes the writer after the trailing blank line, which separates
			// this section from the next appended one. Clearing the field first makes later
			// writeSystemConfiguration calls do nothing.
			try (BufferedWriter stream = outputStream) 	{
				outputStream = null;
				stream.newLine();
				stream.flush();
			}
			catch(IOException ioe) 	{
				logMgr.entry(2, "SaveConfigDialog.closeConfig() caught the following exception: " +
							ioe.getMessage());
			}
		}
	}


	/**
	 * append true suppresses the newline so that successive calls build one line: ("A", true) then
	 * ("B", false) writes the line "AB". Failures are only logged.
	 */
	public void writeSystemConfiguration(String content, boolean append) 	{
		logMgr.entry(4, "SaveConfigDialog.writeSystemConfiguration() called...");

		if (outputStream != null) 	{
			try 	{
				outputStream.write(content);

				if (append == false)
					outputStream.newLine();

				outputStream.flush();
			}
			catch(IOException ioe) 	{
				logMgr.entry(2, "SaveConfigDialog.writeSystemConfiguration() caught the " +
						"following exception: " + ioe.getMessage());
			}
		}
	}


	/**
	 * No file is open here after a completed OK, so closeConfig usually does nothing.
	 */
	protected void processCancelEvent(ActionEvent ae) 	{
		logMgr.entry(4, "SaveConfigDialog.processCancelEvent() called...");

		closeConfig();		// close file stream
		setVisible(false);	// close dialog
	}


	protected void processHelpEvent(ActionEvent ae) 	{
		logMgr.entry(4, "SaveConfigDialog.processHelpEvent() called...");

		// Opens the save-configuration help page through the frame.
		driveUtilityFrame.displayHelp(HelpFrame.saveConfigHTML);
	}


	/**
	 * Opens the chooser at filePath with the typed file preselected. On approval, it puts
	 * directory, separator and name into the text field; nothing is opened until OK.
	 */
	protected void processBrowseEvent(ActionEvent ae) 	{
		logMgr.entry(4, "SaveConfigDialog.processBrowseEvent() called...");

		JFileChooser chooser = new JFileChooser(filePath);
		chooser.setDialogTitle(fileChooserTitle);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setSelectedFile(new File(fileTextField.getText()));
		chooser.setApproveButtonText(fileChooserOkText);

		int result = chooser.showOpenDialog(this);

		if (result == JFileChooser.APPROVE_OPTION) 	{
			filePath = chooser.getCurrentDirectory().getAbsolutePath();
			fileName = chooser.getSelectedFile().getName();
			fileTextField.setText(filePath + File.separator + fileName);
		}
	}


	// Dialog Window Listener (For Monitoring Dialog Closing)
	public static class WindowAdaptr extends WindowAdapter 		{
		protected SaveConfigDialog dialog = null;

		/**
		 * Only the second argument is kept.
		 */
		public WindowAdaptr(SaveConfigDialog owner, SaveConfigDialog dialog) 	{
			this.dialog = dialog;
		}

		// Process WindowClosing event
		public void windowClosing(WindowEvent we) 	{
			// Close frame w/same action as Cancel button
			dialog.cancelButton.doClick();
		}
	}


	// Local KeyAdaptr (For Monitoring ENTER and ESCAPE key Presses)
	public static class KeyAdaptr extends KeyAdapter 	{
		private SaveConfigDialog dialog;

		public KeyAdaptr(SaveConfigDialog owner, SaveConfigDialog dialog) 	{
			this.dialog = dialog;
		}

		/**
		 * doClick runs the same path as the buttons. A key listener on the dialog hears keys only
		 * while the dialog window itself holds focus.
		 */
		public void keyPressed(KeyEvent ke) 	{
			if (ke.getKeyCode() == KeyEvent.VK_ENTER)
				dialog.okButton.doClick();
			else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
				dialog.cancelButton.doClick();
		}
	}
}
