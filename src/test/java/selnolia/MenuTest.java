/*
 * Runs the real menus on typed input against a temporary home folder and checks what they print
 * and save. Each test first reads the two-curve file, then walks through the steps. setUp points
 * user.home at the temp folder, and run swaps in standard input, output and error. tearDown puts
 * all four back, so tests do not leak into each other.
 */
package selnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the menus as Main does, one typed line per read; the menus end when the input runs out.
 */
class MenuTest
{
	/**
	 * Written as ISO-8859-1 with 21 lines. The lone "," in the first curve's data shows up as 0.0
	 * once the file is read.
	 */
	static final String TWO_CURVES = ". ABC01 Chene\nlongueur: 12\nposition: 1\nfin: 12\norigine: 1901\n"
			+ "terme: 1912\nminimum: 35\nmaximum: 150\ntotal: 900\nmoyenne: 75\néc.abs: 10.5\n"
			+ "écart-type: 12.25\nVAL  EBES:\n 50 35 , 80 90 100 110 120 130 140\n 150 60 ;\n"
			+ ". XYZ02 Sapin\nlongueur: 3\norigine: 1950\nterme: 1952\nVAL  POL1:\n 10.25 200 12 ;\n";

	@TempDir
	Path home;
	/**
	 * Saved when the test instance is made, before setUp changes the properties, so tearDown can
	 * restore them.
	 */
	String oldHome = System.getProperty("user.home");
	InputStream oldIn = System.in;
	PrintStream oldOut = System.out;
	PrintStream oldErr = System.err;
	String file;

	@BeforeEach
	void setUp() throws Exception
	{
		// The menus' directory listing and default save file then land in the temp folder, not the
		// real home.
		System.setProperty("user.home", home.toString());
		file = write("two.txt", TWO_CURVES);
	}

	@AfterEach
	void tearDown()
	{
		System.setProperty("user.home", oldHome);
		System.setIn(oldIn);
		System.setOut(oldOut);
		System.setErr(oldErr);
	}

	String write(String name, String text) throws Exception
	{
		return Files.write(home.resolve(name), text.getBytes(StandardCharsets.ISO_8859_1)).toString();
	}

	/** Hands out one line per read, as a terminal does. */
	static class Typed extends InputStream
	{
		/**
		 * Each queued array is one typed line with its newline. current and pos track the line
		 * being handed out.
		 */
		ArrayDeque<byte[]> lines = new ArrayDeque<byte[]>();
		byte[] current = new byte[0];
		int pos;

		Typed(String... typed)
		{
			for (String line : typed)
			{
				lines.add((line + "\n").getBytes(StandardCharsets.UTF_8));
			}
		}
		public int read(byte[] b, int off, int len)
		{
			// A new line is taken only when the current one is used up, so one read never returns
			// bytes from two lines. Once the queue is empty, every read returns -1.
			if (pos == current.length)
			{
				if (lines.isEmpty())
				{
					return -1;
				}
				current = lines.poll();
				pos = 0;
			}
			int n = Math.min(len, current.length - pos);
			System.arraycopy(current, pos, b, off, n);
			pos += n;
			return n;
		}
		public int read()
		{
			byte[] one = new byte[1];
			// Masks the byte to 0..255 so that a byte with the high bit set is not mistaken for
			// -1, the end marker.
			return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
		}
	}

