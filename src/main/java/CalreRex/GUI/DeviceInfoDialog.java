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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class defines the Device Information dialog, which shows one row
 * (a bold label and its value) for each field that its creator asked to
 * show. The values are filled in through the setters after construction;
 * a setter for a field that is not shown only sets a label that is never
 * displayed.
 *
 * @see     javax.swing.JDialog
*/
public class DeviceInfoDialog extends JDialog implements ActionListener
{
    protected DriveUtilityFrame driveUtilityFrame = null;
    protected LogManager logMgr = null;
    protected Frame parentFrame = null;
    protected JPanel topPanel = null;
    protected GridBagLayout topPanelLayout = null;
    protected JButton okButton = null;

    /**
     * The value labels, one per field. Every one exists whether or not its row is shown.
    */
    protected JLabel deviceValue = new JLabel();
    protected JLabel vendorValue = new JLabel();
    protected JLabel modelValue = new JLabel();
    protected JLabel formatValue = new JLabel();
    protected JLabel serialNumValue = new JLabel();
    protected JLabel capacityValue = new JLabel();
    protected JLabel statusValue = new JLabel();
    protected JLabel firmwareRevValue = new JLabel();
    protected JLabel alertsValue = new JLabel();
    protected JLabel sectorSizeValue = new JLabel();
    protected JLabel temperatureValue = new JLabel();

    /**
     * The row labels.
    */
    protected String deviceLabelTxt = "Device:";
    protected String vendorLabelTxt = "Vendor:";
    protected String modelLabelTxt = "Model:";
    protected String formatLabelTxt = "Format:";
    protected String serialNumLabelTxt = "Serial Number:";
    protected String capacityLabelTxt = "Capacity:";
    protected String statusLabelTxt = "Status:";
    protected String firmwareRevLabelTxt = "Firmware Revision:";
    protected String alertsLabelTxt = "Alerts:";
    protected String sectorSizeLabelTxt = "Sector Size:";
    protected String temperatureLabelTxt = "Temperature:";
    protected String gbTxt = " GB";
    protected String bytesTxt = " bytes";
    protected String degreesTxt = " \u00B0C";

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
     * The DeviceInfoDialog constructor.
     *
     * @param  parentFrame      A reference to the parentFrame of this dialog.
     * @param  title            The dialog title.
     * @param  modal            Is the dialog modal ?
     * @param  showXxx          Is the row for that field shown ?
     * @param  deviceLabel      The label of the device row; null for the default "Device:".
    */
    public DeviceInfoDialog(Frame parentFrame, String title, boolean modal, boolean showDevice, boolean showFormat, boolean showVendor, boolean showModel, boolean showSerialNum, boolean showCapacity, boolean showStatus, boolean showFirmwareRev, String deviceLabel, boolean showAlerts, boolean showSectorSize, boolean showTemperature)
    {
        super(parentFrame, title, modal);

        driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
        logMgr = driveUtilityFrame.getLogManager();

        logMgr.entry(4, "DeviceInfoDialog constructor called...");

        this.parentFrame = parentFrame;

        if(deviceLabel != null)
        {
            deviceLabelTxt = deviceLabel;
        }

        setSize(640, 480);
        setResizable(false);
        // The window manager's close is routed by WindowAdaptr to the OK button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        getRootPane().setDoubleBuffered(true);

        topPanel = new JPanel();
        topPanelLayout = new GridBagLayout();

        topPanel.setLayout(topPanelLayout);
        topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        topPanel.setDoubleBuffered(true);

        getContentPane().add(topPanel, BorderLayout.CENTER);

        createInfoPanel(new boolean[] { showDevice, showVendor, showModel, showFormat, showSerialNum, showCapacity, showStatus, showFirmwareRev, showAlerts, showSectorSize, showTemperature });
        createButtonPanel();

        addWindowListener(new WindowAdaptr(this, this));
        addKeyListener(new KeyAdaptr(this, this));
    }


