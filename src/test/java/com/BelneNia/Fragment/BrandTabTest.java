package com.BelneNia.Fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.BelneNia.UI.MainActivity;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The brand grid tab (Fragment3), opened as MainActivity opens a tab named by its "grxx" extra. */
public class BrandTabTest extends TabTestBase {

	@Test
	public void gridPagesByEightAndAddsToTheCart() {
		login("u1001");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("grxx", 2);
		main = Robolectric.buildActivity(MainActivity.class, it).setup().get();
		PullToRefreshGridView ptr = main.findViewById(R.id.recommended_list);
		GridView grid = ptr.getRefreshableView();
		rows(grid, 2, R.id.imageView3);
		assertEquals(8, grid.getCount());
		assertEquals("鸡毛菜", text(row(grid, 0), R.id.tag_tv));

		// pull up at the end: page 2 (3 more), then no page 3; pull down: page 1 again
		grid.setSelection(7);
		waitFor(() -> grid.getLastVisiblePosition() == 7);
		drag(ptr, -300);
		waitFor(() -> grid.getCount() == 11);
		grid.setSelection(10);
		waitFor(() -> grid.getLastVisiblePosition() == 10);
		drag(ptr, -300);
		toast("没有更多数据!");
		assertEquals(11, grid.getCount());
		grid.setSelection(0);
		waitFor(() -> grid.getFirstVisiblePosition() == 0);
		drag(ptr, 300);
		waitFor(() -> grid.getCount() == 8);

		click(row(grid, 1), R.id.imageView3); // 大白菜 into the cart
		waitFor(() -> inCart("u1001", "p06") == 1);
		badge("4");
	}
}
