// Stand-in for the support library's notification builder under the name the code calls; it
// hands each call on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class af {
	private final Notification.Builder builder;

	public af(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Small icon. */
	public af a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** Title. */
	public af a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Text. */
	public af b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** What a tap opens. */
	public af a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Builds the notification. */
	public Notification a() {
		return builder.build();
	}
}
