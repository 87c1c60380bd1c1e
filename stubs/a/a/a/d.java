// Stand-in for the chart library's point style (the library can't be had here).
package a.a.a;

public enum d {
	POINT
}
