/*
 * Holds the fixed text of the quiz start options, the four operation names and the three level
 * names as shared static arrays.
 */
package com.ro.sodBrain;

public class ResourceStrings
{
	public static final String[] optionLabels = {" READY TO\n ACCELERATE\n YOUR BRAIN ?", " CANCEL"};
	public static final String[] operationNames = {"Addition", "Subtraction", "Multiplication", "Division"};
	public static final String[] levelNames = {"1 - Very easy", "2 - Easy", "3 - Normal"};

	protected ResourceStrings() {}
}
