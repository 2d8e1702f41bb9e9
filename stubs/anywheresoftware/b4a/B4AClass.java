/*
 * Stand-in for B4A's B4AClass (anywheresoftware.b4a.B4AClass): the base of the project's class
 * modules. Written from the class modules' own code.
 */
package anywheresoftware.b4a;

public interface B4AClass {
	BA getBA();

	boolean IsInitialized();

	abstract class ImplB4AClass implements B4AClass {
		protected BA ba;

		public BA getBA() {
			return ba;
		}

		public boolean IsInitialized() {
			return ba != null;
		}

		/** The activity BA that initialized this instance (directly or through its module). */
		public BA getActivityBA() {
			BA a = ba == null ? null : ba.getActivityBA();
			return a != null ? a : ba;
		}
	}
}
