package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class defines a custom device information dialog that displays
 * rows of labels and colored values describing a Device.
 *
 * @see     javax.swing.JDialog
*/
public class CustomDeviceInfoDialog extends JDialog implements ActionListener
{
    protected DriveUtilityFrame driveUtilityFrame = null;
    protected LogManager logMgr = null;
    protected Frame parentFrame = null;
    protected JPanel topPanel = null;
    protected GridBagLayout topPanelLayout = null;
    protected JButton okButton = null;


    /**
     * The Ok and Help Button descriptions as well as action command strings.
    */
    protected String okButtonTxt = "OK";
    protected String helpButtonTxt = "Help";
    protected String okButtonACS = "ok";
    protected String helpButtonACS = "help";


    /**
     * Define the serial version UID for the JDialog implementation.
    */
    public static final long serialVersionUID = 0L;


    /**
     * The CustomDeviceInfoDialog constructor.
     *
     * @param  parentFrame      A reference to the parentFrame of this dialog.
     * @param  title            The dialog title.
     * @param  modal            Is the dialog modal ?
     * @param  labels           Labels for each displayable information.
     * @param  values           Values for each displayable information.
     * @param  colorCodes       Color codes for each displayable information.
    */
    public CustomDeviceInfoDialog(Frame parentFrame, String title, boolean modal, Vector labels, Vector values, Vector colorCodes)
    {
        super(parentFrame, title, modal);

        driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
        logMgr = driveUtilityFrame.getLogManager();

        logMgr.entry(4, "CustomDeviceInfoDialog constructor called...");

        this.parentFrame = parentFrame;

        setSize(640, 480);
        setResizable(false);
        // The window manager's close is ignored here; WindowAdaptr routes it to the OK button
        // instead, so every way of closing ends in processOKEvent's hide and dispose.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        getRootPane().setDoubleBuffered(true);

        topPanel = new JPanel();
        topPanelLayout = new GridBagLayout();

        topPanel.setLayout(topPanelLayout);
        topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        topPanel.setDoubleBuffered(true);

        getContentPane().add(topPanel, BorderLayout.CENTER);

        createInfoPanel(labels, values, colorCodes);
        createButtonPanel();

        // Closing the window, Escape and Enter all call okButton.doClick(), so okButton must
        // already exist, which createButtonPanel guarantees above.
        addWindowListener(new WindowAdaptr(this, this));
        addKeyListener(new KeyAdaptr(this, this));
    }


    /**
     * This helper methods creates a panel for the dialog that displays
     * the labels and values of the device information.
     *
     * @param  labels           Labels for each displayable information.
     * @param  values           Values for each displayable information.
     * @param  colorCodes       Color codes for each displayable information.
    */
    protected void createInfoPanel(Vector labels, Vector values, Vector colorCodes)
    {
        logMgr.entry(4, "CustomDeviceInfoDialog.createInfoPanel() called...");

        /**
         * Now allocate a panel to hold the labels and values that
         * represent device meta data information.
        */
        JPanel infoPanel = new JPanel();
        infoPanel.setDoubleBuffered(true);

        /**
         * Define a GridBagLayout for this panel so that we can
         * nicely line up the labels and values.
        */
        GridBagLayout infoPanelLayout = new GridBagLayout();
        infoPanel.setLayout(infoPanelLayout);

        /**
         * Place this panel in the top panel, above the button panel.
        */
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The 10-pixel bottom inset keeps the info rows away from the button panel, which sits in
        // row 1 below.
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);

        topPanelLayout.setConstraints(infoPanel, gridBagConstraints);
        topPanel.add(infoPanel);

        /**
         * Now add one row per label, value and color code, provided all
         * three vectors are non-empty and of the same size.
        */
        int gridRow = 0;

        Color textColor = null;
        JLabel labelTmp = null;
        JLabel valueTmp = null;

