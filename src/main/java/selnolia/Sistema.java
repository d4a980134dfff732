package selnolia;

import java.io.File;
import java.sql.Connection;
import java.util.Scanner;

public class Sistema {
	
String userName =System.getProperty("user.name");
String osArch=System.getProperty("os.arch");
String osName=System.getProperty("os.name");
String userHome=System.getProperty("user.home");
	
public File archivo;
/**
 * Default input path, kept until setPathToFile replaces it. getPathToFile returns this path, so
 * the menus print "none" only after an empty line is typed.
 */
public String pathToFile=System.getProperty("user.home") + File.separator + "Hist20050126-EBes.txt";

private static Connection con;

public void getCarpetas(){
	// The folders of the user directory, one a line; files are not listed.
	File[] carpetas = new File(userHome).listFiles(File::isDirectory);
	for (int i = 0; i < carpetas.length; i++) {
		System.out.println(carpetas[i].getName());
	}
}

public void getPropriedadesSO(){

	
	new Columns()
	.addLine("System:", osName)
	.addLine("Architecture:", osArch)
	.addLine("User Directory:", userHome)
	.print();
}

public void StartReading() {
	// A new reader for each call, so counters and the curve list start empty.
	BesanconReader bc = new BesanconReader();
	bc.ReadBesanconFile(pathToFile);
}

public void setPathToFile() {
	Scanner scanner = new Scanner(System.in);
	System.out.println("Enter the path to file");
	pathToFile=scanner.nextLine();
}
public String setPathToFileToBeSaved() {
	Scanner scanner = new Scanner(System.in);
	System.out.println("Enter the path to file");
	// The path is returned, not stored here, so the caller has to keep it.
	String pathToFileToBeSaved=scanner.nextLine();
	return pathToFileToBeSaved;
}

public String getPathToFile() {
	return pathToFile;
}

public Connection getConnection(){
	return con;
	}

}