	String run(String... typed)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new Typed(typed));
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		System.setErr(new PrintStream(new ByteArrayOutputStream()));
		// Once the typed lines run out, reading the next choice throws NoSuchElementException.
		// Catching it is how each run ends.
		try
		{
			new Menu().showMainMenu();
		}
		catch (NoSuchElementException end)
		{
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	static int count(String text, String part)
	{
		// Limit -1 keeps trailing empty parts, so the number of parts minus one is the count of
		// matches. For example, "a--" split on "-" gives 3 parts, which means 2 matches.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void startShowsMainMenuAndInvalidInputInEveryMenu()
	{
		// The five entries "x", "9", "x", "9" and "x" are not valid options where they are typed,
		// so the message is expected once for each.
		String out = run("x", "9", "3", "x", "2", file, "3", "9", "4", "x");
		assertTrue(out.contains(" ** Besançon standardized tree-rings data converter ** "));
		assertTrue(out.contains("[4] Exit program"));
		assertEquals(5, count(out, "Invalid input, please try again"));
	}

	@Test
	void helpPointsToReadme()
	{
		assertTrue(run("1").contains("Please read the README.txt file for help."));
		// Resolved against the working directory, so the test needs to run from the project
		// folder.
		assertTrue(Files.exists(Path.of("README.txt")));
	}

	@Test
	void checkUserDirectoryShowsAlignedColumnsAndFolders() throws Exception
	{
		Files.createDirectory(home.resolve("datos"));
		Files.createDirectory(home.resolve("otros"));
		String out = run("2");
		// This is the column where the home path starts on its line. The OS name on the System
		// line must start at the same column, which shows the two-column layout lines up.
		int column = out.indexOf(home.toString()) - out.lastIndexOf('\n', out.indexOf("User Directory:")) - 1;
		String system = out.substring(out.indexOf("System:"));
		assertEquals(System.getProperty("os.name"), system.substring(column, system.indexOf('\n')));
		assertTrue(out.contains("\ndatos\n") && out.contains("\notros\n"));
		assertFalse(out.contains("two.txt"));
	}

	@Test
	void readFileShowsSummaryThenStep2()
	{
		String out = run("3", "2", file, "3");
		assertTrue(out.contains("File currently selected: " + file));
		// 21 is the line count of TWO_CURVES, and 2 is the count of lines that start with ". ".
		assertTrue(out.contains("Read 21 lines of file"));
		assertTrue(out.contains("Read 2 curves in file"));
		// The minimum is 0.0, from the "," entry in ABC01. The maximum is 200 in XYZ02.
		assertTrue(out.contains("Min. value of all the series/curves 0.0, found in ABC01 "));
		assertTrue(out.contains("Max. value of all the series/curves 200.0, found in XYZ02 "));
		assertTrue(out.contains("Step 2: Offset values"));
	}

	@Test
	void readErrorsShowStep1Again() throws Exception
	{
		String noCurve = write("nocurve.txt", ". ABC01\nVAL  EBES:\n 50 35\n");
		String badNumber = write("bad.txt", ". ABC01\nlongueur: douze\n");
		// A missing path, a file without a closing ";" and a non-number key are read in turn. Each
		// one must fall back to Step 1.
		String out = run("3", "2", home.resolve("missing.txt").toString(), "3", "2", noCurve, "3", "2", badNumber, "3");
		assertTrue(out.contains("file not found\n\n---------------------\n  Step 1: Read file"));
		assertTrue(out.contains("Read 0 curves in file"));
		assertEquals(2, count(out, "error while reading file"));
		assertFalse(out.contains("Step 2"));
		assertTrue(out.lastIndexOf("Step 1: Read file") > out.lastIndexOf("error while reading file"));
	}

	@Test
	void examineCurveBeforeShifting()
	{
		String out = run("3", "2", file, "3", "2", "9", "2", "1");
		assertTrue(out.contains("[1] ABC01\n[2] XYZ02\n"));
		assertTrue(out.contains("Invalid input, please try again"));
		assertTrue(out.contains("Id of the curve:  ABC01\nLenght:           12\nOldest ring:      1901\n"
				+ "Younger ring:     1912\nMinimum:          35.0\nMaximum:          150.0\n"));
		// Ring values print ten per line, each followed by a space.
		assertTrue(out.contains("Values:\n50.0 35.0 0.0 80.0 90.0 100.0 110.0 120.0 130.0 140.0 \n150.0 60.0 "));
	}

	@Test
	void setShiftValue()
	{
		String out = run("3", "2", file, "3", "3", "12.5");
		assertTrue(out.contains("(Current value: 20.0)"));
		assertTrue(out.contains("(Current value: 12.5)"));
	}

	@Test
	void shiftThenExamineCurveAfterShifting()
	{
		String out = run("3", "2", file, "3", "3", "25", "4", "2", "1");
		assertTrue(out.contains("Step 3: Save transformed data to file"));
		assertTrue(out.contains("Minimum:          25.0\nMaximum:          140.0\n"));
		// Shift 25 against ABC01's smallest nonzero value, 35, moves each nonzero value by -10: 50
		// gives 40 and 150 gives 140.
		assertTrue(out.contains("Values:\n40.0 25.0 0.0 70.0 80.0 90.0 100.0 110.0 120.0 130.0 \n140.0 50.0 "));
		assertTrue(out.contains("when data will be written to file, they will be rounded."));
	}

	@Test
	void fileTypeIsOnlyFh()
	{
		assertTrue(run("3", "2", file, "3", "4", "3").contains("the only file format allowed is '.fh'"));
	}

	@Test
	void writeFileToDefaultAndTypedPath() throws Exception
	{
		String typed = home.resolve("out.fh").toString();
		String out = run("3", "2", file, "3", "4", "5", "4", typed, "5");
		assertTrue(out.contains("File currently selected: " + typed));
		assertEquals(2, count(out, "File saved"));
		// This is the default shift of 20. ABC01 moves by -15, so 50 gives 35. XYZ02 moves by
		// +9.75 from 10.25, so 200 gives 209.75, written as 210, and 12 gives 21.75, written as
		// 22. The zero stays 0.
		String expected = "HEADER:\nKeyCode=ABC01\nLength=12\nDateEnd=1912\nUnit=1/100\nDATA:Tree\n"
				+ " 35 20 0 65 75 85 95 105 115 125\n 135 45\n\n"
				+ "HEADER:\nKeyCode=XYZ02\nLength=3\nDateEnd=1952\nUnit=1/100\nDATA:Tree\n 20 210 22\n\n";
		assertEquals(expected, Files.readString(home.resolve("BesFileConverted.fh")));
		assertEquals(expected, Files.readString(Path.of(typed)));
	}

	@Test
	void backReturnsToMainMenuFromEveryStep()
	{
		String out = run("3", "1", "3", "2", file, "3", "1", "3", "2", file, "3", "4", "1");
		// One "Main menu" is printed at start and one after each of the three backs, from Step 1,
		// Step 2 and Step 3.
		assertEquals(4, count(out, "Main menu"));
	}
}
