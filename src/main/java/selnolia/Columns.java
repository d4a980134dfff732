package selnolia;

import java.util.ArrayList;

/**
 * Prints pairs of texts in two columns: the first column is padded to its widest entry, so the
 * second column starts at one place for all lines.
 */
public class Columns 
{
	ArrayList<String[]> lines = new ArrayList<String[]>();

	public Columns addLine(String first, String second) 
	{
		lines.add(new String[] { first, second });
		return this;
	}
	public void print() 
	{
		int width = 0;
		for (int i = 0; i < lines.size(); i++)
		{
			width = Math.max(width, lines.get(i)[0].length());
		}
		for (int i = 0; i < lines.size(); i++)
		{
			System.out.println(String.format("%-" + width + "s ", lines.get(i)[0]) + lines.get(i)[1]);
		}
	}
}
