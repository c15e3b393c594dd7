package CalreRex.GUI;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

/** Job 1 with a fatal scan: a devices file that cannot be read gives the scan error and the exit. */
public class FatalScanTest
{
	@Test
	public void anUnreadableDevicesFileGivesTheScanErrorAndTheExit() throws Exception
	{
		// as TestSupport.start does, but over a devices file that is not there
		System.setProperty("asm.devices", "no-such-devices.txt");
		TestSupport.messages.clear();   // installs the exit trap and the option pane answerer
		try
		{
			DriveUtilityFrame.main(new String[] {"HelpDir=../../help"});
			fail("the program went on after a fatal scan");
		}
		catch (TestSupport.ExitTrapped e)
		{
			assertEquals(Integer.valueOf(0), TestSupport.exitStatus);
		}
		DriveUtilityFrame frame = DriveUtilityFrame.getDriveUtilityFrame();
		assertEquals(Collections.singletonList(frame.scanError), TestSupport.messages);
		assertTrue(frame.getConsoleFrame().infoTextArea.getText().contains("cannot read the devices file"));
		assertFalse(frame.isDisplayable());
	}
}
