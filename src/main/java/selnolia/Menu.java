/*
 * Drives the console workflow as nested menus: the main menu, Step 1 to pick and read the input
 * file, Step 2 to choose a target minimum and shift the curves, and Step 3 to write them as
 * Heidelberg (.fh) text. Each menu is an endless loop that reads an option with the Scanner in.
 * Moving forward, or back to the main menu, calls the next menu from within the current loop
 * rather than returning. Step 2 is entered from BesanconReader on a new Menu. The Measurement
 * objects it shifts in place are the ones Step 3 shows and writes.
 */
package selnolia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.InputMismatchException;
import java.util.Scanner;

public class Menu 
{
	/**
	 * No method sets this back to true once it is false. After help, the directory listing or a
	 * file read, the screen is no longer cleared before a menu.
	 */
	private boolean ScreenHasToBeCleaned = true;
	Scanner in;
	BufferedReader br;
	int selectedOption;
	/**
	 * Each Menu has its own Sistema, so a path typed in one Menu is not seen by another.
	 */
	Sistema sistema = new Sistema();
	/**
	 * The target minimum that each curve is shifted to in Step 2; option 3 replaces it.
	 */
	private Float minValue=20f;
	ArrayList<Measurement> measurementsList=new ArrayList<Measurement>();
	
	public Menu() {
		in = new Scanner(System.in);
	}
	
	/**
	 * On Windows it only prints three blank lines. Elsewhere it sends the ANSI escapes that move
	 * the cursor home and clear the display.
	 */
	public static void clearScreen() 
	{
		try 
		{
			final String os = System.getProperty("os.name");
			if (os.contains("Windows")) 
			{
				System.out.println("");
				System.out.println("");
				System.out.println("");
			} 
			else 
			{
				System.out.print("\033[H\033[2J");  
				System.out.flush();
			}
		}
		catch (final Exception e)
		{
			System.out.println("Thare is a problem with the 'Clearig console' of the system. My fault. I apologize.");
		}
	}
	

