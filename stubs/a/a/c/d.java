// Stand-in for the chart library's chart renderer (the library can't be had here): it keeps the
// x-axis range; the other look settings are accepted and not used.
package a.a.c;

import android.graphics.Paint;

public class d {
	public double xMin;
	public double xMax;

	/** X-axis minimum. */
	public void a(double min) {
		xMin = min;
	}

	/** X-axis maximum. */
	public void b(double max) {
		xMax = max;
	}

	/** Adds a series renderer. */
	public void a(f renderer) {
	}

	public void a(String title) {
	}

	public void b(String xTitle) {
	}

	public void c(String yTitle) {
	}

	public void c(double yMin) {
	}

	public void d(double yMax) {
	}

	public void a(Paint.Align align) {
	}

	public void a(int axis, int color) {
	}

	public void a(boolean on) {
	}

	public void b(boolean on) {
	}

	public void e(boolean on) {
	}

	public void f(boolean on) {
	}

	public void g(boolean on) {
	}

	public void h(boolean on) {
	}

	public void i(boolean on) {
	}

	public void j(boolean on) {
	}

	public void b(int color) {
	}

	public void c(int color) {
	}

	public void o(int labels) {
	}

	public void q(int labels) {
	}

	public void r(int color) {
	}

	public void s(int color) {
	}

	public void w(int color) {
	}

	public void a(float size) {
	}

	public void b(float size) {
	}

	public void c(float size) {
	}

	public void e(float size) {
	}

	public void a(int[] margins) {
	}

	public void a(double[] panLimits) {
	}

	public void b(double[] zoomLimits) {
	}
}
