/*
 * Shows a mall screen with a horizontal row of first-level category radio buttons, a left list of
 * second-level categories, a tag filter panel and a pull-to-refresh product list loaded 20 items
 * per page. On create, get_list_top fetches first-level categories: i_bind posts runnableUi to
 * build the radio row and fetches the children of the first entry, then i_bind2 fills the left
 * list through set_left, which requests tags through i_bind3 and loads product page 1. Tapping
 * tags only edits list_tags and resets pageNo; products reload on the submit button, on pull, or
 * through tags_clear and update. list_tags, levelCode and pageNo together decide each product
 * query, and core_bind replaces or appends to list depending on pageNo.
 */
package com.BelneNia.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Adapter.LeftAdapter;
import com.BelneNia.Adapter.ShoppingMallAdapter;
import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.Init_list;
import com.BelneNia.Base.TagsLayout;
import com.BelneNia.Model.ProductTypeTag;
import com.BelneNia.UI.MainActivity;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.model.Packet;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as its own click, pull-to-refresh and product callback; the three category requests instead
 * report to the separate i_bind, i_bind2 and i_bind3 callbacks.
 */
public class Fragment2 extends FragBase implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, ICore_bind {
	private ImageView arraw_img;
	private LinearLayout screen_lay;
	private LinearLayout screen_lay_2;
	private TagsLayout tags_lay;
	private LinearLayout find_lay;
	TabHost tabHost = null;
	List<View> listViews;
	private ListView list_leftbtn;
	/**
	 * Next product page to request. It is reset to 1 whenever the query changes and goes up by one
	 * after each non-empty page is added. Each instance has its own.
	 */
	private int pageNo = 1;
	private ShoppingMallAdapter mAdapter;
	private PullToRefreshListView mListView;
	private TextView no_product;
	private LeftAdapter leftAdapter;
	private ImageView mImageView;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout layout;
	private View view;
	/**
	 * ARGB colours for unselected (gray) and selected (green) radio text; the green one is also
	 * set on the first button when the row is built.
	 */
	private int gray = 0xff7d7d7d;
	private int green = 0xff20bf1e;
	private RadioGroup myRadioGroup;
	private TextView top_title;
	protected LinearLayout gobackarea;
	protected TextView txt_right; // 最右侧的按钮
	private String levelCode;
	private TextView submit_1;
	private TextView cancel_1;
	private ScrollView sv;

	private void findCommonView() {
		gobackarea = (LinearLayout) view.findViewById(R.id.gobackarea);
		txt_right = (TextView) view.findViewById(R.id.txt_right);
		top_title = (TextView) view.findViewById(R.id.top_title);
		top_title.setText("商城");
	}

	public void beginTime(View view) {
		MainActivity mActivity = MainActivity.getInstance();
		mActivity.getMy_image();
	}

