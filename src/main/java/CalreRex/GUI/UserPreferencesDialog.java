package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This class defines the User Preferences dialog. It edits every value the
 * UserPreferencesBundle holds. The controls are loaded from the bundle each
 * time the dialog is shown, so Cancel drops the edits; OK stores them in the
 * bundle, writes the preferences file and applies the look and feel.
 *
 * @see     UserPreferencesBundle
*/
public class UserPreferencesDialog extends JDialog implements ActionListener
{
    protected DriveUtilityFrame driveUtilityFrame = null;
    protected LogManager logMgr = null;
    protected Frame parentFrame = null;
    protected UserPreferencesBundle userPrefBundle = null;
    protected JPanel topPanel = null;
    protected GridBagLayout topPanelLayout = null;

    /**
     * The radio buttons of each choice. A button's index in its array is the
     * value the bundle stores for it ("0", "1", "2").
    */
    protected JRadioButton[] locationButtons = null;
    protected JRadioButton[] sizeButtons = null;
    protected JRadioButton[] viewButtons = null;
    protected JRadioButton[] helpViewButtons = null;
    protected JComboBox<String> lafComboBox = null;
    protected UIManager.LookAndFeelInfo[] lafInfo = UIManager.getInstalledLookAndFeels();
    protected JTextField recipientsTextField = null;
    protected JTextField senderTextField = null;
    protected JTextField smtpTextField = null;
    protected JTextField subjectTextField = null;
    protected JButton okButton = null;
    protected JButton cancelButton = null;

    protected String locationTitle = "Window Location";
    protected String[] locationTexts = { "Upper left corner of the screen", "Centered on the screen", "Current location" };
    protected String sizeTitle = "Window Size";
    protected String[] sizeTexts = { "Optimized", "Maximized", "Current size" };
    protected String viewTitle = "Starting View";
    protected String[] viewTexts = { "Main window only", "Physical View", "Volume View" };
    protected String helpViewTitle = "Help View";
    protected String[] helpViewTexts = { "Built-in help window", "Web browser" };
    protected String lafLabelText = "Look and Feel:";
    protected String emailTitle = "E-mail Defaults";
    protected String recipientsLabelText = "Recipient E-mail Addresses:";
    protected String senderLabelText = "Sender E-mail Address:";
    protected String smtpLabelText = "Outgoing Mail (SMTP) Server:";
    protected String subjectLabelText = "E-mail Subject:";

    protected String okButtonText = "OK";
    protected String cancelButtonText = "Cancel";
    protected String helpButtonText = "Help";
    protected final String okButtonACS = "ok";
    protected final String cancelButtonACS = "cancel";
    protected final String helpButtonACS = "help";

    /**
     * Define the serial version UID for the JDialog implementation.
    */
    public static final long serialVersionUID = 0L;


    /**
     * The UserPreferencesDialog constructor.
     *
     * @param  parentFrame      A reference to the parentFrame of this dialog.
     * @param  title            The dialog title.
     * @param  modal            Is the dialog modal ?
     * @param  bundle           The user preferences the dialog edits.
    */
    public UserPreferencesDialog(Frame parentFrame, String title, boolean modal, UserPreferencesBundle bundle)
    {
        super(parentFrame, title, modal);

        driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
        logMgr = driveUtilityFrame.getLogManager();

        logMgr.entry(4, "UserPreferencesDialog constructor called...");

        this.parentFrame = parentFrame;
        userPrefBundle = bundle;

        setResizable(false);
        // The window manager's close is routed by WindowAdaptr to the Cancel button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getRootPane().setDoubleBuffered(true);

        topPanel = new JPanel();
        topPanelLayout = new GridBagLayout();
        topPanel.setLayout(topPanelLayout);
        topPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
        topPanel.setDoubleBuffered(true);
        getContentPane().add(topPanel, BorderLayout.CENTER);

        createComponentPanel();
        createButtonPanel();

        addWindowListener(new WindowAdaptr(this, this));
        addKeyListener(new KeyAdaptr(this, this));
    }


