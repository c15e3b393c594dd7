/*
 * Checks the Physical View's selection rules by sending synthetic mouse clicks through
 * TestSupport.click: plain click, Ctrl toggle, Shift range and right-click popup. It also checks
 * that these rules and branch selection survive a look and feel change. Finally it checks that
 * Identify and Tune report exactly the drives selected. A clean selection before each test keeps
 * the shared tree's state from leaking between tests.
 */
package CalreRex.GUI;

import static CalreRex.GUI.Trees.*;
import static org.junit.Assert.*;

import java.awt.event.InputEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2's selection rules in the Physical View, and the addresses that requests send to the library. */
public class SelectionTest
{
	static DriveUtilityFrame frame;
	static JTree tree;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = TestSupport.start();
		tree = frame.physicalViewFrame.getTree();
	}

	/**
	 * The tree is shared by every test in the class, so each test starts with nothing selected.
	 */
	@Before
	public void nothingSelected() throws Exception
	{
		select(tree);
	}

	@Test
	public void clickSelectsOneNodeAndClearsTheRest() throws Exception
	{
		select(tree, D0, D1);
		// A plain click drops D0 and D1 and leaves only D3.
		TestSupport.click(tree, at(tree, D3), 0, 1);
		assertEquals(set(D3), selected(tree));
	}

	@Test
	public void ctrlClickTogglesOneNode() throws Exception
	{
		TestSupport.click(tree, at(tree, D0), 0, 1);
		TestSupport.click(tree, at(tree, D2), InputEvent.CTRL_DOWN_MASK, 1);
		assertEquals(set(D0, D2), selected(tree));
		TestSupport.click(tree, at(tree, D0), InputEvent.CTRL_DOWN_MASK, 1);
		assertEquals(set(D2), selected(tree));
	}

	@Test
	public void shiftClickExtendsTheSelectionOverTheRowsBetween() throws Exception
	{
		TestSupport.click(tree, at(tree, D0), 0, 1);
		// The range covers D1 and D2 because they lie on the rows between D0 and D3.
		TestSupport.click(tree, at(tree, D3), InputEvent.SHIFT_DOWN_MASK, 1);
		assertEquals(set(D0, D1, D2, D3), selected(tree));
	}

	@Test
	public void clickOnACollapsedBranchSelectsItsMembers() throws Exception
	{
		// The branch is collapsed first, so its members are not on any row when they are selected
		// with it.
		TestSupport.onEdt(() -> tree.collapsePath(new TreePath(at(tree, ENC).getPath())));
		TestSupport.click(tree, at(tree, ENC), 0, 1);
		assertEquals(set(ENC, M1, M2), selected(tree));
	}

	@Test
	public void afterALookAndFeelChangeAClickedBranchStillShowsItsMembers() throws Exception
	{
		// Setting the look and feel to the one already in use still reinstalls the tree's UI. The
		// test shows that branch selection survives this.
		TestSupport.onEdt(() -> frame.setLAF(javax.swing.UIManager.getLookAndFeel().getClass().getName()));
		TestSupport.onEdt(() -> tree.collapsePath(new TreePath(at(tree, ENC).getPath())));
		TestSupport.click(tree, at(tree, ENC), 0, 1);
		assertEquals(set(ENC, M1, M2), selected(tree));
	}

	@Test
	public void withNothingSelectedARightClickSelectsTheNodeForThePopupAndAShiftClickSelectsIt() throws Exception
	{
		// In click, META_DOWN_MASK becomes a right-button press that is a popup trigger. It
		// selects D2 and opens the popup, which is hidden again so later clicks reach the tree.
		TestSupport.click(tree, at(tree, D2), InputEvent.META_DOWN_MASK, 1);
		assertEquals(set(D2), selected(tree));
		assertTrue(frame.physicalViewFrame.treeNodePopupMenu.isVisible());
		TestSupport.onEdt(() -> frame.physicalViewFrame.treeNodePopupMenu.setVisible(false));

		// after a look and feel change the tree's own mouse handler no longer selects the row first
		TestSupport.onEdt(() -> frame.setLAF(javax.swing.UIManager.getLookAndFeel().getClass().getName()));
		select(tree);
		// With no anchor selected, a Shift-click selects only the row clicked.
		TestSupport.click(tree, at(tree, D1), InputEvent.SHIFT_DOWN_MASK, 1);
		assertEquals(set(D1), selected(tree));
	}

	@Test
	public void requestsActOnExactlyTheSelectedDrives() throws Exception
	{
		TestSupport.click(tree, at(tree, D0), 0, 1);
		TestSupport.click(tree, at(tree, D4), InputEvent.CTRL_DOWN_MASK, 1);
		TestSupport.onEdt(() -> frame.physicalViewFrame.identifyButton.doClick());
		// Identify names every selected drive on one comma-separated line.
		assertTrue(console().contains("Identify started on ST3146807LC 3HY0AB1K at 0:0:0, ATLAS15K2_147SCA J40MQ2PK at 0:4:0\n"));

		TestSupport.click(tree, at(tree, D0), InputEvent.CTRL_DOWN_MASK, 1);
		TestSupport.onEdt(() -> frame.physicalViewFrame.tuneButton.doClick());
		// endsWith checks only the newest console line, which names only the drive still selected
		// after D0 was toggled off.
		assertTrue(console().endsWith("Tune (standard settings) applied to ATLAS15K2_147SCA J40MQ2PK at 0:4:0\n"));

		TestSupport.click(tree, at(tree, D4), InputEvent.CTRL_DOWN_MASK, 1);
		assertEquals(set(), selected(tree));
		TestSupport.onEdt(() -> frame.physicalViewFrame.tuneButton.doClick());
		// With nothing selected, Tune still logs a line, and that line says no drive was selected.
		assertTrue(console().endsWith("Tune (standard settings) applied to: no drive selected.\n"));
	}
}
