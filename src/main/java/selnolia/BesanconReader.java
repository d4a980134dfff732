/*
 * Parses a Besançon tree-ring text file into Measurement objects, reports the lowest and highest
 * ring values across all curves, and hands the curves to the Step 2 menu. It also holds the
 * helpers that find extremes, shift a curve and print it. ReadBesanconFile walks the file once and
 * fills the current Measurement from keyword lines. At a values header it starts a
 * BesanconValuesReader that rereads the file from the line after that header. A curve joins
 * measurementsList only when the walk reaches its closing ';' line, and the Step 2 menu then calls
 * ShiftValuesOfSingleSeries for each curve.
 */
package selnolia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;

public class BesanconReader 
{
	/**
	 * One-based number of the line just read. At a values header it equals that header's line
	 * number, which the values reader treats as the last line to skip.
	 */
	int lines = 0;
	/**
	 * Counts the header lines that open a curve, those whose first token starts with '.'.
	 */
	int sets;
	ArrayList<Measurement> measurementsList=new ArrayList<Measurement>();
	public void ReadBesanconFile(String path) 
	{
		File file = new File(path);
		Measurement actualMeasurement = null;
		// The reader closes when the block ends, also when a malformed number ends the read.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), 
					"ISO-8859-1"))) {
			String line = br.readLine();
			Menu.clearScreen();
			System.out.print("Reading file... ");
			while (line != null) 
			{
				lines++;
				// After trimming, runs of whitespace separate the tokens, so columns[0] is the
				// keyword and columns[1] its value. A keyword line with no second token throws
				// ArrayIndexOutOfBoundsException, which is not caught here.
				String[] columns = line.trim().split("\\s+");
				if (columns[0].startsWith(".")) 
				{
					// A first token starting with '.' opens a new curve named by the second token.
					// Lines before the first such header have no current curve, so the null checks
					// below skip their keywords.
					actualMeasurement = new Measurement(columns[1]);
						sets++;
				} else if (columns[0].equals("longueur:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setLongueur(Integer
								.parseInt(columns[1]));
					}
				} else if (columns[0].equals("position:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setPosition(Integer
								.parseInt(columns[1]));
					}
				} else if (columns[0].equals("fin:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setFin(Integer.parseInt(columns[1]));
					}
				} else if (columns[0].equals("origine:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setOrigine(Integer
								.parseInt(columns[1]));
					}
				} else if (columns[0].equals("terme:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setTerme(Integer.parseInt(columns[1]));
					}
				} else if (columns[0].equals("minimum:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setMinimum(Float.parseFloat(columns[1]));
					}
				} else if (columns[0].equals("maximum:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setMaximum(Float.parseFloat(columns[1]));
					}
				} else if (columns[0].equals("total:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setTotal(Float.parseFloat(columns[1]));
					}
				} else if (columns[0].equals("moyenne:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setMoyenne(Float.parseFloat(columns[1]));
					}
				} else if (columns[0].equals("éc.abs:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setEc_abs(Float.parseFloat(columns[1]));
					}
				} else if (columns[0].equals("écart-type:")) 
				{
					if (actualMeasurement != null) 
					{
						actualMeasurement.setEcart_type(Float.parseFloat(columns[1]));
					}
				} else if (line.startsWith("VAL  EBES:")|line.startsWith("VAL  POL1:")) 
				{
					if (actualMeasurement != null) 
					{
						BesanconValuesReader valuesReader = new BesanconValuesReader(lines, file, actualMeasurement);
						
						actualMeasurement.setValues(valuesReader.ReadSeries());
					}
				} else if (line.endsWith(";")) 
				{
					if (actualMeasurement != null) 
					{
						measurementsList.add(actualMeasurement);
					}
				}
				line = br.readLine();
			}
			br.close();
			System.out.print("Done.");System.out.println("");
			System.out.println("Read " + lines + " lines of file");
			System.out.println("Read " + measurementsList.size() + " curves in file");
			Float lowestValue=FindLowestValue(measurementsList);
			System.out.print("Min. value of all the series/curves " + lowestValue);
			// A curve is printed once for each of its values that lies within 1 of the extreme, so
			// an id can repeat.
			ArrayList<Measurement> measurementsWithThisValue = FindMeasurementWithThisValue(measurementsList, lowestValue);
			System.out.print(", found in ");
			for (int i = 0; i < measurementsWithThisValue.size(); i++)
			{
				System.out.print(measurementsWithThisValue.get(i).getId() + " ");
	        }
			Float greaterValue=FindGreaterValue(measurementsList);
			System.out.println("");
			System.out.print("Max. value of all the series/curves " + greaterValue);
			measurementsWithThisValue = FindMeasurementWithThisValue(measurementsList, greaterValue);
			System.out.print(", found in ");
			for (int i = 0; i < measurementsWithThisValue.size(); i++)
			{
				System.out.print(measurementsWithThisValue.get(i).getId() + " ");
	        }
			// The fresh Menu starts with its own default target and Sistema. Its Step 2 loop runs
			// inside this call, and clearing is switched off so that the summary above stays on
			// screen.
			Menu menu = new Menu();
			menu.setScreenHasToBeCleaned(false);
			menu.ShiftValues(measurementsList);
		} catch (FileNotFoundException fnfe) {
			System.out.println("file not found");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	/**
	 * Pools every value of every curve. With no curves, or none holding values, Collections.min
	 * throws NoSuchElementException.
	 */
	public float FindLowestValue(ArrayList<Measurement> measurementsList) 
	{
		ArrayList<Float> allValues = new ArrayList<Float>();
		for (int i = 0; i < measurementsList.size(); i++)
		{
			for (int y = 0; y < measurementsList.get(i).getValues().size(); y++)
			{
				allValues.add(measurementsList.get(i).getValues().get(y));
			}
		}
		return Collections.min(allValues);
	}
	public float FindGreaterValue(ArrayList<Measurement> measurementsList) 
	{
		ArrayList<Float> allValues = new ArrayList<Float>();
		for (int i = 0; i < measurementsList.size(); i++)
		{
			for (int y = 0; y < measurementsList.get(i).getValues().size(); y++)
			{
				allValues.add(measurementsList.get(i).getValues().get(y));
			}
		}
		return Collections.max(allValues);
	}
	/**
	 * Matches within a tolerance below 1 rather than by equality: for 12.0, a value of 12.7
	 * matches and a value of 13.0 does not.
	 */
	public ArrayList<Measurement> FindMeasurementWithThisValue(ArrayList<Measurement> measurementsList, Float value) 
	{
		ArrayList<Measurement> measurementsWithThisValue = new ArrayList<Measurement>();		
		for (int i = 0; i < measurementsList.size(); i++)
		{
			for (int y = 0; y < measurementsList.get(i).getValues().size(); y++)
			{
				if (Math.abs(measurementsList.get(i).getValues().get(y)-value)<1)
				{
					measurementsWithThisValue.add(measurementsList.get(i));
				}
			}
		}
		return measurementsWithThisValue;
	}
	/**
	 * With no nonzero value the list stays empty, and Collections.min throws
	 * NoSuchElementException.
	 */
	public float FindLowestValueOfSingleSeries(Measurement measurement)
		{
			ArrayList<Float> allValues = new ArrayList<Float>();
			// zero values stand for missing rings and are ignored
			for (int i = 0; i < measurement.getValues().size(); i++)
			{
				if (measurement.getValues().get(i)!=0.00)
				{
					allValues.add(measurement.getValues().get(i));
				}
			}
			return Collections.min(allValues);
		}
	public float FindGreaterValueOfSingleSeries(Measurement measurement)
	{
		ArrayList<Float> allValues = new ArrayList<Float>();
		for (int i = 0; i < measurement.getValues().size(); i++)
		{
			allValues.add(measurement.getValues().get(i));
		}
		return Collections.max(allValues);
	}
	/**
	 * Subtracts minValue from every value and gives each curve a new list. When minValue equals
	 * the overall lowest value, that value becomes 0.
	 */
	public void ShiftValues(float minValue, ArrayList<Measurement> measurementsList) 
	{
		for (int i = 0; i < measurementsList.size(); i++)
		{
			ArrayList<Float> shiftedValues = new ArrayList<Float>();
			for (int y = 0; y < measurementsList.get(i).getValues().size(); y++)
			{
				Float newValue=measurementsList.get(i).getValues().get(y)-minValue;
					shiftedValues.add(newValue);
			}
			measurementsList.get(i).setValues(shiftedValues);
		}
		FindLowestValue(measurementsList);
	}
	/**
	 * Moves a curve so that its smallest nonzero value lands on valueAboveZero, and leaves zeros
	 * as missing rings. For a minimum of 35.4 and a target of 20 the offset is 15.4, so 50.0
	 * becomes 34.6. A second pass with the same target finds the minimum already there and changes
	 * nothing but rounding.
	 */
	public void ShiftValuesOfSingleSeries(float valueAboveZero, Measurement measurement) 
	{
		Float minValue=FindLowestValueOfSingleSeries(measurement);
		
		ArrayList<Float> shiftedValues = new ArrayList<Float>();
		for (int i = 0; i < measurement.getValues().size(); i++)
		{
			Float newValue=0.00f;
			if (measurement.getValues().get(i)==0.00)
			{
				newValue=0f;
			}
			else {
				newValue=round2(measurement.getValues().get(i)-(minValue-valueAboveZero), 2);
			}
				shiftedValues.add(newValue);
		}
		measurement.setValues(shiftedValues);
		// The minimum is recomputed without the zeros, and the maximum with them.
		measurement.setMinimum(FindLowestValueOfSingleSeries(measurement));
		measurement.setMaximum(FindGreaterValueOfSingleSeries(measurement));
	}
	public void PrintSerie(Measurement measurement)
	{
		new Columns()
		.addLine("Id of the curve: ", measurement.getId())
        .addLine("Lenght: ", Integer.toString(measurement.getLongueur()))
        .addLine("Oldest ring: ", Integer.toString(measurement.getOrigine()))
        .addLine("Younger ring: ", Integer.toString(measurement.getTerme()))
        .addLine("Minimum: ", Float.toString(measurement.getMinimum()))
        .addLine("Maximum: ", Float.toString(measurement.getMaximum())
        ).print();
		
        System.out.println("Values:");
		for (int i = 0; i < measurement.getValues().size(); i++)
		{
			System.out.print(measurement.getValues().get(i) + " ");
			if((i + 1) % 10 == 0){System.out.print("\n"); 
	        }
		}
	}
	/**
	 * Multiplies by 10 to the power of scale, or by 10 for any scale of 1 or less, adds 1 when the
	 * fraction is at least 0.5, then truncates. With scale 2, 34.567 gives 3456.7, then 3457.7,
	 * then 3457, and so 34.57. A negative number has a negative fraction and is truncated toward
	 * zero, so -1.237 gives -1.23.
	 */
	public static float round2(float number, int scale) 
	{
	    int pow = 10;
	    for (int i = 1; i < scale; i++)
	    {
	        pow *= 10;
	    }
	    float tmp = number * pow;
	    return ( (float) ( (int) ((tmp - (int) tmp) >= 0.5f ? tmp + 1 : tmp) ) ) / pow;
	}
	public void SaveSeriesToFile(String file, Measurement measurement) throws IOException
	{
		PrintWriter pw = new PrintWriter(new FileWriter(file));
		
		pw.write("HEADER:");        
		pw.write("KeyCode="+measurement.getId());//TODO: Este es el ID de la serie

		for (int i=0;i<measurement.getValues().size();i++) {
		}
		
		pw.close();
		
	}
}
