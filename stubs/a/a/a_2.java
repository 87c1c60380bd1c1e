// Stand-in for the chart library's factory (the library can't be had here). The name a_2 keeps
// clear of the package a.a.a.
package a.a;

import android.content.Context;

public class a_2 {

	/** The line chart view for a dataset and its renderer. */
	public static b_2 a(Context context, a.a.b.c dataset, a.a.c.d renderer) {
		return new b_2(context, dataset, renderer);
	}
}
