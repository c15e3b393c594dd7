package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * TestOptionsFrame
 * <p>
 * The Test window. The user picks the test type, error halt, data compare mode, data pattern and
 * loop count, then runs the test on the drives selected in the trees. Start hands the settings to
 * the library as a TestOptionsInfo and asks it to start; Pause/Resume and Stop control the run;
 * the library reports the progress through setProgressBarValues() and the drives' end states
 * through testStateChanged(). While the window shows, the trees' selection is frozen.
 */
public class TestOptionsFrame
	extends JFrame
	implements ActionListener
//----------------------------------------------------------------------------
{
	//////////////////////////////////////////////////////////////////
	// Nested class definitions...
	//////////////////////////////////////////////////////////////////

	// Window Listener (routes the title bar's close to the Close button)
	public static class WindowAdaptr extends WindowAdapter 		{
		protected TestOptionsFrame frame = null;

		public WindowAdaptr(TestOptionsFrame owner, TestOptionsFrame frame) 	{
			this.frame = frame;
		}

		/**
		 * Takes the same path as the Close button. The constructor sets DO_NOTHING_ON_CLOSE, so
		 * the window stays up when Close is disabled (a test is running): doClick() does nothing
		 * on a disabled button.
		 */
		public void windowClosing(WindowEvent we) 	{
			frame.closeButton.doClick();
		}
	}


	// Key Listener (routes ESCAPE to the Close button)
	public static class KeyAdaptr extends KeyAdapter 	{
		private TestOptionsFrame frame;

		public KeyAdaptr(TestOptionsFrame owner, TestOptionsFrame frame) 	{
			this.frame = frame;
		}

		/**
		 * The constructor adds this listener to the frame and to each of its controls, so Escape
		 * works wherever the focus is. An open combo box list keeps Escape for itself (it closes
		 * the list).
		 */
		public void keyPressed(KeyEvent ke) 	{
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) 	{
				if (ke.getSource() instanceof JComboBox && ((JComboBox<?>) ke.getSource()).isPopupVisible())
					return;

				ke.consume();
				frame.closeButton.doClick();
			}
		}
	}


	//////////////////////////////////////////////
	// Class data members...
	//////////////////////////////////////////////

	protected DriveUtilityFrame			driveUtilityFrame			= null;
	protected DriveUtilityInterface		driveUtilityInterface		= null;
	protected LogManager				logMgr						= null;

	// Panels
	protected JPanel					topPanel					= null;
	protected GridBagLayout				topPanelLayout				= null;
	protected JPanel					optionsPanel				= null;
	protected JPanel					progressPanel				= null;
	protected JPanel					buttonPanel					= null;

	// Controls
	protected JComboBox<String>			testTypeComboBox			= null;
	protected JComboBox<String>			errorHaltComboBox			= null;
	protected JComboBox<String>			dataCompareModeComboBox		= null;
	protected JComboBox<String>			dataPatternComboBox			= null;
	protected JTextField				loopCountTextField			= null;
	protected ProgressBarPanel			progressBarPanel			= null;
	protected JLabel					loopLabel					= null;

	// Buttons
	protected JButton					startButton					= null;
	protected JButton					pauseButton					= null;
	protected JButton					stopButton					= null;
	protected JButton					closeButton					= null;
	protected JButton					helpButton					= null;

	// Test state: a test is running from Start until the tested drives are reported Passed or
	// Failed, or until Stop. testingDevices holds the bus addresses reported Testing since Start
	// and not yet reported Passed or Failed.
	protected boolean					testRunning					= false;
	protected boolean					testingReported				= false;
	protected HashSet<Long>				testingDevices				= new HashSet<Long>();

	// Choices offered by the combo boxes: each name goes with the DriveUtilityInterface value at
	// the same index.
	protected String[]					testTypeNames				= {
		"Random Read",
		"Random Write/Read",
		"Convergence/Divergence Read",
		"Sequential Read",
		"Sequential Write/Read",
		"Sequential Write/Random Read",
		"Format Test",
		"Random Write",
		"Sequential Write",
		"Surface Scan",
		"Sequential Read/Random Read",
		"Verify"
	};
	protected long[]					testTypeValues				= {
		DriveUtilityInterface.TEST_RANDOMREAD,
		DriveUtilityInterface.TEST_RANDOMWRITEREAD,
		DriveUtilityInterface.TEST_CONVERGENCEDIVERGENCEREAD,
		DriveUtilityInterface.TEST_SEQUENTIALREAD,
		DriveUtilityInterface.TEST_SEQUENTIALWRITEREAD,
		DriveUtilityInterface.TEST_SEQUENTIALWRITERANDOMREAD,
		DriveUtilityInterface.TEST_FORMATTEST,
		DriveUtilityInterface.TEST_RANDOMWRITE,
		DriveUtilityInterface.TEST_SEQUENTIALWRITE,
		DriveUtilityInterface.TEST_SURFACESCAN,
		DriveUtilityInterface.TEST_SEQUENTIALREADRANDOMREAD,
		DriveUtilityInterface.TEST_VERIFY
	};
	protected String[]					errorHaltNames				= {
		"None",
		"Any Error",
		"Media Error",
		"Non-recoverable Error",
		"Catastrophic Error"
	};
	protected long[]					errorHaltValues				= {
		DriveUtilityInterface.ERRORHALT_NONE,
		DriveUtilityInterface.ERRORHALT_ANY,
		DriveUtilityInterface.ERRORHALT_MEDIA,
		DriveUtilityInterface.ERRORHALT_NONRECOVERABLE,
		DriveUtilityInterface.ERRORHALT_CATASTROPHIC
	};
	protected String[]					dataCompareModeNames		= {
		"None",
		"First Sector",
		"All Sectors"
	};
	protected long[]					dataCompareModeValues		= {
		DriveUtilityInterface.DATACOMPAREMODE_NONE,
		DriveUtilityInterface.DATACOMPAREMODE_FIRSTSECTOR,
		DriveUtilityInterface.DATACOMPAREMODE_ALL
	};
	protected String[]					dataPatternNames			= {
		"Random",
		"Alternating",
		"Incrementing Byte",
		"Incrementing Word"
	};
	protected long[]					dataPatternValues			= {
		DriveUtilityInterface.TESTDATAPATTERN_RANDOM,
		DriveUtilityInterface.TESTDATAPATTERN_ALTERNATING,
		DriveUtilityInterface.TESTDATAPATTERN_INCREMENTINGBYTE,
		DriveUtilityInterface.TESTDATAPATTERN_INCREMENTINGWORD
	};

	// Text
	protected String					testTypeLabelText			= "Test Type:";
	protected String					errorHaltLabelText			= "Error Halt:";
	protected String					dataCompareModeLabelText	= "Data Compare:";
	protected String					dataPatternLabelText		= "Data Pattern:";
	protected String					loopCountLabelText			= "Loop Count:";
	protected String					loopLabelText				= "Loop ";
	protected String					loopOfLabelText				= " of ";
	protected String					startButtonText				= "Start";
	protected String					pauseButtonText				= "Pause";
	protected String					resumeButtonText			= "Resume";
	protected String					stopButtonText				= "Stop";
	protected String					closeButtonText				= "Close";
	protected String					helpButtonText				= "Help...";
	protected String					loopCountErrorText			= "The loop count must be a whole number from 1 to " + Integer.MAX_VALUE + ".";

	// Action Command String Constants
	protected final String				startButtonACS				= "start";
	protected final String				pauseButtonACS				= "pause";
	protected final String				resumeButtonACS				= "resume";
	protected final String				stopButtonACS				= "stop";
	protected final String				closeButtonACS				= "close";
	protected final String				helpButtonACS				= "help";

	public static final long			serialVersionUID			= 0L;


	//////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////
	public TestOptionsFrame(String title) 	{
		super(title);

		driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
		logMgr = driveUtilityFrame.getLogManager();
		driveUtilityInterface = driveUtilityFrame.getDriveUtilityInterface();

		logMgr.entry(4, "TestOptionsFrame constructor called...");

		// Set up this frame. Closing it is routed through WindowAdaptr to the Close button, so the
		// test-exit request is sent and the trees are freed through setVisible(false).
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		getRootPane().setDoubleBuffered(true);
		setIconImage(new ImageIcon(getClass().getResource("image/frame_main.gif")).getImage());

		// Create main components
		topPanel = new JPanel();
		topPanelLayout = new GridBagLayout();
		topPanel.setLayout(topPanelLayout);
		topPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
		topPanel.setDoubleBuffered(true);
		getContentPane().add(topPanel, BorderLayout.CENTER);

		// The panels take grid rows 0, 1 and 2 in this order.
		createOptionsPanel();
		createProgressPanel();
		createButtonPanel();

		// Load the defaults and start idle
		setTemplate(0);
		setRunningState(false);

		addWindowListener(new WindowAdaptr(this, this));

		KeyAdaptr keyAdaptr = new KeyAdaptr(this, this);
		addKeyListener(keyAdaptr);
		testTypeComboBox.addKeyListener(keyAdaptr);
		errorHaltComboBox.addKeyListener(keyAdaptr);
		dataCompareModeComboBox.addKeyListener(keyAdaptr);
		dataPatternComboBox.addKeyListener(keyAdaptr);
		loopCountTextField.addKeyListener(keyAdaptr);
		for (int i = 0; i < buttonPanel.getComponentCount(); i++)
			buttonPanel.getComponent(i).addKeyListener(keyAdaptr);
	}


	//////////////////////////////////////////////
	// Window construction...
	//////////////////////////////////////////////

	protected void createOptionsPanel() 	{
		logMgr.entry(4, "TestOptionsFrame.createOptionsPanel() called...");

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		optionsPanel = new JPanel(gbl);
		optionsPanel.setDoubleBuffered(true);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 5, 0);
		topPanelLayout.setConstraints(optionsPanel, gbc);

		topPanel.add(optionsPanel);

		testTypeComboBox = new JComboBox<String>(testTypeNames);
		addOptionRow(gbl, 0, testTypeLabelText, testTypeComboBox);

		errorHaltComboBox = new JComboBox<String>(errorHaltNames);
		addOptionRow(gbl, 1, errorHaltLabelText, errorHaltComboBox);

		dataCompareModeComboBox = new JComboBox<String>(dataCompareModeNames);
		addOptionRow(gbl, 2, dataCompareModeLabelText, dataCompareModeComboBox);

		dataPatternComboBox = new JComboBox<String>(dataPatternNames);
		addOptionRow(gbl, 3, dataPatternLabelText, dataPatternComboBox);

		loopCountTextField = new JTextField(8);
		addOptionRow(gbl, 4, loopCountLabelText, loopCountTextField);
	}


	/**
	 * Adds a label in column 0 and its control in column 1 of the given row of optionsPanel.
	 */
	protected void addOptionRow(GridBagLayout gbl, int row, String labelText, Component control) 	{
		logMgr.entry(4, "TestOptionsFrame.addOptionRow() called...");

		GridBagConstraints gbc = new GridBagConstraints();

		JLabel label = new JLabel(labelText);

		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 10, 10);
		gbl.setConstraints(label, gbc);

		optionsPanel.add(label);

		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 10, 0);
		gbl.setConstraints(control, gbc);

		optionsPanel.add(control);
	}


	protected void createProgressPanel() 	{
		logMgr.entry(4, "TestOptionsFrame.createProgressPanel() called...");

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		progressPanel = new JPanel(gbl);
		progressPanel.setDoubleBuffered(true);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 15, 0);
		topPanelLayout.setConstraints(progressPanel, gbc);

		topPanel.add(progressPanel);

		// "Loop N of M" above the bar
		loopLabel = new JLabel(loopLabelText + 0 + loopOfLabelText + 1);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 0);
		gbl.setConstraints(loopLabel, gbc);

		progressPanel.add(loopLabel);

		// The percent of the current loop, drawn as text on the bar
		progressBarPanel = new ProgressBarPanel(0, 100, 0, JProgressBar.HORIZONTAL, true, true,
				ProgressBarPanel.PROGRESSBAR_STYLE_PROGRESSIVE);

		// Same height as ProgressBarDialog's bar on each platform
		if (System.getProperty("os.name").equals("Mac OS X"))
			progressBarPanel.setPreferredSize(new Dimension(300, 30));
		else
			progressBarPanel.setPreferredSize(new Dimension(300, 25));

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbl.setConstraints(progressBarPanel, gbc);

		progressPanel.add(progressBarPanel);
	}


	protected void createButtonPanel() 	{
		logMgr.entry(4, "TestOptionsFrame.createButtonPanel() called...");

		GridBagConstraints gbc = new GridBagConstraints();
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		buttonPanel.setDoubleBuffered(true);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// The -10 right inset offsets the 10-pixel gap FlowLayout leaves after the last button, so
		// Help lines up with the right edge.
		gbc.insets = new Insets(0, 0, 0, -10);
		topPanelLayout.setConstraints(buttonPanel, gbc);

		topPanel.add(buttonPanel);

		startButton = createButton(startButtonText, KeyEvent.VK_S, startButtonACS);
		pauseButton = createButton(pauseButtonText, KeyEvent.VK_P, pauseButtonACS);
		stopButton = createButton(stopButtonText, KeyEvent.VK_T, stopButtonACS);
		closeButton = createButton(closeButtonText, KeyEvent.VK_C, closeButtonACS);
		helpButton = createButton(helpButtonText, KeyEvent.VK_H, helpButtonACS);

		// The Pause button is sized while it reads "Resume", the longer of its two texts.
		pauseButton.setText(resumeButtonText);
		driveUtilityFrame.resizeButtons(this, buttonPanel, new Dimension(80, 25));
		pauseButton.setText(pauseButtonText);
	}


	protected JButton createButton(String text, int mnemonic, String actionCommand) 	{
		logMgr.entry(4, "TestOptionsFrame.createButton() called...");

		JButton button = new JButton(text);
		button.setMnemonic(mnemonic);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setActionCommand(actionCommand);
		button.addActionListener(this);
		buttonPanel.add(button);

		return button;
	}


	//////////////////////////////////////////////
	// Public methods...
	//////////////////////////////////////////////

	/**
	 * Loads a set of default settings into the controls. Template 0 holds the defaults: the
	 * initial values of a new TestOptionsInfo (its loop count is 1). It is the only template; any
	 * other index is logged and loads the defaults too. While a test is running the controls keep
	 * the settings in use.
	 */
	public void setTemplate(int templateIndex) 	{
		logMgr.entry(4, "TestOptionsFrame.setTemplate() called w/template = " + templateIndex);

		if (testRunning) 	{
			logMgr.entry(3, "TestOptionsFrame.setTemplate() ignored: a test is running");
			return;
		}

		if (templateIndex != 0)
			logMgr.entry(2, "TestOptionsFrame.setTemplate() has no template " + templateIndex + ", the defaults are loaded");

		TestOptionsInfo template = new TestOptionsInfo();

		selectValue(testTypeComboBox, testTypeValues, template.testType);
		selectValue(errorHaltComboBox, errorHaltValues, template.errorHalt);
		selectValue(dataCompareModeComboBox, dataCompareModeValues, template.dataCompareMode);
		selectValue(dataPatternComboBox, dataPatternValues, template.dataPattern);
		loopCountTextField.setText(Long.toString(template.loopCount));

		showProgress(0, (int) template.loopCount, 0, false);
	}


	/**
	 * Shows the running test's progress: "Loop currentLoop of totalLoops" and percentComplete (of
	 * the current loop) on the bar while a test is running. The library calls this from its own
	 * thread, so the display is updated on the Swing thread.
	 */
	public void setProgressBarValues(final int currentLoop, final int totalLoops, final int percentComplete) 	{
		logMgr.entry(4, "TestOptionsFrame.setProgressBarValues() called w/loop " + currentLoop + " of " +
				totalLoops + ", " + percentComplete + "%");

		SwingUtilities.invokeLater(new Runnable() 	{
			public void run() 	{
				// A report that comes after the run ended (e.g. just after Stop) is dropped.
				if (testRunning == true)
					showProgress(currentLoop, totalLoops, percentComplete, true);
			}
		});
	}


	/**
	 * Told by DriveUtilitySelectionManager.updateDeviceState() of every state the library reports
	 * for a bus address. While a test is running, a Testing report adds the address to the drives
	 * under test, and a Passed or Failed report removes it; the window returns to idle when the
	 * last drive under test is reported Passed or Failed, when a Passed or Failed report comes
	 * before any Testing report, or at once for address 0 (DriveUtilityInterface reports address 0
	 * Failed when the test could not start). Other states, and reports while idle, change
	 * nothing. May be called from any thread: the work is done on the Swing thread, after any
	 * event already queued there (such as the Start click that sent the request).
	 */
	public void testStateChanged(final long busAddress, final int state) 	{
		logMgr.entry(4, "TestOptionsFrame.testStateChanged() called w/address " + busAddress + ", state " + state);

		SwingUtilities.invokeLater(new Runnable() 	{
			public void run() 	{
				processTestStateChange(busAddress, state);
			}
		});
	}


	/**
	 * Packs and centres only when the window goes from hidden to shown. The trees' selection is
	 * frozen while it shows (the renderers then draw each node's stored selection), and freed when
	 * a showing window is hidden. Showing it again brings it to the front.
	 */
	public void setVisible(boolean b) 	{
		logMgr.entry(4, "TestOptionsFrame.setVisible() called...");

		if (b == true && isShowing() == false) 	{
			pack();
			setLocationRelativeTo(driveUtilityFrame);
		}

		// Freeing twice would add the trees' mouse listeners twice, so only a visible window frees
		// them.
		if (b == true || isVisible() == true)
			driveUtilityFrame.enableTreeSelection(!b);

		super.setVisible(b);

		if (b == true)
			toFront();
	}


	// Implement Action Event Listeners
	public void actionPerformed(ActionEvent e) 	{
		String ACS = e.getActionCommand();

		logMgr.entry(4, "TestOptionsFrame.actionPerformed() called w/ACS = " + ACS);

		if (ACS.equals(startButtonACS))
			processStartEvent(e);
		else if (ACS.equals(pauseButtonACS))
			processPauseEvent(e);
		else if (ACS.equals(resumeButtonACS))
			processResumeEvent(e);
		else if (ACS.equals(stopButtonACS))
			processStopEvent(e);
		else if (ACS.equals(closeButtonACS))
			processCloseEvent(e);
		else if (ACS.equals(helpButtonACS))
			processHelpEvent(e);
	}


	//////////////////////////////////////////////
	// Protected methods...
	//////////////////////////////////////////////

	/**
	 * The window enters the running state before the requests go out: without the library,
	 * sendTestOptionsRequest() reports address 0 Failed, and that report then returns the window
	 * to idle.
	 */
	protected void processStartEvent(ActionEvent ae) 	{
		logMgr.entry(4, "TestOptionsFrame.processStartEvent() called...");

		TestOptionsInfo testOptionsInfo = getTestOptions();

		if (testOptionsInfo == null) 	{
			JOptionPane.showMessageDialog(
				this,
				loopCountErrorText,
				getTitle(),
				JOptionPane.ERROR_MESSAGE);

			loopCountTextField.requestFocus();
			loopCountTextField.selectAll();
			return;
		}

		setRunningState(true);
		showProgress(0, (int) testOptionsInfo.loopCount, 0, true);

		driveUtilityInterface.sendTestOptionsRequest(testOptionsInfo);

		if (driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_TESTSTART, "") == false) 	{
			logMgr.entry(2, "TestOptionsFrame.processStartEvent(): the test start request was refused");
			setRunningState(false);
		}
	}


	protected void processPauseEvent(ActionEvent ae) 	{
		logMgr.entry(4, "TestOptionsFrame.processPauseEvent() called...");

		if (driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_TESTPAUSE, "") == true)
			setPaused(true);
	}


	protected void processResumeEvent(ActionEvent ae) 	{
		logMgr.entry(4, "TestOptionsFrame.processResumeEvent() called...");

		if (driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_TESTRESUME, "") == true)
			setPaused(false);
	}


	/**
	 * Stop ends the run: the window returns to idle at once, and the drives' later reports for
	 * that run change nothing here.
	 */
	protected void processStopEvent(ActionEvent ae) 	{
		logMgr.entry(4, "TestOptionsFrame.processStopEvent() called...");

		driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_TESTSTOP, "");

		setRunningState(false);
	}


	protected void processCloseEvent(ActionEvent ae) 	{
		logMgr.entry(4, "TestOptionsFrame.processCloseEvent() called...");

		driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_TESTEXIT, "");

		setVisible(false);
	}


	protected void processHelpEvent(ActionEvent ae) 	{
		logMgr.entry(4, "TestOptionsFrame.processHelpEvent() called...");

		driveUtilityFrame.displayHelp(HelpFrame.testOptionsHTML);
	}


	protected void processTestStateChange(long busAddress, int state) 	{
		logMgr.entry(4, "TestOptionsFrame.processTestStateChange() called w/address " + busAddress + ", state " + state);

		if (testRunning == false)
			return;

		if (state == DriveUtilityInterface.DEVICE_STATE_TESTING) 	{
			testingDevices.add(Long.valueOf(busAddress));
			testingReported = true;
		}
		else if (	state == DriveUtilityInterface.DEVICE_STATE_PASSED
				||	state == DriveUtilityInterface.DEVICE_STATE_FAILED) 	{
			boolean removed = testingDevices.remove(Long.valueOf(busAddress));

			if (	busAddress == 0
				||	testingReported == false
				||	(removed == true && testingDevices.isEmpty() == true))
				setRunningState(false);
		}
	}


	/**
	 * Builds a TestOptionsInfo from the controls; null when the loop count is not a whole number
	 * from 1 to Integer.MAX_VALUE (the library reports loops as int).
	 */
	protected TestOptionsInfo getTestOptions() 	{
		logMgr.entry(4, "TestOptionsFrame.getTestOptions() called...");

		int loopCount = 0;

		try 	{
			loopCount = Integer.parseInt(loopCountTextField.getText().trim());
		}
		catch (NumberFormatException nfe) 	{
			logMgr.entry(3, "TestOptionsFrame.getTestOptions(): not a loop count: " + loopCountTextField.getText());
		}

		if (loopCount < 1)
			return null;

		TestOptionsInfo testOptionsInfo = new TestOptionsInfo();

		testOptionsInfo.testType = testTypeValues[testTypeComboBox.getSelectedIndex()];
		testOptionsInfo.errorHalt = errorHaltValues[errorHaltComboBox.getSelectedIndex()];
		testOptionsInfo.dataCompareMode = dataCompareModeValues[dataCompareModeComboBox.getSelectedIndex()];
		testOptionsInfo.dataPattern = dataPatternValues[dataPatternComboBox.getSelectedIndex()];
		testOptionsInfo.loopCount = loopCount;

		return testOptionsInfo;
	}


	/**
	 * Running: the settings, Start and Close are disabled, Pause and Stop enabled. Idle: the
	 * reverse. Either way the run's bookkeeping starts afresh and Pause reads "Pause". The
	 * progress display keeps its last values, so a finished run still shows how far it got.
	 */
	protected void setRunningState(boolean running) 	{
		logMgr.entry(4, "TestOptionsFrame.setRunningState() called w/running = " + running);

		testRunning = running;
		testingReported = false;
		testingDevices.clear();
		setPaused(false);

		testTypeComboBox.setEnabled(!running);
		errorHaltComboBox.setEnabled(!running);
		dataCompareModeComboBox.setEnabled(!running);
		dataPatternComboBox.setEnabled(!running);
		loopCountTextField.setEnabled(!running);

		startButton.setEnabled(!running);
		closeButton.setEnabled(!running);
		pauseButton.setEnabled(running);
		stopButton.setEnabled(running);

		if (running == false && isShowing() == true)
			startButton.requestFocus();
	}


	// Pause and Resume share one button: its text and action command follow the paused state.
	protected void setPaused(boolean paused) 	{
		logMgr.entry(4, "TestOptionsFrame.setPaused() called w/paused = " + paused);

		if (paused == true) 	{
			pauseButton.setText(resumeButtonText);
			pauseButton.setMnemonic(KeyEvent.VK_R);
			pauseButton.setActionCommand(resumeButtonACS);
		}
		else 	{
			pauseButton.setText(pauseButtonText);
			pauseButton.setMnemonic(KeyEvent.VK_P);
			pauseButton.setActionCommand(pauseButtonACS);
		}
	}


	/**
	 * Shows "Loop currentLoop of totalLoops" and percentComplete (kept within 0..100) on the bar;
	 * with showPercent false the bar is cleared and shows no text. Swing thread only.
	 */
	protected void showProgress(int currentLoop, int totalLoops, int percentComplete, boolean showPercent) 	{
		logMgr.entry(4, "TestOptionsFrame.showProgress() called...");

		int percent = Math.max(0, Math.min(100, percentComplete));

		loopLabel.setText(loopLabelText + currentLoop + loopOfLabelText + totalLoops);

		progressBarPanel.setValue(percent);

		if (showPercent == true)
			progressBarPanel.setString(percent + "%");
		else
			progressBarPanel.setString("");
	}


	// Selects the combo box entry whose value is the given one; the first entry when none is.
	protected void selectValue(JComboBox<String> comboBox, long[] values, long value) 	{
		logMgr.entry(4, "TestOptionsFrame.selectValue() called...");

		int index = 0;

		for (int i = 0; i < values.length; i++) 	{
			if (values[i] == value) 	{
				index = i;
				break;
			}
		}

		comboBox.setSelectedIndex(index);
	}
}