	/**
	 * Hides the back area and the right-hand button, so the mall screen shows only its title.
	 */
	private void setAttribute() {
		gobackarea.setVisibility(View.GONE);
		txt_right.setVisibility(View.GONE);
		txt_right.setText("修改");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fg2, container, false);
		findCommonView();
		setAttribute();
		// Views and adapters must exist before get_list_top runs, because its callback chain
		// writes to leftAdapter, tags_lay and mListView.
		IniVew();
		IniListView();
		get_list_top();
		findCommonView();
		setAttribute();
		// runnableUi is posted through this handler by i_bind, so it runs on the thread that
		// created the view.
		handler = new Handler();
		return view;
	}

	private void IniListView() {
		tags_lay = (TagsLayout) view.findViewById(R.id.tags_lay);
		// The Integer tag 0 or 1 records whether the filter panel is open; onClick casts it back
		// to Integer to choose close_e or open_e.
		tags_lay.setTag(0);
		// mListView gets its adapter only when core_bind receives the first non-empty page.
		mListView = Init_list.init(R.id.shopping_mall_list, view, this);
		mAdapter = new ShoppingMallAdapter(this, getActivity(),
				ImageLoader.getInstance());
		leftAdapter = new LeftAdapter(this, getActivity(),
				ImageLoader.getInstance());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageNo = 1; // 当下拉刷新的时候，其第一步就是让其从第一页开始
		MsgGetMyPost();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Keeps pageNo, so it requests the page after the last non-empty one.
		MsgGetMyPost();
	}

	/**
	 * Builds the product query from the selected tag level codes, joined by commas. For example,
	 * tags "A" and "B" give "A,B". With no tag selected it falls back to levelCode. Each request
	 * asks for 20 items at pageNo.
	 */
	private void MsgGetMyPost() {
		// No request is sent unless CommonPost.first_step returns true.
		if (CommonPost.first_step(this.getActivity())) {
			String productTemp = "";
			if (list_tags.size() != 0) {
				for (int i = 0; i < list_tags.size(); i++) {
					if (productTemp.length() == 0) {
						productTemp = productTemp + list_tags.get(i);
					} else {
						productTemp = productTemp + "," + list_tags.get(i);
					}
				}
			}
			if (productTemp.length() == 0) {
				productTemp = levelCode;
			}
			HttpEngineMe.getInstance().product_type_level_page(
					CommonPost.genCallBack(mListView, this), productTemp,
					pageNo, 20);
		}
	}

	/**
	 * Every product map loaded for the current query, across all pages, shared with mAdapter
	 * through bindData.
	 */
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	public void core_bind(Object obj) throws JSONException {
		Packet pack = (Packet) obj;
		if (!pack.isIsok()) {
			MainApp.showReturnError(pack);
		} else {
			List<Map<String, Object>> mList=pack.to_list_items();
			// Page 1 means a new query or a pull-down, so earlier items are dropped before the new
			// ones are added.
			if (pageNo == 1)
				list.clear();
			// An empty page leaves pageNo unchanged, so the next pull up asks for the same page
			// again; on page 1 the adapter is emptied and no_product is shown.
			if (mList == null || mList.size() == 0) {
				MainApp.showCheckError("没有数据!");
				if (pageNo == 1) {
					mAdapter.bindData(list);
					mAdapter.notifyDataSetChanged();
					no_product.setVisibility(View.VISIBLE);
				}
			} else {
				no_product.setVisibility(View.GONE);
				list.addAll(mList);
				mAdapter.bindData(this.list);
				if (pageNo == 1) {
					// The adapter is attached only with the first page; later pages just notify
					// it.
					mListView.setAdapter(mAdapter);
				}
				// Moves to the next page only after a non-empty result, e.g. page 1 with 20 items
				// sets pageNo to 2.
				pageNo++;
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Finds the filter panel views and routes the search, panel, submit and cancel taps to
	 * onClick.
	 */
	private void IniVew() {
		list_leftbtn = (ListView) view.findViewById(R.id.list_leftbtn);
		no_product = (TextView) view.findViewById(R.id.no_product);
		screen_lay = (LinearLayout) view.findViewById(R.id.screen_lay);
		screen_lay.setOnClickListener(this);
		screen_lay_2 = (LinearLayout) view.findViewById(R.id.screen_lay_2);
		find_lay = (LinearLayout) view.findViewById(R.id.find_lay);
		arraw_img = (ImageView) view.findViewById(R.id.arraw_img);
		submit_1 = (TextView) view.findViewById(R.id.submit_1);
		cancel_1 = (TextView) view.findViewById(R.id.cancel_1);
		submit_1.setOnClickListener(this);
		cancel_1.setOnClickListener(this);
		find_lay.setOnClickListener(this);
		sv = (ScrollView) view.findViewById(R.id.sv);
	}

	private void CloseButton_DEL() {
		for (int i = 0; i < 10; i++) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_lay:
			goto_web("search.html", "商品查询");
			break;
		case R.id.screen_lay:
			// A tag of 1 means the panel is open, so the same button toggles it.
			if ((Integer) tags_lay.getTag() == 1) {
				close_e();
			} else {
				open_e();
			}

			break;
		case R.id.cancel_1:
			// Unselects every tag but keeps the panel open and sends no request.
			clearColor();
			break;
		// Fetches the first page of the filtered list before closing the panel.
		case R.id.submit_1:
			pageNo = 1;
			MsgGetMyPost();
			close_e();
			break;
		}
	}

	/**
	 * Closes the filter panel: hides the tags, their button row and the scroll view, shows
	 * screen_lay again and stores 0 in the tag.
	 */
	private void close_e() {
		tags_lay.setTag(0);
		tags_lay.setVisibility(View.GONE);
		screen_lay_2.setVisibility(View.GONE);
		screen_lay.setVisibility(View.VISIBLE);
		sv.setVisibility(View.GONE);
	}

	/**
	 * Mirror of close_e: shows the tags, their button row and the scroll view, hides screen_lay
	 * and stores 1 in the tag.
	 */
	public void open_e() {
		tags_lay.setTag(1);
		tags_lay.setVisibility(View.VISIBLE);
		screen_lay_2.setVisibility(View.VISIBLE);
		screen_lay.setVisibility(View.GONE);
		sv.setVisibility(View.VISIBLE);
	}

	private Handler handler = null;
	/**
	 * First-level categories written by i_bind and read later by runnableUi when the handler runs
	 * it.
	 */
	private List<Map<String, Object>> mlist_1 = null;

	/**
	 * Requests first-level categories without paging; the answer goes to i_bind.
	 */
	private void get_list_top() {
		if (CommonPost.first_step(this.getActivity(), false)) {
			HttpEngineMe.getInstance().type_level1(
					CommonPost.genCallBack_not_page(i_bind));
		}
	}

	/**
	 * An empty answer returns early, so neither the radio row nor anything after it is loaded.
	 */
	private ICore_bind i_bind = new ICore_bind() {
		@Override
		public void core_bind(Object obj) throws JSONException {
			Packet pack = (Packet) obj;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				mlist_1 = pack.to_list_notItem();
				if (mlist_1 == null || mlist_1.size() == 0) {
					return;
				} else {
					handler.post(runnableUi);
					if(mlist_1.size()>0){
						// The first category's id becomes the parent for the second-level request,
						// matching the button that initGroup checks.
						String father=mlist_1.get(0).get("id").toString();
						get_list_other(father);
					}
				}
			}
		}
	};
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			initGroup(mlist_1);
		}

	};

	/**
	 * Closes the filter panel and requests the children of father; i_bind2 receives them.
	 */
	private void get_list_other(String father) {
		close_e();
		if (CommonPost.first_step(this.getActivity(), false)) {
			HttpEngineMe.getInstance().type_level_other(CommonPost.genCallBack_not_page(i_bind2), father);
		}
	}

	/**
	 * An empty answer returns without touching the left list, the tags or the products already
	 * shown.
	 */
	private ICore_bind i_bind2 = new ICore_bind() {
		@Override
		public void core_bind(Object obj) throws JSONException {
			Packet pack = (Packet) obj;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				List<Map<String, Object>> mList=pack.to_list_notItem();
				if (mList == null || mList.size() == 0) {
					return;
				} else {
					set_left(mList);
				}
			}
		}
	};

	/**
	 * Binds every second-level category to the left list, with the first one highlighted. Only the
	 * first entry is used next: its id loads the tags, and its level code is kept in levelCode for a
	 * fresh first page without the earlier tag filters.
	 */
	private void set_left(List<Map<String, Object>> mList) {
		if (mList == null || mList.size() == 0)
			return;
		String key_first = "";
		String level_first = "";
		leftAdapter.bindData(mList);
		leftAdapter.index = 0;
		list_leftbtn.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();
		// count caps the loop at 10, e.g. 14 categories give 10 passes, but only the pass with i
		// == 0 stores anything.
		int max_len = 10;
		int count = 0;
		if (mList.size() < max_len) {
			count = mList.size();
		} else {
			count = max_len;
		}
		for (int i = 0; i < count; i++) {
			CommonGetData mObj = new CommonGetData(mList.get(i));
			String strTitle = mObj.toStr("title");
			String key = mObj.toStr("id");
			String strLevel = mObj.toStr("levelCode");
			if (i == 0) {
				key_first = key;
				level_first = strLevel;
			}
		}
		get_list_other_3(key_first);
		levelCode = level_first;
		pageNo = 1;
		list_tags.clear();
		MsgGetMyPost();
	}

	/**
	 * Same request as get_list_other, but the answer goes to i_bind3 and becomes the tag chips.
	 */
	public void get_list_other_3(String father) {
		close_e();
		if (CommonPost.first_step(this.getActivity(), false)) {
			HttpEngineMe.getInstance().type_level_other(CommonPost.genCallBack_not_page(i_bind3), father);
		}
	}

	/**
	 * Switches to another level code, drops every selected tag and loads page 1 of its products.
	 */
	public void tags_clear(String strLevel) {
		levelCode = strLevel;
		pageNo = 1;
		list_tags.clear();
		MsgGetMyPost();
	}

	private List<String> list_tags = new ArrayList<String>();// 选择标记的筛选条件
	/**
	 * An empty answer removes the old chips and closes the panel, so tags from the previous
	 * category do not stay visible.
	 */
	private ICore_bind i_bind3 = new ICore_bind() {
		@Override
		public void core_bind(Object obj) throws JSONException {
			Packet pack = (Packet) obj;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				List<Map<String, Object>> mList=pack.to_list_notItem();
				if (mList == null || mList.size() == 0) {
					tags_lay.removeAllViews();
					close_e();
				} else {
					initchannel_list(mList);
				}
			}
		}
	};

	/**
	 * Rebuilds the tag chips; list_tags is cleared with them because its codes belonged to chips
	 * that are removed.
	 */
	private void initchannel_list(List<Map<String, Object>> mList) {
		if (mList == null || mList.size() == 0)
			return;
		// One layout params object is shared by every chip.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tags_lay.removeAllViews();
		list_tags.clear();
		for (int i = 0; i < mList.size(); i++) {
			CommonGetData mObj = new CommonGetData(mList.get(i)); 
			String strTitle = mObj.toStr("title");
			String key = mObj.toStr("id");
			String strLevel = mObj.toStr("levelCode");
			ProductTypeTag mTag = new ProductTypeTag(key, strTitle, strLevel);

			TextView dtv = new TextView(getActivity());
			// tag_first holds the chip's ProductTypeTag; tag_second is "1" while selected and null
			// otherwise, which the click handler and clearColor read.
			dtv.setTag(R.id.tag_first, mTag);
			dtv.setTag(R.id.tag_second, null);
			dtv.setText(strTitle);
			dtv.setTextColor(Color.GRAY);
			dtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			dtv.setBackgroundResource(R.drawable.circular_bead_grey_thin);
			tags_lay.addView(dtv, lp);
			dtv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					TextView newDtv = (TextView) arg0;
					// Toggles selection: a selected chip turns grey and its level code leaves
					// list_tags, an unselected one turns green and its code is appended.
					if (newDtv.getTag(R.id.tag_second) != null) {
						newDtv.setBackgroundResource(R.drawable.circular_bead_grey_thin);
						newDtv.setTag(R.id.tag_second, null);
						newDtv.setTextColor(Color.GRAY);
						pageNo = 1;
						list_tags.remove(strLevel);
					} else {
						list_tags.add(strLevel);
						newDtv.setBackgroundResource(R.drawable.circular_bead_green_thin);
						newDtv.setTag(R.id.tag_second, "1");
						newDtv.setTextColor(Color.WHITE);
						// No request is made here; the products follow the new tags only after
						// submit_1 or another reload.
						pageNo = 1;
					}

				}
			});
		}
	}

	/**
	 * Sets every tag back to unselected and empties list_tags without reloading the products; the
	 * next page asked for is the first.
	 */
	private void clearColor() {
		int count = tags_lay.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = tags_lay.getChildAt(i);
			// Only TextView children are reset.
			if (view instanceof TextView) {
				TextView newDtv = (TextView) view;
				newDtv.setBackgroundResource(R.drawable.circular_bead_grey_thin);
				newDtv.setTag(R.id.tag_second, null);
				newDtv.setTextColor(Color.GRAY);
			}

		}
		list_tags.clear();
		pageNo = 1;
	}

	/**
	 * Item taps are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
	}

	/**
	 * Replaces the contents of the lay layout with a new RadioGroup holding one button per
	 * first-level category, each tagged with its ProductTypeTag.
	 */
	private void initGroup(List<Map<String, Object>> titleList) {

		layout = (LinearLayout) view.findViewById(R.id.lay);
		mImageView = (ImageView) view.findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView);
		RadioButton rb;

		myRadioGroup = new RadioGroup(getActivity());
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);

		layout.removeAllViews();
		layout.addView(myRadioGroup);

		// Button ids are 1000 + i, e.g. the third category gets 1002, and the change listener
		// finds the button again by that id.
		int _id = 1000;
		for (int i = 0; i < titleList.size(); i++) {
			CommonGetData mObj = new CommonGetData(titleList.get(i));
			RadioButton radio = new RadioButton(getActivity());
			radio.setBackgroundResource(com.BelneNia.vbase.R.drawable.radiobtn_selector);
			radio.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 17);
			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);
			radio.setPadding(35, 15, 20, 35);
			radio.setId(_id + i);
			String strTitle = mObj.toStr("title");
			String key = mObj.toStr("id");
			String strLevel = mObj.toStr("levelCode");
			radio.setText(strTitle);
			radio.setTextColor(gray);
			ProductTypeTag mTag = new ProductTypeTag(key, strTitle, strLevel);
			radio.setTag(mTag);
			// The first button is checked before the listener is attached below, so building the
			// row starts no second-level request; i_bind makes that request itself.
			if (i == 0) {
				radio.setChecked(true);
				// 获取当前RadioButton上的文字长度
				int itemWidth = (int) radio.getPaint().measureText(
						mObj.toStr("title"));
				radio.setTextColor(green);
				// The indicator is as wide as the title text plus the left (35) and right (20)
				// padding, and 4 pixels high.
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(
						itemWidth + radio.getPaddingLeft()
								+ radio.getPaddingRight(), 4));

				rb = radio;
				// 获取当前RadioButton的左边坐标
				mCurrentCheckedRadioLeft = rb.getLeft();
				// 让HorizontalScrollView自动滚动到RadioButton的左边坐标位置
				mHorizontalScrollView.smoothScrollTo(
						(int) mCurrentCheckedRadioLeft
								- (int) getResources().getDimension(
										com.BelneNia.vbase.R.dimen.rdo2), 0);
				mImageView.clearAnimation();
			}
			myRadioGroup.addView(radio);

		}

		// A new choice drops the selected tags, loads the chosen category's children, greys every
		// button and moves the indicator to the chosen one.
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) view
						.findViewById(radioButtonId);
				ProductTypeTag selectMap = (ProductTypeTag) rb.getTag();

				list_tags.clear();
				get_list_other(selectMap.getId());
				clear_iniRadioGroup();
				set_ani(rb);
			}
		});
	}

	// 记录当前选中RadioButton的左边坐标
	private float mCurrentCheckedRadioLeft;

	/**
	 * Greys every button's text; set_ani then turns the chosen one green.
	 */
	private void clear_iniRadioGroup() {
		for (int i = 0; i < myRadioGroup.getChildCount(); i++) {
			RadioButton radio1 = (RadioButton) myRadioGroup.getChildAt(i);
			radio1.setTextColor(gray);
		}
	}

	/**
	 * The translation starts from mCurrentCheckedRadioLeft, so it must be read before that field
	 * is overwritten with the new button's left edge.
	 */
	private void set_ani(RadioButton rb) {
		rb.setTextColor(green);
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(true);
		animationSet.setFillAfter(true);
		animationSet.setDuration(300);
		mImageView.startAnimation(animationSet);
		// 记录当前按下的RadioButton的左边坐标
		mCurrentCheckedRadioLeft = rb.getLeft();
		// 同样让HorizontalScrollView也滚动到相应位置
		mHorizontalScrollView.smoothScrollTo(
				(int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(com.BelneNia.vbase.R.dimen.rdo2), 0);
		// The indicator is resized to the chosen button's full width, padding included.
		mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight()
				- rb.getLeft(), 4));
	}
	
	/**
	 * Reloads the product list from page 1, keeping the current tags and levelCode.
	 */
	public void update() {
		pageNo = 1;
		MsgGetMyPost();
	}
	
	/**
	 * Reloads from the first-level categories, which rebuilds the radio row and selects the first
	 * category again.
	 */
	public void update_top() {
		get_list_top();
	}

}
