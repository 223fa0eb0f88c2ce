/*
 * Checked exception that carries only a message string.
 */
package com.meltelix.app;

public class SPaintMemoryException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public SPaintMemoryException(String msg)
	{
		super(msg);
	}
}
