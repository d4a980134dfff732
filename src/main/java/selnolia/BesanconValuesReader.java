/*
 * Collects the ring values of one curve. It reopens the file and reads every line after a given
 * line number until a line ending in ';'. Each whitespace-separated token becomes one value. A
 * token that fails to parse leaves as a NumberFormatException, which reaches the catch-all of Step
 * 1 in Menu.
 */
package selnolia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BesanconValuesReader 
{
	List<Measurement> series = new ArrayList<Measurement>();
	int start;
	int lineNumber;
	File file;
	int lines = 0;
	int sets;
	Measurement measurement;

	public BesanconValuesReader (int start, File file, Measurement measurement) 
	{
		this.start=start;
		this.file=file;
		this.measurement=measurement;
	}
	public ArrayList<Float> ReadSeries () 
	{
		ArrayList<Float> values = new ArrayList<Float>();
		
		// The reader closes on every way out, the end of the file and a failed parse included.
		try (BufferedReader br = new BufferedReader(new FileReader(file)))
		{
			String line = br.readLine();
			while (line != null) 
			{
				// Counting starts at the file's first line, so start is a one-based line number.
				lineNumber++;
				if (lineNumber>start) 
				{
				String[] columns = line.trim().split("\\s+");
				// a "," column is a missing ring, stored as 0; the last line ends the series with ";"
				if (line.endsWith(";"))
					{
						// The closing line's last token is skipped as the terminator, so '12 , 15
						// ;' adds 12, 0 and 15.
						for (int y = 0; y < columns.length-1; y++)
						{
							if (columns[y].equals(","))
							{
								values.add(0f);
							}
							else 
							{
								values.add(Float.parseFloat(columns[y]));
							}
						}
					lineNumber=0;br.close();return values;
					}

				if (line.endsWith(";") != true) 
				{
					for (int i = 0; i < columns.length; i++)
					{
						if (columns[i].equals(","))
						{
							values.add(0f);
						}
						else 
						{
							values.add(Float.parseFloat(columns[i]));
						}
					}
				}
			}
			line = br.readLine();
			}
			return values;
		} catch (FileNotFoundException fnfe) {
			System.out.println("file not found");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return values;
	}
}
