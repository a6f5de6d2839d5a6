/*
 * Drives the dialog as a user would. Each test clicks a button through onEdt, which queues the
 * click on the event thread. The test thread then polls with showing for the modal JFileChooser or
 * JOptionPane that the click opens, answers it with choose or answer, and waits in awaitExit for
 * the status that the trapped System.exit stored. The security manager is installed once per class
 * and records that status in exitStatus instead of ending the JVM. clear resets exitStatus and
 * deletes both logs before each test, so no run sees files left by another.
 */
package dordevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the dialog's jobs as a user does, under a display; System.exit is trapped and its status
 * kept in exitStatus.
 */
public class DordeVoDlgTest
{
  /**
   * Volatile because checkExit writes it on the event thread while awaitExit reads it on the test
   * thread; null means no exit since the last clear.
   */
  static volatile Integer exitStatus;
  /**
   * Built from the dialog's own getLogFileEnvPath, so the tests write the logs exactly where the
   * dialog looks for them.
   */
  static File compITLog = new File(DordeVoDlg.getLogFileEnvPath("CompIT"), "CompitLog.txt");
  static File startupLog = new File(DordeVoDlg.getLogFileEnvPath("StartupChecks"), "StartupChecksLog.txt");

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void trapExit()
  {
    System.setSecurityManager(new SecurityManager()
    {
      // Allows every permission, so only exits are intercepted.
      public void checkPermission(Permission perm)
      {
      }

      public void checkExit(int status)
      {
        exitStatus = status;
        // Throwing stops System.exit from ending the test JVM; onEdt swallows this exception.
        throw new SecurityException("exit " + status);
      }
    });
  }

  @AfterClass
  public static void releaseExit()
  {
    // Removes the trap so later test classes can exit normally.
    System.setSecurityManager(null);
  }

  @Before
  public void clear()
  {
    exitStatus = null;
    compITLog.delete();
    startupLog.delete();
  }

  @Test
  public void startShowsButtonsAndVersion()
  {
    DordeVoDlg dlg = new DordeVoDlg(new Frame(), "DordeVo", true);
    assertEquals("Extract...", dlg.extractButton.getText());
    assertEquals("Close", dlg.closeButton.getText());
    // The trailing space is the empty special text that follows the four version numbers.
    assertEquals("1.0.0.1 ", dlg.versionLabel.getText());
    assertTrue(SwingUtilities.isDescendingFrom(dlg.extractButton, dlg));
    assertTrue(SwingUtilities.isDescendingFrom(dlg.closeButton, dlg));
    assertTrue(SwingUtilities.isDescendingFrom(dlg.versionLabel, dlg));
    dlg.dispose();
  }

  @Test
  public void extractZipsBothLogs() throws Exception
  {
    write(compITLog, "compit");
    write(startupLog, "startup");
    File folder = tmp.newFolder();
    DordeVoDlg dlg = new DordeVoDlg(new Frame(), "DordeVo", true);

    // Queued rather than called directly, because the click opens a modal chooser that would block
    // the test thread.
    onEdt(() -> dlg.extractButton.doClick());
    choose(folder);
    assertEquals("Saved the log files as " + dlg.zipLogFileName + " in " + folder + ".",
      answer(JOptionPane.OK_OPTION));
    assertEquals(Integer.valueOf(0), awaitExit());
    Map<String, String> expected = new TreeMap<String, String>();
    expected.put("CompitLog.txt", "compit");
    expected.put("StartupChecksLog.txt", "startup");
    // Both maps are TreeMaps, so the comparison does not depend on the order of the zip entries.
    assertEquals(expected, entries(new File(folder, dlg.zipLogFileName)));
  }