    /**
     * Adds a component to a GridBagLayout panel at the given cell.
    */
    protected void addComponent(JPanel panel, GridBagLayout layout, Component component, int x, int y, int width, double weightx, int fill, Insets insets)
    {
        logMgr.entry(4, "UserPreferencesDialog.addComponent() called...");

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = 1;
        gbc.weightx = weightx;
        gbc.weighty = 0.0;
        gbc.fill = fill;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = insets;

        layout.setConstraints(component, gbc);
        panel.add(component);
    }


    /**
     * Creates a titled group of radio buttons, one per text, at the given
     * cell of the component panel.
     *
     * @return                  The buttons, in the order of the texts.
    */
    protected JRadioButton[] createRadioGroup(JPanel compPanel, GridBagLayout compPanelLayout, int x, int y, String title, String[] texts)
    {
        logMgr.entry(4, "UserPreferencesDialog.createRadioGroup() called...");

        JPanel groupPanel = new JPanel(new GridLayout(0, 1));
        ButtonGroup buttonGroup = new ButtonGroup();
        JRadioButton[] buttons = new JRadioButton[texts.length];

        groupPanel.setBorder(new TitledBorder(title));

        for(int i = 0; i < texts.length; i++)
        {
            buttons[i] = new JRadioButton(texts[i]);
            buttonGroup.add(buttons[i]);
            groupPanel.add(buttons[i]);
        }

        // Column 0 groups get a right inset to keep them apart from column 1.
        addComponent(compPanel, compPanelLayout, groupPanel, x, y, 1, 1.0, GridBagConstraints.BOTH, new Insets(0, 0, 10, (x == 0) ? 10 : 0));

        return(buttons);
    }


    /**
     * Creates the controls: the four radio groups two by two, the look and
     * feel combo box and the e-mail defaults.
    */
    protected void createComponentPanel()
    {
        logMgr.entry(4, "UserPreferencesDialog.createComponentPanel() called...");

        GridBagLayout compPanelLayout = new GridBagLayout();
        JPanel compPanel = new JPanel(compPanelLayout);

        compPanel.setDoubleBuffered(true);
        addComponent(topPanel, topPanelLayout, compPanel, 0, 0, 1, 1.0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

        locationButtons = createRadioGroup(compPanel, compPanelLayout, 0, 0, locationTitle, locationTexts);
        sizeButtons = createRadioGroup(compPanel, compPanelLayout, 1, 0, sizeTitle, sizeTexts);
        viewButtons = createRadioGroup(compPanel, compPanelLayout, 0, 1, viewTitle, viewTexts);
        helpViewButtons = createRadioGroup(compPanel, compPanelLayout, 1, 1, helpViewTitle, helpViewTexts);

        // The look and feel combo lists the installed look and feels by name, in lafInfo's order.
        JPanel lafPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        lafComboBox = new JComboBox<String>();

        for(int i = 0; i < lafInfo.length; i++)
        {
            lafComboBox.addItem(lafInfo[i].getName());
        }

        lafPanel.add(new JLabel(lafLabelText));
        lafPanel.add(Box.createHorizontalStrut(10));
        lafPanel.add(lafComboBox);
        addComponent(compPanel, compPanelLayout, lafPanel, 0, 2, 2, 1.0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0));

        // The e-mail defaults, as the Send File dialog labels them.
        GridBagLayout emailPanelLayout = new GridBagLayout();
        JPanel emailPanel = new JPanel(emailPanelLayout);
        String[] emailLabels = { recipientsLabelText, senderLabelText, smtpLabelText, subjectLabelText };
        JTextField[] emailFields = new JTextField[emailLabels.length];

        emailPanel.setBorder(new TitledBorder(emailTitle));

        for(int i = 0; i < emailLabels.length; i++)
        {
            emailFields[i] = new JTextField();
            emailFields[i].setPreferredSize(new Dimension(250, 25));

            addComponent(emailPanel, emailPanelLayout, new JLabel(emailLabels[i]), 0, i, 1, 0.0, GridBagConstraints.NONE, new Insets(5, 5, 5, 10));
            addComponent(emailPanel, emailPanelLayout, emailFields[i], 1, i, 1, 1.0, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5));
        }

        recipientsTextField = emailFields[0];
        senderTextField = emailFields[1];
        smtpTextField = emailFields[2];
        subjectTextField = emailFields[3];