    /**
     * This helper method creates the panel of label and value rows, one row
     * per field whose flag is set, in the order of the flags.
     *
     * @param  show             The show flags in display order: device, vendor, model, format,
     *                          serial number, capacity, status, firmware, alerts, sector size,
     *                          temperature.
    */
    protected void createInfoPanel(boolean[] show)
    {
        logMgr.entry(4, "DeviceInfoDialog.createInfoPanel() called...");

        String[] labels = { deviceLabelTxt, vendorLabelTxt, modelLabelTxt, formatLabelTxt, serialNumLabelTxt, capacityLabelTxt, statusLabelTxt, firmwareRevLabelTxt, alertsLabelTxt, sectorSizeLabelTxt, temperatureLabelTxt };
        JLabel[] values = { deviceValue, vendorValue, modelValue, formatValue, serialNumValue, capacityValue, statusValue, firmwareRevValue, alertsValue, sectorSizeValue, temperatureValue };

        JPanel infoPanel = new JPanel();
        GridBagLayout infoPanelLayout = new GridBagLayout();

        infoPanel.setLayout(infoPanelLayout);
        infoPanel.setDoubleBuffered(true);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The bottom inset keeps the rows away from the button panel in row 1.
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);

        topPanelLayout.setConstraints(infoPanel, gridBagConstraints);
        topPanel.add(infoPanel);

        int gridRow = 0;

