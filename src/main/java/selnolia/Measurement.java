/*
 * Holds one curve of a Besançon file: its id, its numbered keys and its ring values in reading
 * order. Every field starts at zero or empty and is filled only through the setters. Minimum and
 * maximum are stored numbers, not worked out from the values, so code that changes the values must
 * set them again.
 */
package selnolia;

import java.util.ArrayList;

/**
 * One curve of a Besançon file: its id, the values of its keys and its ring values.
 */
public class Measurement 
{
	String id;
	int longueur;
	int position;
	int fin;
	int origine;
	int terme;
	/**
	 * Kept apart from values; the shift test expects both to be recomputed after values move, e.g.
	 * 20 and 34.63.
	 */
	float minimum;
	float maximum;
	float total;
	float moyenne;
	float ec_abs;
	float ecart_type;
	// A curve that never got values holds an empty list, not null.
	ArrayList<Float> values = new ArrayList<Float>();

	public Measurement(String id) 
	{
		this.id = id;
	}
	public String getId() 
	{
		return id;
	}
	public int getLongueur() 
	{
		return longueur;
	}
	public void setLongueur(int longueur) 
	{
		this.longueur = longueur;
	}
	public void setPosition(int position) 
	{
		this.position = position;
	}
	public void setFin(int fin) 
	{
		this.fin = fin;
	}
	public int getOrigine() 
	{
		return origine;
	}
	public void setOrigine(int origine) 
	{
		this.origine = origine;
	}
	public int getTerme() 
	{
		return terme;
	}
	public void setTerme(int terme) 
	{
		this.terme = terme;
	}
	public float getMinimum() 
	{
		return minimum;
	}
	public void setMinimum(float minimum) 
	{
		this.minimum = minimum;
	}
	public float getMaximum() 
	{
		return maximum;
	}
	public void setMaximum(float maximum) 
	{
		this.maximum = maximum;
	}
	public void setTotal(float total) 
	{
		this.total = total;
	}
	public void setMoyenne(float moyenne) 
	{
		this.moyenne = moyenne;
	}
	public void setEc_abs(float ec_abs) 
	{
		this.ec_abs = ec_abs;
	}
	public void setEcart_type(float ecart_type) 
	{
		this.ecart_type = ecart_type;
	}
	/**
	 * Returns the list itself, not a copy, so a caller that edits it changes this curve.
	 */
	public ArrayList<Float> getValues() 
	{
		return values;
	}
	public void setValues(ArrayList<Float> values) 
	{
		this.values = values;
	}
}
