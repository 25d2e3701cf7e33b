/*
 * Enum with one constant, FIRST_DAY.
 */
package lorvitec.src;

public enum Achievment {
	
	FIRST_DAY;
	
}
