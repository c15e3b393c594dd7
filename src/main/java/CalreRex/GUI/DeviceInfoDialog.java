package CalreRex.GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * This class defines the Device Information dialog: the device information dialog with a row
 * (a bold label and its value) for each field that its creator asked to show. The values are
 * filled in through the setters after construction; a setter for a field that is not shown does
 * nothing.
 *
 * @see     CalreRex.GUI.CustomDeviceInfoDialog
*/
public class DeviceInfoDialog extends CustomDeviceInfoDialog
{
    /**
     * The row labels, in display order.
    */
    protected static String deviceLabelTxt = "Device:";
    protected static String vendorLabelTxt = "Vendor:";
    protected static String modelLabelTxt = "Model:";
    protected static String formatLabelTxt = "Format:";
    protected static String serialNumLabelTxt = "Serial Number:";
    protected static String capacityLabelTxt = "Capacity:";
    protected static String statusLabelTxt = "Status:";
    protected static String firmwareRevLabelTxt = "Firmware Revision:";
    protected static String alertsLabelTxt = "Alerts:";
    protected static String sectorSizeLabelTxt = "Sector Size:";
    protected static String temperatureLabelTxt = "Temperature:";
    protected String gbTxt = " GB";
    protected String bytesTxt = " bytes";
    protected String degreesTxt = " \u00B0C";

    /**
     * The label of the device row (deviceLabelTxt, or the one given).
    */
    protected String deviceRowTxt = null;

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
        this(parentFrame, title, modal, shownLabels(new boolean[] { showDevice, showVendor, showModel, showFormat, showSerialNum, showCapacity, showStatus, showFirmwareRev, showAlerts, showSectorSize, showTemperature },
                                                    (deviceLabel != null) ? deviceLabel : deviceLabelTxt));

        deviceRowTxt = (deviceLabel != null) ? deviceLabel : deviceLabelTxt;
    }


    /**
     * The rows start with empty values, shown in black.
    */
    protected DeviceInfoDialog(Frame parentFrame, String title, boolean modal, Vector labels)
    {
        super(parentFrame, title, modal, labels, new Vector(Collections.nCopies(labels.size(), "")), new Vector(Collections.nCopies(labels.size(), Integer.valueOf(0))));

        logMgr.entry(4, "DeviceInfoDialog constructor called...");
    }


    /**
     * The labels of the rows shown, in display order.
    */
    protected static Vector shownLabels(boolean[] show, String deviceLabel)
    {
        String[] labels = { deviceLabel, vendorLabelTxt, modelLabelTxt, formatLabelTxt, serialNumLabelTxt, capacityLabelTxt, statusLabelTxt, firmwareRevLabelTxt, alertsLabelTxt, sectorSizeLabelTxt, temperatureLabelTxt };
        Vector shown = new Vector();

        for(int i = 0; i < labels.length; i++)
        {
            if(show[i])
            {
                shown.addElement(labels[i]);
            }
        }

        return shown;
    }


    /**
     * Sets the value of the row with the given label; a row that is not shown is left alone.
    */
    protected void setValue(String label, String value)
    {
        logMgr.entry(4, "DeviceInfoDialog.setValue() called...");

        JLabel rowLabel = findLabel(topPanel, label);

        if(rowLabel != null)
        {
            // The value label follows its row label in the info panel.
            Container infoPanel = rowLabel.getParent();
            for(int i = 0; i < infoPanel.getComponentCount() - 1; i++)
            {
                if(infoPanel.getComponent(i) == rowLabel)
                {
                    ((JLabel)infoPanel.getComponent(i + 1)).setText(value);
                }
            }
        }
    }


    /**
     * The label with the given text below the container, or null.
    */
    protected JLabel findLabel(Container container, String text)
    {
        for(int i = 0; i < container.getComponentCount(); i++)
        {
            Component component = container.getComponent(i);

            if((component instanceof JLabel) && text.equals(((JLabel)component).getText()))
            {
                return (JLabel)component;
            }

            if(component instanceof Container)
            {
                JLabel found = findLabel((Container)component, text);
                if(found != null)
                {
                    return found;
                }
            }
        }

        return null;
    }


    public void setDevice(String device)
    {
        setValue(deviceRowTxt, device);
    }

    public void setVendor(String vendor)
    {
        setValue(vendorLabelTxt, vendor);
    }

    public void setModel(String model)
    {
        setValue(modelLabelTxt, model);
    }

    public void setSerialNum(String serialNum)
    {
        setValue(serialNumLabelTxt, serialNum);
    }

    public void setFirmwareRev(String firmwareRev)
    {
        setValue(firmwareRevLabelTxt, firmwareRev);
    }

    public void setStatus(String status)
    {
        setValue(statusLabelTxt, status);
    }

    public void setFormat(int format)
    {
        setValue(formatLabelTxt, DriveUtilityDevice.getDeviceFormat(format));
    }

    /**
     * A sector size of 0 (the Volume View's volume nodes carry none) counts as 512, as
     * DevicePartitionsDialog counts.
    */
    public void setCapacity(long sectors, int sectorSize)
    {
        setValue(capacityLabelTxt, DriveUtilityFrame.capacityInGigabytes(sectors, sectorSize > 0 ? sectorSize : 512) + gbTxt);
    }

    public void setAlerts(int alerts)
    {
        setValue(alertsLabelTxt, String.valueOf(alerts));
    }

    public void setSectorSize(int sectorSize)
    {
        setValue(sectorSizeLabelTxt, sectorSize + bytesTxt);
    }

    public void setTemperature(int temperature)
    {
        setValue(temperatureLabelTxt, temperature + degreesTxt);
    }
}
