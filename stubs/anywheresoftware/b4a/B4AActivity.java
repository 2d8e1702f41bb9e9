/*
 * Stand-in for B4A's B4AActivity (anywheresoftware.b4a.B4AActivity): what the runtime needs of a
 * generated activity.
 */
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