        for(int i = 0; i < labels.length; i++)
        {
            // A field that is not shown gets no row; its value label stays unattached.
            if(show[i] == false)
            {
                continue;
            }

            JLabel labelTmp = new JLabel(labels[i]);
            labelTmp.setFont(new Font(labelTmp.getFont().getFontName(), Font.BOLD, labelTmp.getFont().getSize()));

            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = gridRow;
            // The right inset separates the label column from the values.
            gridBagConstraints.insets = new Insets(0, 0, 5, 10);

            infoPanelLayout.setConstraints(labelTmp, gridBagConstraints);
            infoPanel.add(labelTmp);

            gridBagConstraints.gridx = 1;
            gridBagConstraints.insets = new Insets(0, 0, 5, 0);

            infoPanelLayout.setConstraints(values[i], gridBagConstraints);
            infoPanel.add(values[i]);

            gridRow++;
        }
    }


    /**
     * This helper method creates the Ok and Help pushbuttons for the
     * dialog box.
    */
    protected void createButtonPanel()
    {
        logMgr.entry(4, "DeviceInfoDialog.createButtonPanel() called...");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        JButton helpButton = null;

        buttonPanel.setDoubleBuffered(true);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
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

        helpButton = new JButton(helpButtonTxt);
        helpButton.setMargin(new Insets(0, 0, 0, 0));
        helpButton.setMnemonic(KeyEvent.VK_H);

        helpButton.setActionCommand(helpButtonACS);
        helpButton.addActionListener(this);

        buttonPanel.add(helpButton);

        driveUtilityFrame.resizeButtons(this, buttonPanel, new Dimension(80, 25));
    }


    /**
     * Set the device name (and address) value.
    */
    public void setDevice(String device)
    {
        logMgr.entry(4, "DeviceInfoDialog.setDevice() called...");

        deviceValue.setText(device);
    }


    /**
     * Set the vendor value.
    */
    public void setVendor(String vendor)
    {
        logMgr.entry(4, "DeviceInfoDialog.setVendor() called...");

        vendorValue.setText(vendor);
    }


    /**
     * Set the model value.
    */
    public void setModel(String model)
    {
        logMgr.entry(4, "DeviceInfoDialog.setModel() called...");

        modelValue.setText(model);
    }


    /**
     * Set the serial number value.
    */
    public void setSerialNum(String serialNum)
    {
        logMgr.entry(4, "DeviceInfoDialog.setSerialNum() called...");

        serialNumValue.setText(serialNum);
    }


    /**
     * Set the firmware revision value.
    */
    public void setFirmwareRev(String firmwareRev)
    {
        logMgr.entry(4, "DeviceInfoDialog.setFirmwareRev() called...");

        firmwareRevValue.setText(firmwareRev);
    }


    /**
     * Set the status value (already turned into text by the caller).
    */
    public void setStatus(String status)
    {
        logMgr.entry(4, "DeviceInfoDialog.setStatus() called...");

        statusValue.setText(status);
    }


    /**
     * Set the format value, shown as the format's name.
    */
    public void setFormat(int format)
    {
        logMgr.entry(4, "DeviceInfoDialog.setFormat() called...");

        formatValue.setText(DriveUtilityDevice.getDeviceFormat(format));
    }


    /**
     * Set the capacity value, shown in gigabytes.
     *
     * @param  sectors          The capacity in sectors.
     * @param  sectorSize       The size of one sector in bytes.
    */
    public void setCapacity(long sectors, int sectorSize)
    {
        logMgr.entry(4, "DeviceInfoDialog.setCapacity() called...");

        capacityValue.setText(DriveUtilityFrame.capacityInGigabytes(sectors, sectorSize) + gbTxt);
    }


    /**
     * Set the alert count value.
    */
    public void setAlerts(int alerts)
    {
        logMgr.entry(4, "DeviceInfoDialog.setAlerts() called...");

        alertsValue.setText(String.valueOf(alerts));
    }


    /**
     * Set the sector size value, in bytes.
    */
    public void setSectorSize(int sectorSize)
    {
        logMgr.entry(4, "DeviceInfoDialog.setSectorSize() called...");

        sectorSizeValue.setText(sectorSize + bytesTxt);
    }


    /**
     * Set the temperature value, in degrees Celsius.
    */
    public void setTemperature(int temperature)
    {
        logMgr.entry(4, "DeviceInfoDialog.setTemperature() called...");

        temperatureValue.setText(temperature + degreesTxt);
    }


    /**
     * This method overrides the JDialog setVisible: the dialog is packed
     * and centred on its parent when it goes from hidden to shown.
     *
     * @param  visible          Should this dialog be visible ?
    */
    public void setVisible(boolean visible)
    {
        logMgr.entry(4, "DeviceInfoDialog.setVisible() called...");

        if((visible == true) && (isShowing() == false))
        {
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

        logMgr.entry(4, "DeviceInfoDialog.actionPerformed() called w/ACS = " + actionCommand);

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
     * Process the Ok Button event: hide and dispose of the dialog.
     *
     * @param  event            The ActionEvent to process.
    */
    protected void processOKEvent(ActionEvent event)
    {
        logMgr.entry(4, "DeviceInfoDialog.processOKEvent() called...");

        setVisible(false);
        dispose();
    }


    /**
     * Process the Help Button event.
     *
     * @param  event            The ActionEvent to process.
    */
    protected void processHelpEvent(ActionEvent event)
    {
        logMgr.entry(4, "DeviceInfoDialog.processHelpEvent() called...");

        driveUtilityFrame.displayHelp(HelpFrame.deviceInfoHTML);
    }


    /**
     * Routes the Escape and Enter keys to the Ok button of the dialog.
     *
     * @see     java.awt.event.KeyAdapter
    */
    public static class KeyAdaptr extends KeyAdapter
    {
        private DeviceInfoDialog dialog = null;


        public KeyAdaptr(DeviceInfoDialog dialog1, DeviceInfoDialog dialog2)
        {
            dialog = dialog2;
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
        protected DeviceInfoDialog dialog = null;


        public WindowAdaptr(DeviceInfoDialog dialog1, DeviceInfoDialog dialog2)
        {
            dialog = dialog2;
        }


        public void windowClosing(WindowEvent event)
        {
            dialog.okButton.doClick();
        }
    }
}
