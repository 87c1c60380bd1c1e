// Stand-in for the chart library's series renderer (the library can't be had here): its look
// settings are accepted and not used.
package a.a.c;

public class f {
	/** Colour. */
	public void a(int color) {
	}

	/** Point style. */
	public void a(a.a.a.d style) {
	}

	/** Fill points. */
	public void b(boolean fill) {
	}

	/** Line width. */
	public void a(float width) {
	}

	/** Display values. */
	public void a(boolean display) {
	}
}
