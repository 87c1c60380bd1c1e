// Stand-in for the chart library's chart view (the library can't be had here): a plain view that
// holds its dataset and renderer and draws no chart. The name b_2 keeps clear of the package a.a.b.
package a.a;

import android.content.Context;
import android.view.View;

public class b_2 extends View {
	public final a.a.b.c dataset;
	public final a.a.c.d renderer;

	b_2(Context context, a.a.b.c dataset, a.a.c.d renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Redraws the chart. */
	public void d() {
		invalidate();
	}
}
