/*
 * Starts the program with the Digi argument and checks the alternate title, the logo in the image
 * panel, and that Tune on a selected drive reports the Digi settings in the console.
 */
package CalreRex.GUI;

import static CalreRex.GUI.TestSupport.*;
import static org.junit.Assert.*;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1 and 7 with Digi: the alternate title and logo, and Tune carrying "DIGI". */
public class DigiTest
{
	static DriveUtilityFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = start("Digi");
	}

	@Test
	public void digiTitleLogoAndTuneArgument() throws Exception
	{
		assertEquals(frame.titleDigi, frame.getTitle());
		// ImageIcon keeps the URL text as its description when it is loaded from a URL, so only
		// the file name at the end is compared.
		assertNotNull(find(frame.imagePanel, JLabel.class,
			l -> l.getIcon() instanceof ImageIcon && ((ImageIcon)l.getIcon()).getDescription().endsWith("/digiLogo.gif")));

		JTree tree = frame.physicalViewFrame.getTree();
		click(tree, node(tree, n -> n.getBusAddress() == 0x0000FF0000040000L), 0, 1);
		onEdt(() -> frame.physicalViewFrame.tuneButton.doClick());
		assertTrue(onEdt(() -> frame.getConsoleFrame().infoTextArea.getText())
			.contains("Tune (DIGI settings) applied to ATLAS15K2_147SCA J40MQ2PK at 0:4:0"));
	}
}
