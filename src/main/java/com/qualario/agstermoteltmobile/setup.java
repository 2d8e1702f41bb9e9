package com.qualario.agstermoteltmobile;

/**
 * Named only as a field type by the other modules; this app has no code in it.
 */
public class setup {
}
