// Stand-in for the chart library's dataset (the library can't be had here): it keeps its series.
package a.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
	public final List<d> series = new ArrayList<d>();

	/** Adds a series. */
	public void a(d series) {
		this.series.add(series);
	}
}