        addComponent(compPanel, compPanelLayout, emailPanel, 0, 3, 2, 1.0, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0));
    }


    /**
     * Creates the OK, Cancel and Help buttons, right-aligned below the
     * controls.
    */
    protected void createButtonPanel()
    {
        logMgr.entry(4, "UserPreferencesDialog.createButtonPanel() called...");

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        JButton helpButton = null;

        buttonPanel.setDoubleBuffered(true);

        // The negative right inset offsets the gap FlowLayout leaves after the last button.
        addComponent(topPanel, topPanelLayout, buttonPanel, 0, 1, 1, 1.0, GridBagConstraints.BOTH, new Insets(0, 0, 0, -10));

        okButton = new JButton(okButtonText);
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

        driveUtilityFrame.resizeButtons(this, buttonPanel, new Dimension(80, 25));
    }


    /**
     * Selects the radio button whose index is the stored value; an
     * unknown value selects the first button.
    */
    protected void selectButton(JRadioButton[] buttons, String value)
    {
        logMgr.entry(4, "UserPreferencesDialog.selectButton() called w/value = " + value);

        buttons[0].setSelected(true);

        for(int i = 0; i < buttons.length; i++)
        {
            if(String.valueOf(i).equals(value))
            {
                buttons[i].setSelected(true);
            }
        }
    }


    /**
     * Returns the value to store for a group: the index of its selected
     * button.
    */
    protected String getSelectedValue(JRadioButton[] buttons)
    {
        logMgr.entry(4, "UserPreferencesDialog.getSelectedValue() called...");

        for(int i = 0; i < buttons.length; i++)
        {
            if(buttons[i].isSelected())
            {
                return(String.valueOf(i));
            }
        }

        return("0");
    }


    /**
     * Loads the bundle's current values into the controls.
    */
    protected void loadValues()
    {
        logMgr.entry(4, "UserPreferencesDialog.loadValues() called...");

        selectButton(locationButtons, userPrefBundle.getWindowLocation());
        selectButton(sizeButtons, userPrefBundle.getWindowSize());
        selectButton(viewButtons, userPrefBundle.getWindowView());
        selectButton(helpViewButtons, userPrefBundle.getHelpView());

        // The stored class name selects its look and feel; failing that, the one in use.
        String laf = userPrefBundle.getLookAndFeel();
        String currentLaf = UIManager.getLookAndFeel().getClass().getName();

        for(int i = 0; i < lafInfo.length; i++)
        {
            if(lafInfo[i].getClassName().equals(currentLaf))
            {
                lafComboBox.setSelectedIndex(i);
            }
        }

        for(int i = 0; i < lafInfo.length; i++)
        {
            if(lafInfo[i].getClassName().equals(laf))
            {
                lafComboBox.setSelectedIndex(i);
            }
        }

        recipientsTextField.setText(userPrefBundle.getEmailRecipients());
        senderTextField.setText(userPrefBundle.getEmailSender());
        smtpTextField.setText(userPrefBundle.getEmailSMTP());
        subjectTextField.setText(userPrefBundle.getEmailSubject());
    }


    /**
     * This method overrides the JDialog setVisible: when the dialog goes
     * from hidden to shown it loads the bundle's values, packs and centres.
     *
     * @param  visible          Should this dialog be visible ?
    */
    public void setVisible(boolean visible)
    {
        logMgr.entry(4, "UserPreferencesDialog.setVisible() called...");

        if((visible == true) && (isShowing() == false))
        {
            loadValues();
            pack();
            setLocationRelativeTo(parentFrame);
        }

        super.setVisible(visible);
    }


    /**
     * actionPerformed -- the ActionListener dispatcher for the buttons.
     *
     * @param  event            The ActionEvent to process.
    */
    public void actionPerformed(ActionEvent event)
    {
        String actionCommand = event.getActionCommand();

        logMgr.entry(4, "UserPreferencesDialog.actionPerformed() called w/ACS = " + actionCommand);

        if(actionCommand.equals(okButtonACS))
        {
            processOkEvent(event);
        }
        else if(actionCommand.equals(cancelButtonACS))
        {
            processCancelEvent(event);
        }
        else if(actionCommand.equals(helpButtonACS))
        {
            processHelpEvent(event);
        }
    }


    /**
     * Process the OK Button event: store the values in the bundle, write
     * the preferences file, hide the dialog and apply the look and feel.
     * "Current" location and size take the main frame's present ones.
     *
     * @param  event            The ActionEvent to process.
    */
    protected void processOkEvent(ActionEvent event)
    {
        logMgr.entry(4, "UserPreferencesDialog.processOkEvent() called...");

        userPrefBundle.setWindowLocation(getSelectedValue(locationButtons));

        if(userPrefBundle.getWindowLocation().equals(UserPreferencesBundle.windowLocationCurrent))
        {
            userPrefBundle.setWindowLocationX(String.valueOf(driveUtilityFrame.getLocation().x));
            userPrefBundle.setWindowLocationY(String.valueOf(driveUtilityFrame.getLocation().y));
        }

        userPrefBundle.setWindowSize(getSelectedValue(sizeButtons));

        if(userPrefBundle.getWindowSize().equals(UserPreferencesBundle.windowSizeCurrent))
        {
            userPrefBundle.setWindowSizeWidth(String.valueOf(driveUtilityFrame.getSize().width));
            userPrefBundle.setWindowSizeHeight(String.valueOf(driveUtilityFrame.getSize().height));
        }

        userPrefBundle.setWindowView(getSelectedValue(viewButtons));
        userPrefBundle.setHelpView(getSelectedValue(helpViewButtons));

        int lafIndex = lafComboBox.getSelectedIndex();

        if(lafIndex >= 0)
        {
            userPrefBundle.setLookAndFeel(lafInfo[lafIndex].getClassName());
        }

        userPrefBundle.setEmailRecipients(recipientsTextField.getText());
        userPrefBundle.setEmailSender(senderTextField.getText());
        userPrefBundle.setEmailSMTP(smtpTextField.getText());
        userPrefBundle.setEmailSubject(subjectTextField.getText());

        userPrefBundle.writeProperties();

        setVisible(false);

        // This dialog is kept and shown again, so it takes the new look and feel too.
        driveUtilityFrame.setLAF(userPrefBundle.getLookAndFeel());
        SwingUtilities.updateComponentTreeUI(this);
    }


    /**
     * Process the Cancel Button event: hide the dialog; the edits are
     * dropped when it is next shown.
     *
     * @param  event            The ActionEvent to process.
    */
    protected void processCancelEvent(ActionEvent event)
    {
        logMgr.entry(4, "UserPreferencesDialog.processCancelEvent() called...");

        setVisible(false);
    }


    /**
     * Process the Help Button event.
     *
     * @param  event            The ActionEvent to process.
    */
    protected void processHelpEvent(ActionEvent event)
    {
        logMgr.entry(4, "UserPreferencesDialog.processHelpEvent() called...");

        driveUtilityFrame.displayHelp(HelpFrame.userPrefHTML);
    }


    /**
     * Routes the Enter key to the OK button and Escape to Cancel.
     *
     * @see     java.awt.event.KeyAdapter
    */
    public static class KeyAdaptr extends KeyAdapter
    {
        private UserPreferencesDialog dialog = null;


        public KeyAdaptr(UserPreferencesDialog owner, UserPreferencesDialog dialog)
        {
            this.dialog = dialog;
        }


        public void keyPressed(KeyEvent event)
        {
            if(event.getKeyCode() == KeyEvent.VK_ENTER)
            {
                dialog.okButton.doClick();
            }
            else if(event.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                dialog.cancelButton.doClick();
            }
        }
    }


    /**
     * Routes the window's close ("X") to the Cancel button.
     *
     * @see     java.awt.event.WindowAdapter
    */
    public static class WindowAdaptr extends WindowAdapter
    {
        protected UserPreferencesDialog dialog = null;


        public WindowAdaptr(UserPreferencesDialog owner, UserPreferencesDialog dialog)
        {
            this.dialog = dialog;
        }


        public void windowClosing(WindowEvent event)
        {
            dialog.cancelButton.doClick();
        }
    }
}
