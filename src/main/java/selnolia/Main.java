package selnolia;

/**
 * Starts the program: opens the main menu.
 */
public class Main 
{
	public static void main(String[] args) 
	{
		Menu menu = new Menu();
		menu.showMainMenu();
	}
}
