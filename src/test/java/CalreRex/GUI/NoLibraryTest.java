package CalreRex.GUI;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.io.File;

import org.junit.Test;

/**
 * Job 1 without the library (not test mode): the "could not be loaded" error and the exit. Runs in
 * the build's own failsafe execution, whose java.library.path holds no libASM.so.
 */
public class NoLibraryTest
{
	@Test
	public void withoutTheLibraryTheStartSaysSoAndExits() throws Exception
	{
		for (String dir : System.getProperty("java.library.path").split(File.pathSeparator))
			assumeFalse("the library is on java.library.path", new File(dir, System.mapLibraryName("ASM")).exists());
		try
		{
			TestSupport.start();
			fail("the program went on without its library");
		}
		catch (TestSupport.ExitTrapped e)
		{
			assertEquals(Integer.valueOf(0), TestSupport.exitStatus);
		}
		assertEquals(1, TestSupport.messages.size());
		assertTrue(TestSupport.messages.get(0), TestSupport.messages.get(0).contains("'ASM.dll' could not be loaded."));
		assertFalse(DriveUtilityFrame.getDriveUtilityFrame().isDisplayable());
	}
}
