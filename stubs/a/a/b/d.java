// Stand-in for the chart library's x/y series (the library can't be had here): it keeps its
// name and its points in the order they are added.
package a.a.b;

import java.util.ArrayList;
import java.util.List;

public class d {
	public final String name;
	public final List<Double> xs = new ArrayList<Double>();
	public final List<Double> ys = new ArrayList<Double>();

	public d(String name) {
		this.name = name;
	}

	/** Adds the point (x, y). */
	public synchronized void a(double x, double y) {
		xs.add(x);
		ys.add(y);
	}
}
