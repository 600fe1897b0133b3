/*
 * Checks that ListAppAdapter turns a PInfo into a row showing its name, package and icon. It also
 * checks that a click on a row reaches the listener set with setOnWifiClickListener, which
 * receives that row's PInfo.
 */
package vn.ralrerex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.os.launcher.karaokeaudio.R;
import vn.ralrerex.model.PInfo;

@RunWith(RobolectricTestRunner.class)
public class ListAppAdapterTest {

	@Test
	public void rowsShowTheAppsAndTapsReachTheListener() {
		Context context = RuntimeEnvironment.getApplication();
		PInfo app = new PInfo();
		app.setAppname("Karaoke");
		app.setPname("vn.karaoke");
		app.setIcon(new ColorDrawable(0xFF00FF00));
		ListView listView = new ListView(context);
		ListAppAdapter adapter = new ListAppAdapter(context, 0, new ArrayList<PInfo>(Arrays.asList(app)));
		listView.setAdapter(adapter);

		View row = adapter.getView(0, null, listView);
		// Clicked before any listener is set; the test only passes if that click does not throw.
		row.performClick();
		assertEquals("Karaoke", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
		assertEquals("vn.karaoke", ((TextView) row.findViewById(R.id.tv_package)).getText().toString());
		// assertSame: the row shows the very Drawable held by PInfo as the ImageView background.
		assertSame(app.getIcon(), ((ImageView) row.findViewById(R.id.imv_app_icon)).getBackground());

		final List<PInfo> tapped = new ArrayList<PInfo>();
		adapter.setOnWifiClickListener(new ListAppAdapter.OnWifiClickListener() {

			@Override
			public void OnWifiClick(PInfo data) {
				tapped.add(data);
			}
		});
		// Passes the earlier row as convertView, so a listener set after a row was built must
		// still fire on that reused row.
		adapter.getView(0, row, listView).performClick();
		assertEquals(Arrays.asList(app), tapped);
	}
}
