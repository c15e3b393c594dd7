/*
 * Opens help through the first item of the Help menu under both HelpView settings, set on the
 * shared preferences before each click. With the built-in window the test waits for each page to
 * load, follows a link by firing a hyperlink event, and presses F1 with a node of type 0 selected.
 * With the browser setting it reads the URL that a helper script records and checks that it names
 * an existing file.
 */
package CalreRex.GUI;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 19: help in the built-in Help window (HelpView=0) or in the browser through cmd (HelpView=1). */
public class HelpTest
{
	static DriveUtilityFrame frame;
	static JMenuItem contents;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = TestSupport.start();
		contents = frame.getJMenuBar().getMenu(3).getItem(0);
	}

	static void waitForPage(JEditorPane pane, String page) throws Exception
	{
		// A page counts as shown only once its URL ends with the help folder and page name and the
		// document has content, since the pane may still be loading.
		TestSupport.waitFor(page, () -> pane.getPage() != null && pane.getPage().toString().endsWith("/help/" + page)
			&& pane.getDocument().getLength() > 0);
	}

	@Test
	public void builtInHelpShowsTheContentsFollowsLinksAndAnswersF1() throws Exception
	{
		TestSupport.onEdt(() -> {
			frame.userPrefBundle.setHelpView("0");
			contents.doClick();
		});
		JEditorPane pane = frame.getHelpFrame().editorPane;
		assertTrue(frame.getHelpFrame().isShowing());
		waitForPage(pane, HelpFrame.indexHTML);

		URL link = new URL(pane.getPage(), "PhysicalView.htm");   // a link of the contents page
		TestSupport.onEdt(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, link)));
		waitForPage(pane, HelpFrame.physicalViewHTML);

		JTree tree = frame.physicalViewFrame.getTree();
		// Selects the node of type 0, with which F1 on the frame is expected to open the main
		// window page.
		TestSupport.click(tree, TestSupport.node(tree, n -> n.getNodeType() == 0), 0, 1);
		TestSupport.key(frame, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
		waitForPage(pane, HelpFrame.mainWindowHTML);
	}

	@Test
	public void browserHelpHandsThePageUrlToTheBrowserThroughCmd() throws Exception
	{
		Path record = Paths.get("browser.txt");   // written by src/test/resources/browser.sh
		Files.deleteIfExists(record);
		TestSupport.onEdt(() -> {
			frame.userPrefBundle.setHelpView("1");
			contents.doClick();
		});
		// The browser runs as a separate process, so the record file is polled until it has
		// content.
		TestSupport.waitFor("the browser", () -> record.toFile().length() > 0);
		String url = Files.readString(record).trim();
		assertTrue(url, url.startsWith("file:") && url.endsWith("/help/" + HelpFrame.indexHTML));
		assertTrue(url, new File(new URL(url).getPath()).isFile());
	}
}