  @Test
  public void extractChecks() throws Exception
  {
    File folder = tmp.newFolder();
    DordeVoDlg dlg = new DordeVoDlg(new Frame(), "DordeVo", true);
    File archive = new File(folder, dlg.zipLogFileName);

    // no log present: an error, nothing written, the dialog stays
    onEdt(() -> dlg.extractButton.doClick());
    choose(folder);
    assertEquals("Could not find any log files.", answer(JOptionPane.OK_OPTION));
    // Waiting on an empty task lets the event thread finish the queued click before the folder is
    // checked.
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(0, folder.list().length);
    assertNull(exitStatus);
    assertTrue(dlg.isDisplayable());

    // a cancelled chooser writes nothing
    write(compITLog, "compit");
    onEdt(() -> dlg.extractButton.doClick());
    choose(null);
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(0, folder.list().length);
    assertNull(exitStatus);

    // an archive already there: No keeps it, Yes replaces it with the one log present
    write(archive, "old");
    onEdt(() -> dlg.extractButton.doClick());
    choose(folder);
    assertEquals("The archive " + dlg.zipLogFileName + " already exists. Do you want to replace it?",
      answer(JOptionPane.NO_OPTION));
    SwingUtilities.invokeAndWait(() -> {});
    assertArrayEquals("old".getBytes(), Files.readAllBytes(archive.toPath()));
    assertNull(exitStatus);
    onEdt(() -> dlg.extractButton.doClick());
    choose(folder);
    // Yes replaces the archive; the OK that follows dismisses the success message.
    answer(JOptionPane.YES_OPTION);
    answer(JOptionPane.OK_OPTION);
    assertEquals(Integer.valueOf(0), awaitExit());
    assertEquals("{CompitLog.txt=compit}", entries(archive).toString());

    // a folder where the archive goes: the save fails, and the process still ends
    exitStatus = null;
    archive.delete();
    // A directory at the archive's path makes the write fail.
    archive.mkdir();
    onEdt(() -> dlg.extractButton.doClick());
    choose(folder);
    answer(JOptionPane.YES_OPTION);
    assertEquals("Could not save the log files as " + dlg.zipLogFileName + ".", answer(JOptionPane.OK_OPTION));
    assertEquals(Integer.valueOf(0), awaitExit());
  }

  @Test
  public void closeEndsTheProcess() throws Exception
  {
    DordeVoDlg dlg = new DordeVoDlg(new Frame(), "DordeVo", true);
    onEdt(() -> dlg.closeButton.doClick());
    assertEquals(Integer.valueOf(0), awaitExit());

    exitStatus = null;
    DordeVoDlg boxed = new DordeVoDlg(new Frame(), "DordeVo", true);
    // Closing the window from its title bar must end the process with status 0, just like the
    // Close button.
    onEdt(() -> boxed.dispatchEvent(new WindowEvent(boxed, WindowEvent.WINDOW_CLOSING)));
    assertEquals(Integer.valueOf(0), awaitExit());
  }

  /** Runs a user's action on the event thread, where a trapped System.exit ends it. */
  static void onEdt(Runnable action)
  {
    // invokeLater returns at once, so the test thread is free to poll for the dialog the action
    // opens.
    SwingUtilities.invokeLater(() ->
    {
      try
      {
        action.run();
      }
      catch (SecurityException trapped)
      {
      }
    });
  }

  /** Approves folder in the shown JFileChooser, or cancels it when folder is null. */
  static void choose(File folder) throws Exception
  {
    JFileChooser chooser = showing(JFileChooser.class);
    SwingUtilities.invokeAndWait(() ->
    {
      if (folder == null)
      {
        chooser.cancelSelection();
      }
      else
      {
        chooser.setSelectedFile(folder);
        chooser.approveSelection();
      }
    });
  }

  /** Answers the shown JOptionPane with value and gives back its message. */
  static String answer(Object value) throws Exception
  {
    JOptionPane pane = showing(JOptionPane.class);
    // Setting the value closes the option dialog as if the user had pressed that button.
    SwingUtilities.invokeAndWait(() -> pane.setValue(value));
    return String.valueOf(pane.getMessage());
  }

  static <T extends Component> T showing(Class<T> type) throws InterruptedException
  {
    // Polls up to 100 times at 100 ms, about ten seconds in all, taking the chooser or pane as the
    // first component of a showing dialog's content pane.
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
      {
        if (w.isShowing() && w instanceof JDialog)
        {
          Component c = ((JDialog)w).getContentPane().getComponent(0);
          if (type.isInstance(c))
          {
            return type.cast(c);
          }
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }

  static Integer awaitExit() throws InterruptedException
  {
    // Has the same ten-second bound and returns null if no exit was attempted in that time.
    for (int i = 0; i < 100 && exitStatus == null; i++)
    {
      Thread.sleep(100);
    }
    return exitStatus;
  }

  static void write(File file, String text) throws IOException
  {
    // The log directories may not exist yet, so they are created first.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes());
  }

  static Map<String, String> entries(File zip) throws IOException
  {
    Map<String, String> map = new TreeMap<String, String>();
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip)))
    {
      for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
      {
        // Reads the current entry up to its end and decodes it with the default charset.
        map.put(e.getName(), new String(in.readAllBytes()));
      }
    }
    return map;
  }
}
