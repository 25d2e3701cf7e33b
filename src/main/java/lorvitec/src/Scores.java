/*
 * Stores score lines of the form "Score: N achieved by name" in the scores file and reads the file
 * back as text; I/O failures are logged, and getScores then returns null.
 */
package lorvitec.src;

import lorvitec.io.Reader;
import lorvitec.io.Writer;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Scores{
	public static void writeScore(int score, String playerName){
		try{
			Writer.write(Lorvitec.getScoresFile(), "Score: "+score+" achieved by "+playerName);
		}catch (IOException e){
			Lorvitec.log(e.getMessage());
		}
	}
	public static String getScores(){
		try{
			return Reader.readText(Lorvitec.getScoresFile());
		}catch (FileNotFoundException e){
			Lorvitec.log(e.getMessage());
		}catch (IOException e){
			Lorvitec.log(e.getMessage());
		}
		return null;
	}
}
