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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class defines the About dialog: the product logo, the product
 * title and its version, and an OK button.
 *
 * @see     javax.swing.JDialog
*/
public class AboutASMDialog extends JDialog implements ActionListener
{
    protected DriveUtilityFrame driveUtilityFrame = null;
    protected LogManager logMgr = null;
    protected Frame parentFrame = null;
    protected JPanel topPanel = null;
    protected GridBagLayout topPanelLayout = null;
    protected JButton okButton = null;

    protected String versionTxt = "Version ";
    protected String okButtonTxt = "OK";
    protected String okButtonACS = "ok";


    /**
     * Define the serial version UID for the JDialog implementation.
    */
    public static final long serialVersionUID = 0L;


    /**
     * The AboutASMDialog constructor.
     *
     * @param  parentFrame      A reference to the parentFrame of this dialog.
     * @param  title            The dialog title.
     * @param  modal            Is the dialog modal ?
    */
    public AboutASMDialog(Frame parentFrame, String title, boolean modal)
    {
        super(parentFrame, title, modal);

        driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
        logMgr = driveUtilityFrame.getLogManager();

        logMgr.entry(4, "AboutASMDialog constructor called...");

        this.parentFrame = parentFrame;

        setResizable(false);
        // The window manager's close is routed by WindowAdaptr to the OK button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        getRootPane().setDoubleBuffered(true);

        topPanel = new JPanel();
        topPanelLayout = new GridBagLayout();

        topPanel.setLayout(topPanelLayout);
        topPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
        topPanel.setDoubleBuffered(true);

        getContentPane().add(topPanel, BorderLayout.CENTER);

        createInfoPanel();
        createButtonPanel();

        addWindowListener(new WindowAdaptr(this, this));
        addKeyListener(new KeyAdaptr(this, this));
    }


    /**
     * This helper method adds the logo, the product title and the version,
     * one per row, centred.
    */
    protected void createInfoPanel()
    {
        logMgr.entry(4, "AboutASMDialog.createInfoPanel() called...");

        JLabel logoLabel = null;

        // The same logo the main frame's toolbar shows.
        if(DriveUtilityInterface.FEATURE_DIGI != 0)
        {
            logoLabel = new JLabel(new ImageIcon(getClass().getResource("image/digiLogo.gif")));
        }
        else
        {
            logoLabel = new JLabel(new ImageIcon(getClass().getResource("image/logo.gif")));
        }

        JLabel titleLabel = new JLabel(DriveUtilityFrame.title);
        titleLabel.setFont(new Font(titleLabel.getFont().getFontName(), Font.BOLD, titleLabel.getFont().getSize() + 2));

        JLabel versionLabel = new JLabel(versionTxt + driveUtilityFrame.getProdVersion());

        JLabel[] rows = { logoLabel, titleLabel, versionLabel };

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);

        for(int i = 0; i < rows.length; i++)
        {
            gridBagConstraints.gridy = i;

            topPanelLayout.setConstraints(rows[i], gridBagConstraints);
            topPanel.add(rows[i]);
        }
    }


    /**
     * This helper method creates the Ok pushbutton, right-aligned below the
     * information rows.
    */
    protected void createButtonPanel()
    {
        logMgr.entry(4, "AboutASMDialog.createButtonPanel() called...");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));

        buttonPanel.setDoubleBuffered(true);

        gridBagConstraints.gridx = 0;
        // Rows 0 to 2 hold the logo, title and version.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        // The negative right inset offsets the gap FlowLayout leaves after the last button.
        gridBagConstraints.insets = new Insets(0, 0, 0, -10);

        topPanelLayout.setConstraints(buttonPanel, gridBagConstraints);
        topPanel.add(buttonPanel);

        okButton = new JButton(okButtonTxt);
        getRootPane().setDefaultButton(okButton);
        okButton.setMargin(new Insets(0, 0, 0, 0));

        okButton.setActionCommand(okButtonACS);
        okButton.addActionListener(this);

        buttonPanel.add(okButton);

        driveUtilityFrame.resizeButtons(this, buttonPanel, new Dimension(80, 25));
    }


    /**
     * This method overrides the JDialog setVisible: the dialog is packed
     * and centred on its parent when it goes from hidden to shown.
     *
     * @param  visible          Should this dialog be visible ?
    */
    public void setVisible(boolean visible)
    {
        logMgr.entry(4, "AboutASMDialog.setVisible() called...");

        if((visible == true) && (isShowing() == false))
        {
            pack();
            setLocationRelativeTo(parentFrame);
        }

        super.setVisible(visible);
    }


    /**
     * actionPerformed -- the ActionListener dispatcher for the button.
     *
     * @param  event            The ActionEvent to process.
    */
    public void actionPerformed(ActionEvent event)
    {
        String actionCommand = event.getActionCommand();

        logMgr.entry(4, "AboutASMDialog.actionPerformed() called w/ACS = " + actionCommand);

        if(actionCommand.equals(okButtonACS) == true)
        {
            processOKEvent(event);
        }
    }


    /**
     * Process the Ok Button event: hide and dispose of the dialog (a new
     * one is made each time Help > About is chosen).
     *
     * @param  event            The ActionEvent to process.
    */
    protected void processOKEvent(ActionEvent event)
    {
        logMgr.entry(4, "AboutASMDialog.processOKEvent() called...");

        setVisible(false);
        dispose();
    }


    /**
     * Routes the Escape and Enter keys to the Ok button of the dialog.
     *
     * @see     java.awt.event.KeyAdapter
    */
    public static class KeyAdaptr extends KeyAdapter
    {
        private AboutASMDialog dialog = null;


        public KeyAdaptr(AboutASMDialog owner, AboutASMDialog dialog)
        {
            this.dialog = dialog;
        }


        public void keyPressed(KeyEvent event)
        {
            if((event.getKeyCode() == KeyEvent.VK_ESCAPE) || (event.getKeyCode() == KeyEvent.VK_ENTER))
            {
                dialog.okButton.doClick();
            }
        }
    }


    /**
     * Routes the window's close ("X") to the Ok button.
     *
     * @see     java.awt.event.WindowAdapter
    */
    public static class WindowAdaptr extends WindowAdapter
    {
        protected AboutASMDialog dialog = null;


        public WindowAdaptr(AboutASMDialog owner, AboutASMDialog dialog)
        {
            this.dialog = dialog;
        }


        public void windowClosing(WindowEvent event)
        {
            dialog.okButton.doClick();
        }
    }
}