	public void showMainMenu() 
	{
		boolean invalidInput = false;
		while (true) 
		{
			if (ScreenHasToBeCleaned == true)
			{
				clearScreen();
			}
			// Set by the catches or by the default branch below, and shown once at the top of the
			// next pass.
			if (invalidInput == true) 
			{
				System.out.println("Invalid input, please try again");
				invalidInput = false;
			}
			System.out.println("");
			System.out.println(" ** Besançon standardized tree-rings data converter ** "); 
			System.out.println("");  
            System.out.println("----------------------------");  
            System.out.println("       Main menu      ");  
            System.out.println("----------------------------");  
            System.out.println("[1] Help");  
            System.out.println("[2] Check User directory");  
            System.out.println("[3] Read Besançon file");  
            System.out.println("[4] Exit program");  
            System.out.println("----------------------------"); 
            System.out.println(""); 
            System.out.print("Select an option. Write the number and press 'Enter'");
            
            
            System.out.println("");
			System.out.println("");
            try 
            {
            	selectedOption = in.nextInt();  
                switch (selectedOption) 
                {  
                    case 1:  
                		clearScreen(); 
                    	setScreenHasToBeCleaned(false);
                    	System.out.println("No help avaiable here. Please read the README.txt file for help.");
                        break;  
                    case 2:
                    	clearScreen(); 
                    	setScreenHasToBeCleaned(false);
                    	sistema.getPropriedadesSO();
                    	sistema.getCarpetas();
                    	break;
                    case 3: 
                    	clearScreen();
                    	menuReader();
                    	break;
                    case 4:  
                        quitProgram();  
                        break;  
                    default:  
                        invalidInput =true;  
                }
                  
            } catch (InputMismatchException ime){
                    invalidInput =true;
                    // Drops the token that nextInt rejected. Without this, the same token would be
                    // read again on every pass and the loop would never advance.
                    in.next();
                } catch (NumberFormatException nfe) {
                    System.out.println("NumberFormatException input, please try again");
            	}
			
		}
	}
	public void menuReader() 
	{
		boolean invalidInput = false;
		while (true) 
		{
			if (ScreenHasToBeCleaned == true)
			{
				clearScreen();
			}
			if (invalidInput == true) 
			{
				System.out.println("Invalid input, please try again");
				invalidInput = false;
			}
			System.out.println("");
			System.out.println("---------------------");
			System.out.println("  Step 1: Read file  "); 
			System.out.println("---------------------");  
            System.out.println("[1] Back to Main Menu");  
            System.out.println("[2] Enter path of file to be read");
            if ("".equals(sistema.getPathToFile())) 
            {
            	System.out.println("File currently selected: none");
            }
            else 
            {
            	System.out.println("File currently selected: " + sistema.getPathToFile());
            }
            
            System.out.println("[3] Read file");
            System.out.println("----------------------------");
            System.out.println("");
            System.out.print("Select an option");
            
            System.out.println("");
            System.out.println("");
			try 
			{
				selectedOption = in.nextInt(); 
				switch (selectedOption) 
				{
				case 1: 
					clearScreen();
					// Returns to the main menu by calling it from this loop, so this Step 1 call
					// stays on the stack.
					showMainMenu();
					break;
				case 2: 
					sistema.setPathToFile();
					break;
				case 3: 				
					// Keeps "file not found" or "error while reading file" on screen.
					setScreenHasToBeCleaned(false);
					try 
					{
						// Reading runs Step 2 and Step 3 inside this call. Any exception they do
						// not catch ends up in the catch below, such as a bad number in the file
						// or a curve holding only zeros.
						sistema.StartReading();
					} 
					catch (Exception e) 
					{
						System.err.println( e.getClass().getName() + ": " + e.getMessage() );
			            e.printStackTrace();
			            System.out.println("error while reading file");
					}
					break;
				default: 
					invalidInput =true;
				}
			}
			catch (InputMismatchException ime) 
			{
				invalidInput =true;
				in.next();
			}
		}	
	}
	public void setMinimumValue()
	{
		Scanner scanner = new Scanner(System.in);
		System.out.println("Enter the minimum value of rings");
		// Reads a whole line; text that is not a number throws NumberFormatException, which
		// ShiftValues turns into "Invalid input".
		minValue=Float.parseFloat(scanner.nextLine());
	}
	public void FocusOnMeasurement(ArrayList<Measurement> measurementsList)
	{
		for (int i = 0; i < measurementsList.size(); i++)
		{
			System.out.println("[" + (i + 1) + "] " + measurementsList.get(i).getId());
        }
		Scanner scanner = new Scanner(System.in);
		System.out.println("Enter the number of the curve to be checked");
		BesanconReader br = new BesanconReader();
		// Curves are listed from 1, so the typed number minus one is the list index. A number
		// outside the list throws, and the calling menu shows "Invalid input".
		br.PrintSerie(measurementsList.get((Integer.parseInt(scanner.nextLine())-1)));
	}
	public void quitProgram()
	{
		System.out.println("Bye.");
		// Exits with status 1. Apart from uncaught exceptions, the menu loops have no other way to
		// stop.
		System.exit(1);
	}
	public void ShiftValues(ArrayList<Measurement> measurementsList)
	{
		boolean invalidInput = false;
		while (true) 
		{
			if (ScreenHasToBeCleaned == true)
			{
				clearScreen();
			}
			if (invalidInput == true) 
			{
				System.out.println("Invalid input, please try again");
				invalidInput = false;
			}
			System.out.println("");
			System.out.println("---------------------------");
			System.out.println("   Step 2: Offset values   "); 
			System.out.println("---------------------------");
            System.out.println("[1] Back to Main Menu");  
            System.out.println("[2] Examine a single curve before transformation");
            System.out.println("[3] Enter the value above 0 to shift the curves");
            System.out.println("(Current value: " + minValue + ")");
            System.out.println("[4] Shift each curve to the minimum selected value");
            System.out.println("----------------------------");
            System.out.println("");
            System.out.print("Select an option");
            
            System.out.println("");
            System.out.println("");
			try 
			{
				selectedOption = in.nextInt(); 
				switch (selectedOption) 
				{
				case 1: 
					clearScreen();
					// A new Menu starts here, with screen clearing back on and its own defaults.
					Menu menu = new Menu();
					menu.showMainMenu();
					break;
				case 2: 
					clearScreen();
					setScreenHasToBeCleaned(false);
					FocusOnMeasurement(measurementsList);
					break;
				case 3:
					clearScreen();
					// The new value applies to the next shift. Shifts can be repeated, since each
					// pass works from the curve's current minimum.
					setMinimumValue();
					break;
				case 4: 
					clearScreen();
					// Shifts every curve in place so that its nonzero minimum equals minValue,
					// then moves on to Step 3 with the same list. A curve holding only zero values
					// makes the shift throw NoSuchElementException, which these catches do not
					// handle.
					BesanconReader breader = new BesanconReader();
					for (int i = 0; i < measurementsList.size(); i++) 
					{
						breader.ShiftValuesOfSingleSeries(minValue, measurementsList.get(i));
					}
					SaveFile(measurementsList);
					break;
				default: 
					invalidInput =true;
				}
			}
			catch (InputMismatchException ime) 
			{
				invalidInput =true;
				in.next();
			}
			catch (NumberFormatException | IndexOutOfBoundsException nfe) 
			{
				// Text that is no number, or a curve number outside the list, keeps the curves.
				invalidInput =true;
			}
		}	
	}
	public void SaveFile(ArrayList<Measurement> measurementsList)
	{
		// Default output path in the user's home directory. Option 4 replaces it for this call
		// only, since it is a local variable.
		String pathToFileToBeSaved = System.getProperty("user.home") + File.separator + "BesFileConverted.fh";
		boolean invalidInput = false;
		while (true) 
		{
			if (ScreenHasToBeCleaned == true)
			{
				clearScreen();
			}
			if (invalidInput == true) 
			{
				System.out.println("Invalid input, please try again");
				invalidInput = false;
			}
			System.out.println("");
			System.out.println("-------------------------------------------");
			System.out.println("   Step 3: Save transformed data to file   "); 
			System.out.println("-------------------------------------------");
            System.out.println("[1] Back to Main Menu");
            System.out.println("[2] Examine a single curve after transformation");
            System.out.println("[3] Type of file (Current type: '.fh'. By the moment, this is the only one avaiable)");
            System.out.println("[4] Path to file");
            if ("".equals(sistema.getPathToFile())) 
            {
            	System.out.println("File currently selected: none");
            }
            else 
            {
            	System.out.println("File currently selected: " + pathToFileToBeSaved);
            }
            System.out.println("[5] Write file");
            System.out.println("----------------------------");
            System.out.println("");
            System.out.print("Select an option");
            
            System.out.println("");
            System.out.println("");
			try 
			{
				selectedOption = in.nextInt(); 
				switch (selectedOption) 
				{
				case 1: 
					clearScreen();
					showMainMenu();
					break;
				case 2: 
					clearScreen();
					FocusOnMeasurement(measurementsList);
					System.out.println();
					// Values are shown with the two decimals that ShiftValuesOfSingleSeries keeps,
					// while SaveSeriesToFile writes them rounded to whole numbers.
					System.out.println("(Tree-rings values are presented here with two decimal place;");
					System.out.println("when data will be written to file, they will be rounded.)");
					break;
				case 3:
					clearScreen();
					setScreenHasToBeCleaned(false);
					System.out.println("Sorry, currently the only file format allowed is '.fh' (Heidelberg format)");
					break;
				case 4:
					clearScreen();
					setScreenHasToBeCleaned(false);
					pathToFileToBeSaved=sistema.setPathToFileToBeSaved();
					break;
				case 5: 
					clearScreen();
					SaveSeriesToFile(pathToFileToBeSaved, measurementsList);
					break;
				default: 
					invalidInput =true;
				}
			}
			catch (InputMismatchException ime) 
			{
				invalidInput =true;
				in.next();
			}
			catch (NumberFormatException | IndexOutOfBoundsException nfe) 
			{
				invalidInput =true;
			}
			catch (IOException ioe) 
			{
		      // Here an IOException can only come from opening the output file in case 5, and it
		      // ends the program with status 1.
		      System.out.println("IO error trying to read your input." + ioe);
		      System.exit(1);
		    }
		}	
	}
	public void SaveSeriesToFile(String file, ArrayList<Measurement> measurementsList) throws IOException
	{
		// FileWriter creates the file or truncates an existing one. All curves go into this one
		// file, one block each.
		PrintWriter pw = new PrintWriter(new FileWriter(file));
		
		for (int i = 0; i < measurementsList.size(); i++) 
		{
			// Heidelberg (.fh) header followed by the rounded values, ten per line
			pw.println("HEADER:");        
			pw.println("KeyCode="+measurementsList.get(i).getId());//TODO: Este es el ID de la serie
			// Length is the curve's longueur and DateEnd its terme, written as read from the
			// Besançon file.
			pw.println("Length="+measurementsList.get(i).getLongueur());
			pw.println("DateEnd="+measurementsList.get(i).getTerme());
			pw.println("Unit=1/100");
			pw.println("DATA:"+"Tree");
			for (int y=0; y<measurementsList.get(i).getValues().size(); y++)
			{
				// Math.round rounds half up to an int: 34.5 gives 35 and 34.49 gives 34.
				int newValue=Math.round(measurementsList.get(i).getValues().get(y));
				pw.write(" " + newValue);
				// A line break follows every tenth value, and two more end the block. 23 values
				// give lines of 10, 10 and 3 followed by one blank line, while exactly 20 values
				// give two blank lines.
				if((y + 1) % 10 == 0){pw.println(); 
		        }
			}
			pw.println();pw.println();
		}
		pw.close();
		System.out.println("File saved");
	}

	/**
	 * Same half-up rounding as BesanconReader.round2. With scale 2, 12.346 becomes 12.35, and
	 * -12.346 becomes -12.34 because negatives are truncated.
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
	public void setScreenHasToBeCleaned(boolean ClearScreen)
	{
		ScreenHasToBeCleaned=ClearScreen;
	}
}