        // Rows are added only when all three vectors are non-null, non-empty and the same size;
        // otherwise the info panel stays empty and the dialog shows just the buttons. Labels and
        // values must hold Strings and colorCodes Integers, or the casts below throw
        // ClassCastException.
        if((labels != null) && (labels.size() > 0) && (values != null) && (values.size() > 0) && (colorCodes != null) && (colorCodes.size() > 0) && (labels.size() == values.size()) && (labels.size() == colorCodes.size()))
        {
            Enumeration labelEnum = labels.elements();
            Enumeration valueEnum = values.elements();
            Enumeration colorEnum = colorCodes.elements();

            // Only labelEnum is tested because the equal-size check above ensures valueEnum and
            // colorEnum run out at the same time.
            while(labelEnum.hasMoreElements() == true)
            {
                /**
                 * Create the header text for the information being handled.
                */
                labelTmp = new JLabel((String)labelEnum.nextElement());
                // This is the label's own font name and size, switched to bold.
                labelTmp.setFont(new Font(labelTmp.getFont().getFontName(), Font.BOLD, labelTmp.getFont().getSize()));

                gridBagConstraints.gridx = 0;
                // Each entry takes one row: its label in column 0 and its value in column 1, both
                // at gridRow. For example, the third entry goes to row 2.
                gridBagConstraints.gridy = gridRow;
                gridBagConstraints.gridwidth = 1;
                gridBagConstraints.gridheight = 1;
                gridBagConstraints.weightx = 1;
                gridBagConstraints.weighty = 1;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
                // The 10-pixel right inset separates the label column from the values, and the
                // 5-pixel bottom inset spaces the rows.
                gridBagConstraints.insets = new Insets(0, 0, 5, 10);

                infoPanelLayout.setConstraints(labelTmp, gridBagConstraints);
                infoPanel.add(labelTmp);

                /**
                 * Create the rest of the information contained on the line.
                */
                valueTmp = new JLabel((String)valueEnum.nextElement());
                // A null color code throws NullPointerException in getColor.
                textColor = getColor((Integer)colorEnum.nextElement());

                valueTmp.setForeground(textColor);

                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = gridRow;
                gridBagConstraints.gridwidth = 1;
                gridBagConstraints.gridheight = 1;
                gridBagConstraints.weightx = 1;
                gridBagConstraints.weighty = 1;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
                gridBagConstraints.insets = new Insets(0, 0, 5, 0);

                infoPanelLayout.setConstraints(valueTmp, gridBagConstraints);
                infoPanel.add(valueTmp);

                /**
                 * Now go to the next row in the form.
                */
                gridRow++;
            }
        }
    }


    /**
     * This helper methods returns the associated color for the specified
     * color code.
     *
     * @param  colorCode        The color code to map to a Color object.
    */
    protected Color getColor(Integer colorCode)
    {
        logMgr.entry(4, "CustomDeviceInfoDialog.getColor() called...");

        Color color = null;

        // Codes 0 to 4 map to black, red, blue, green and gray. Any other code falls back to
        // black, and a null code throws NullPointerException on intValue().
        switch(colorCode.intValue())
        {
            case DriveUtilityInterface.BLACK:
                color = Color.black;

                break;

            case DriveUtilityInterface.RED:
                color = Color.red;

                break;

            case DriveUtilityInterface.BLUE:
                color = Color.blue;

                break;

            case DriveUtilityInterface.GREEN:
                color = Color.green;

                break;

            case DriveUtilityInterface.GRAY:
                color = Color.gray;

                break;

            default:
                color = Color.black;

                break;
        }

        return(color);
    }


    /**
     * This helper methods creates the Ok and Help pushbuttons for the
     * dialog box.
    */
    protected void createButtonPanel()
    {
        logMgr.entry(4, "CustomDeviceInfoDialog.createButtonPanel() called...");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        JButton helpButton = null;

        buttonPanel.setDoubleBuffered(true);

        gridBagConstraints.gridx = 0;
        // Row 1 of topPanel places the buttons below the info panel in row 0. Both panels rely on
        // topPanelLayout, which the constructor installs before calling either method.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        // The negative right inset offsets the 10-pixel gap that the FlowLayout leaves after the
        // last right-aligned button.
        gridBagConstraints.insets = new Insets(0, 0, 0, -10);

        topPanelLayout.setConstraints(buttonPanel, gridBagConstraints);
        topPanel.add(buttonPanel);

        okButton = new JButton(okButtonTxt);
        // Making OK the default button lets Enter trigger it through the root pane as well as
        // through KeyAdaptr.
        getRootPane().setDefaultButton(okButton);
        okButton.setMargin(new Insets(0, 0, 0, 0));

        okButton.setActionCommand(okButtonACS);
        okButton.addActionListener(this);

        buttonPanel.add(okButton);

        helpButton = new JButton(helpButtonTxt);
        helpButton.setMargin(new Insets(0, 0, 0, 0));
        helpButton.setMnemonic(KeyEvent.VK_H);

        helpButton.setActionCommand(helpButtonACS);
        helpButton.addActionListener(this);

        buttonPanel.add(helpButton);

        /**
         * Using a group of buttons, do something to make sure they're
         * all the same size.
        */
        driveUtilityFrame.resizeButtons(this, buttonPanel, new Dimension(80, 25));
    }


    /**
     * This method overrides the JDialog setVisible.
     *
     * @param  visible          Should this dialog be visible ?
    */
    public void setVisible(boolean visible)
    {
        logMgr.entry(4, "CustomDeviceInfoDialog.setVisible() called...");

        // Packing and centering happen only when the dialog is first shown. Packing replaces the
        // 640 by 480 size set in the constructor with the layout's preferred size. Calls that hide
        // the dialog or re-show it skip this step, so its position is kept.
        if((visible == true) && (isShowing() == false))
        {
            pack();
            setLocationRelativeTo(parentFrame);
        }

        super.setVisible(visible);
    }


    /**
     * actionPerformed -- which is one of the ActionListener interface
     * methods -- will be called by the JVM when an event that this class
     * indicates it is interested in being notified of occurs.  It's
     * just a "blind" dispatcher.
     *
     * @param  event            The ActionEven to process.
    */
    public void actionPerformed(ActionEvent event)
    {
        String actionCommand = event.getActionCommand();

        logMgr.entry(4, "CustomDeviceInfoDialog.actionPerformed() called w/ACS = " + actionCommand);

        // Only the two known command strings are handled; any other command is ignored.
        if(actionCommand.equals(okButtonACS) == true)
        {
            processOKEvent(event);
        }
        else
        if(actionCommand.equals(helpButtonACS) == true)
        {
            processHelpEvent(event);
        }
    }


    /**
     * Process the Ok Button event.
     *
     * @param  event            The ActionEven to process.
    */
    protected void processOKEvent(ActionEvent event)
    {
        logMgr.entry(4, "CustomDeviceInfoDialog.processOKEvent() called...");

        // Hiding goes through the override above, which skips packing when visible is false.
        // Dispose then releases the dialog's native resources.
        setVisible(false);
        dispose();
    }


    /**
     * Process the Help Button event.
     *
     * @param  event            The ActionEven to process.
    */
    protected void processHelpEvent(ActionEvent event)
    {
        logMgr.entry(4, "CustomDeviceInfoDialog.processHelpEvent() called...");

        driveUtilityFrame.displayHelp(HelpFrame.deviceInfoHTML);
    }


    /**
     * This subclass of KeyAdapter is used to route java.awt.event.KeyEvents
     * from the Escape and Enter keys to the Ok button of the dialog.
     *
     * @see     java.awt.event.KeyAdapter
    */
    public static class KeyAdaptr extends KeyAdapter
    {
        /**
         * The dialog object.
        */
        private CustomDeviceInfoDialog dialog = null;


        public KeyAdaptr(CustomDeviceInfoDialog owner, CustomDeviceInfoDialog dialog)
        {
            this.dialog = dialog;
        }


        public void keyPressed(KeyEvent event)
        {
            if((event.getKeyCode() == KeyEvent.VK_ESCAPE) || (event.getKeyCode() == KeyEvent.VK_ENTER))
            {
                // doClick fires the normal action event, so Escape and Enter follow the same
                // hide-and-dispose path as pressing OK.
                dialog.okButton.doClick();
            }
        }
    }


    /**
     * When the user clicks on the "X" at the top right-hand corner to close
     * the window, route the event to the Ok button <b>doClick</b> method.
     *
     * @see     java.awt.event.WindowAdapter
    */
    public static class WindowAdaptr extends WindowAdapter
    {
        /**
         * The dialog object.
        */
        protected CustomDeviceInfoDialog dialog;


        public WindowAdaptr(CustomDeviceInfoDialog owner, CustomDeviceInfoDialog dialog)
        {
            this.dialog = dialog;
        }


        public void windowClosing(WindowEvent event)
        {
            // The close request is turned into an OK click because the default close operation
            // does nothing.
            dialog.okButton.doClick();
        }
    }
}
