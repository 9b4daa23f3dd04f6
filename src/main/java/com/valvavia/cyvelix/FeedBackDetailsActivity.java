/*
 * Shows one feedback ticket's reply thread and lets the user post replies with up to six image
 * attachments. setUpData opens the local database, applies the UI config and asks the presenter
 * for the first page of comments. Results return through the FeedBackDetailsResponseAPI callbacks,
 * which append pages, update each comment's send state and collect upload tokens. A send runs in
 * two stages: picked files are uploaded first and counted in fileNum, and once every file has a
 * token the handler's message 3 calls dealContent to post the reply. The files, attachments and
 * tokens collections and fileNum are shared by the click handlers, upload callbacks and result
 * handling.
 */
package com.valvavia.cyvelix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelix.adapter.FeedBackDetailAdapter;
import com.cyvelix.anim.OutToBottomAnimation;
import com.cyvelix.config.ActivityUIConfigParamData;
import com.cyvelix.config.FeedBackDetailsActivityUIConfig;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.api.ChoiceAttachmentItemClickCallBack;
import com.cyvelix.config.api.FeedBackDetailAddUICallBack;
import com.cyvelix.config.api.FeedBackDetailTicketReplyUserFieldUICallBack;
import com.cyvelix.db.KF5SDKtoHelper;
import com.cyvelix.internet.presenter.contact.FeedBackDetailsContact;
import com.cyvelix.internet.presenter.response.FeedBackDetailsResponseAPI;
import com.cyvelix.internet.request.FeedBackDetailsPresenter;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.MessageStatu;
import com.cyvelix.model.Requester;
import com.cyvelix.utils.ByteArrayUtil;
import com.cyvelix.utils.FileSizeUtil;
import com.cyvelix.utils.ImageLoaderManager;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.support.imageloader.core.KF5ImageLoader;
import org.support.v4.util.ArrayMap;

public class FeedBackDetailsActivity extends BaseActivity implements View.OnClickListener, FeedBackDetailsResponseAPI {

	private TextView tvTitle, tvDetail, tvSubmit, tvReplace;
	private ListView listview;
	/**
	 * Comments backing the adapter. Server pages and locally sent replies are both appended, so a
	 * reply's index here is the position passed to replyTicket and read back in dealResult.
	 */
	private List<Comment> list;
	private FeedBackDetailAdapter adapter;
	private ImageView imgBack, imgChoiceImg, selectImg, backToContentImg;
	private LinearLayout imageContainerLayout, imageLayout;
	/**
	 * Image files picked for the next reply, capped at six by the selectImg branch; cleared in
	 * dealResult after every send outcome.
	 */
	private List<File> files = new ArrayList<File>();
	/**
	 * Attachments whose tokens go into the next reply's uploads array; filled from the token cache
	 * or upload responses and emptied by dealContent.
	 */
	private List<Attachment> attachments = new ArrayList<Attachment>();
	/**
	 * Uploaded attachments keyed by file name and kept across sends, so a file whose name is
	 * already cached is not uploaded again.
	 */
	private Map<String, Attachment> tokens = new TreeMap<String, Attachment>();
	/**
	 * Target of the current camera capture, read back in onActivityResult.
	 */
	private File picFile;
	private RelativeLayout contentLayout, sendLayout, topLayout, layoutBottom;
	private FeedBackDetailsPresenter feedBackDetailsRequestAPI;
	/**
	 * Page to request next, set from each successful list response; scroll paging runs only when
	 * it is neither 1 nor -100.
	 */
	private int next_page = 1;
	/**
	 * Picked files that have a token so far; the reply is sent when this equals files.size().
	 * Reset to 0 by messages 3 and 5 and by onError.
	 */
	private int fileNum;
	private KF5SDKtoHelper helper;
	/**
	 * One past the last visible row index, updated in onScroll.
	 */
	private int lastItem;
	private FeedBackDetailsActivityUIConfig feedBackDetailsActivityUIConfig;
	private EditText etContent;
	private FeedBackDetailTicketReplyUserFieldUICallBack feedBackDetailTicketReplyUserFieldUICallBack;
	/**
	 * Upload callbacks post here to finish or abort a send. Message 3 means every file has a
	 * token; message 5 carries an upload error text in obj.
	 */
	private Handler handler = new Handler(){
	
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg){
			// Restores the picker click that onClick removes while an upload is in flight.
			imgChoiceImg.setOnClickListener(FeedBackDetailsActivity.this);
	        switch (msg.what) {
				case 0:
					showToast("网络未连接，请检查网络");
					break;
				case 2: 
		    		   showToast(getResString("kf5_upload_success"));
					break;
				case 3:
					// Cleared before posting so the next upload round counts from zero.
					fileNum = 0;
                     dealContent();
					break;
				case 5:
					// Abandons the upload round; the picked files stay, so the user can submit
					// again.
					fileNum = 0;
					showDialogWithOneBtn("温馨提示", (String)msg.obj, "确定", null);
					break;
			}    
	    };
	};
	
	
	
	/**
	 * Order matters: the presenter and database helper must exist before sendRequest, and
	 * setViewInitialData relies on widgets found by initWidgets. The list and adapter are created
	 * here, so the adapter starts empty.
	 */
	@Override
	protected void setUpData() {
		super.setUpData();
		feedBackDetailsActivityUIConfig = CYVELIXActivityUIManager.getFeedBackDetailsActivityUIConfig();
		this.feedBackDetailsRequestAPI = new FeedBackDetailsContact(this, this);
		if(feedBackDetailsActivityUIConfig != null){
			feedBackDetailTicketReplyUserFieldUICallBack = feedBackDetailsActivityUIConfig.getFeedBackDetailTicketReplyUserFieldUICallBack();
		}
		helper = new KF5SDKtoHelper(activity);
		helper.openDatabase();
		setViewInitialData();
		list = new ArrayList<Comment>();
		adapter = new FeedBackDetailAdapter(activity,list);
		listview.setAdapter(adapter);
		sendRequest();
	}
	
	@Override
	protected void initView() {
		// The reply-field callback is read here, before initWidgets tests it.
		feedBackDetailsActivityUIConfig = CYVELIXActivityUIManager.getFeedBackDetailsActivityUIConfig();
		if (feedBackDetailsActivityUIConfig != null) feedBackDetailTicketReplyUserFieldUICallBack = feedBackDetailsActivityUIConfig.getFeedBackDetailTicketReplyUserFieldUICallBack();
		initWidgets();
	}
	
	@Override
	protected String getLayoutName() {
		return "kf5_activity_feed_back_details";
	}
	
	/**
	 * 设置视图的初始数据
	 */
	private void setViewInitialData() {
		try {
		    if(feedBackDetailsActivityUIConfig != null){
		    	if(feedBackDetailsActivityUIConfig.isTvTitleVisible()){
		    		if(!TextUtils.isEmpty(feedBackDetailsActivityUIConfig.getTvTitleContent())){
		    			tvTitle.setText(feedBackDetailsActivityUIConfig.getTvTitleContent());
		    		}
		    	}else{
		    		tvTitle.setVisibility(View.INVISIBLE);
		    	}
		    
		    	if(feedBackDetailsActivityUIConfig.isTvAttrVisible()){
		    		if(!TextUtils.isEmpty(feedBackDetailsActivityUIConfig.getTvAttrContent())){
		    			tvDetail.setText(feedBackDetailsActivityUIConfig.getTvAttrContent());
		    		}
		    	}else{
		    		tvDetail.setVisibility(View.INVISIBLE);
		    	}
		    
		    	// Resource IDs are positive, so zero or a negative value means no colour was
		    	// configured.
		    	if (feedBackDetailsActivityUIConfig.getTvSubmitTextColor() > 0 && getResources().getColorStateList(feedBackDetailsActivityUIConfig.getTvSubmitTextColor()) != null) {
					tvSubmit.setTextColor(getResources().getColorStateList(feedBackDetailsActivityUIConfig.getTvSubmitTextColor()));
				}
		    	
		    	if(!TextUtils.isEmpty(feedBackDetailsActivityUIConfig.getTvSendText())){
		    		tvSubmit.setText(feedBackDetailsActivityUIConfig.getTvSendText());
		    	}
		    	
		    	if(feedBackDetailsActivityUIConfig.getTvSendBackgroundSource() != 0){
					tvSubmit.setBackgroundResource(feedBackDetailsActivityUIConfig.getTvSendBackgroundSource());
				}
		    	
		    	if(!TextUtils.isEmpty(feedBackDetailsActivityUIConfig.getEtContentHint())){
		    		etContent.setHint(feedBackDetailsActivityUIConfig.getEtContentHint());
		    	}
		    	
		    	if(feedBackDetailsActivityUIConfig.getEtContentTextColor() != ActivityUIConfigParamData.ET_CONTENT_TEXT_COLOR){
		    		etContent.setTextColor(feedBackDetailsActivityUIConfig.getEtContentTextColor());
		    	}
		    	
		    	// Each override is applied only when it differs from its default, e.g. a text size
		    	// of 18 keeps the layout's own size.
		    	if(feedBackDetailsActivityUIConfig.getEtTextSize() != 18){
		    		etContent.setTextSize(feedBackDetailsActivityUIConfig.getEtTextSize());
		    	}
		    	
		    	if(feedBackDetailsActivityUIConfig.getEtHintTextColor() != ActivityUIConfigParamData.ET_HINT_TEXT_COLOR){
		    		etContent.setHintTextColor(feedBackDetailsActivityUIConfig.getEtHintTextColor());
		    	}
		    	
		    	if(feedBackDetailsActivityUIConfig.getEtBackgroundSource() != 0){
		    		etContent.setBackgroundResource(feedBackDetailsActivityUIConfig.getEtBackgroundSource());
		    	}
		    	
		    	if(feedBackDetailsActivityUIConfig.getShowImageLayoutImageSource() != 0){
		    		imgChoiceImg.setImageResource(feedBackDetailsActivityUIConfig.getShowImageLayoutImageSource());
		    	}
		    	
		    	if(feedBackDetailsActivityUIConfig.getShowChoiceImageDialogImageSource() != 0){
		    		selectImg.setImageResource(feedBackDetailsActivityUIConfig.getShowChoiceImageDialogImageSource());
		    	}
		    	
		    	if(feedBackDetailsActivityUIConfig.getBackContentLayoutImageSource() != 0){
		    		backToContentImg.setImageResource(feedBackDetailsActivityUIConfig.getBackContentLayoutImageSource());
		    	}
		    }
		    
			// Top bar settings come from the shared activity config held by the base class.
			if (kf5ActivityUiConfig != null) {
				if (kf5ActivityUiConfig.getTopBarBackground() != ActivityUIConfigParamData.TITLEBAR_BG) {
					topLayout.setBackgroundColor(kf5ActivityUiConfig.getTopBarBackground());
				}
				
				int height = kf5ActivityUiConfig.getTopBarHeight();
				if(height > 0){
					// -1 is MATCH_PARENT, so only the height changes.
					topLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, height));
				}
              
                if(kf5ActivityUiConfig.getTvTitleTextSize() != 22){
                	tvTitle.setTextSize(kf5ActivityUiConfig.getTvTitleTextSize());
                }
                
                if(kf5ActivityUiConfig.getTvTitleTextColor() != -1){
                	tvTitle.setTextColor(kf5ActivityUiConfig.getTvTitleTextColor());
                }
                
                if(kf5ActivityUiConfig.getTvRightViewTextColorId() > 0 && getResources().getColorStateList(kf5ActivityUiConfig.getTvRightViewTextColorId()) != null){
              	  tvDetail.setTextColor(getResources().getColorStateList(kf5ActivityUiConfig.getTvRightViewTextColorId()));
                }
                
                if(kf5ActivityUiConfig.getTvRightViewTextSize() != 20){
                	tvDetail.setTextSize(kf5ActivityUiConfig.getTvRightViewTextSize());
                }
                
                if(kf5ActivityUiConfig.getBackImgSource() != 0){
              	  imgBack.setImageResource(kf5ActivityUiConfig.getBackImgSource());
                }
                
                if(kf5ActivityUiConfig.getTvRightViewBackgroundSoure() != 0){
              	  tvDetail.setBackgroundResource(kf5ActivityUiConfig.getTvRightViewBackgroundSoure());
                }
			}
		} catch (Exception e) {
			// Any exception skips the remaining settings and is only logged.
			e.printStackTrace();
		}
	
	}
	
	/**
	 * With a reply-field callback configured, the callback supplies its own bottom view and
	 * EditText; otherwise the default bottom layout is inflated and its send, picker and image
	 * widgets are wired to onClick. Widgets common to both cases are found afterwards.
	 */
	private void initWidgets() {
		layoutBottom = (RelativeLayout) getWidgetByName("kf5_bottom_layout");
		if(null != feedBackDetailTicketReplyUserFieldUICallBack){
			layoutBottom.removeAllViews();
			// Only onAddUserFieldView does work here; the start-for-result and send callbacks are
			// empty.
			feedBackDetailTicketReplyUserFieldUICallBack.onSetUserFieldView(activity, new FeedBackDetailAddUICallBack() {
				
				@Override
				public void onStartActivityForResult(int requestCode) {
					
				}
				
				@Override
				public void onSendTicketRepley() {
					
				}
				
				@Override
				public void onAddUserFieldView(View v, EditText editText) {
					layoutBottom.addView(v);
					etContent = editText;
				}
			});
		}else{
			View view = getLayoutInflater().inflate(getResLayoutID("kf5_order_detail_bottom_layout"), null, false);
			layoutBottom.addView(view);
			etContent = (EditText) getWidgetByName("kf5_activity_feed_back_content");
			etContent.setOnTouchListener(new View.OnTouchListener() {
				
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (!etContent.hasFocus()) {
						etContent.setFocusableInTouchMode(true);
					}
					// Returning false lets the EditText handle the touch normally once it is
					// focusable.
					return false;
				}
			});
			
			sendLayout = (RelativeLayout) getWidgetByName("kf5_send_layout");
			imgChoiceImg = (ImageView) getWidgetByName("kf5_activity_feed_back_choice_img");
			imgChoiceImg.setOnClickListener(this);
			tvSubmit = (TextView) getWidgetByName("kf5_activity_feed_back_submit");
			tvSubmit.setOnClickListener(this);
			imageContainerLayout = (LinearLayout) getWidgetByName("kf5_image_container_layout");
			imageContainerLayout.setOnClickListener(this);
			imageLayout = (LinearLayout) getWidgetByName("kf5_image_layout");
			imageLayout.setOnClickListener(this);
			selectImg = (ImageView) getWidgetByName("kf5_activity_feed_back_select_img");
			selectImg.setOnClickListener(this);
			backToContentImg = (ImageView) getWidgetByName("kf5_activity_feed_back_back_img");
			backToContentImg.setOnClickListener(this);
			contentLayout = (RelativeLayout) getWidgetByName("kf5_send_content_layout");
			tvReplace = (TextView) getWidgetByName("kf5_activity_feed_back_replace_tv");
		}
		
		imgBack = (ImageView) getWidgetByName("kf5_return_img");
		imgBack.setOnClickListener(this);
		listview = (ListView) getWidgetByName("kf5_activity_feed_back_details_listview");
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading pauses during a fling and resumes on any other scroll state.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
					ImageLoaderManager.getInstance().pauseDisplayImage();
				}else{
					ImageLoaderManager.getInstance().resumeDisplayImage();
				}
				Utils.hideSoftInput(activity,etContent);
				// Loads the next page when the last row is visible and scrolling stops. Example:
				// 100 rows, first visible 92 and 8 visible gives lastItem 100, which equals
				// list.size().
				if (lastItem == list.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (next_page != -100 && next_page != 1) {
						sendRequest();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// lastItem is one past the last visible row, so the end-of-list check in
				// onScrollStateChanged fires only when the last row is on screen.
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final Comment comment = adapter.getItem(position);
				// Only comments marked FAILED offer a resend; the long press is consumed for every
				// row.
				if (comment.getMessageStatu() == MessageStatu.FAILED) {
					showDialogWithTwoBtn("温馨提示", "是否重新发送?", "取消", "重发", new OnDialogBtnClickCallBack() {

						@Override
						public void onRightBtnClick() {
							try {
								// Rebuilds the same params dealContent sends, from the stored
								// comment and its attachments' tokens, and resends at the same
								// position so dealResult updates this row.
								Map<String, String> params = new ArrayMap<String, String>();
								params.put("content", comment.getContent());
								List<Attachment> list = comment.getList();
								if (list.size() > 0) {
									JSONArray uploads = new JSONArray();
									for (int i = 0, z = list.size(); i < z; i++) {
										uploads.put(i, list.get(i).getToken());
									}
									params.put("uploads", uploads.toString());
								}
								params.put("ticket_id", getIntent().getStringExtra("id"));
								feedBackDetailsRequestAPI.replyTicket(false,"",position, params);
								// Marked SENDING only after the request is issued; dealResult or
								// onError later sets SUCCESS or FAILED.
								comment.setMessageStatu(MessageStatu.SENDING);
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onLeftBtnClick() {
						}
					});
				}
				return true;
			}
		});
		tvDetail = (TextView) getWidgetByName("kf5_message_detail");
		tvDetail.setOnClickListener(this);
		topLayout = (RelativeLayout) getWidgetByName("kf5_feed_back_detail_top_layout");
		tvTitle = (TextView) getWidgetByName("kf5_feed_back_detail_title");
	}

	private void sendRequest() {
		// Requests page next_page of this ticket's replies, 100 per page, using the id extra of
		// the launching intent.
		feedBackDetailsRequestAPI.getTicketReplyDetail(true, "", getIntent().getStringExtra("id"), next_page, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in setUpData.
		if (helper != null) {
			helper.close();
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		if (v == imgBack) {
			finish();
		} else if (v == tvSubmit) {
			// Rejects empty or whitespace-only text before any network work.
			if (TextUtils.equals(etContent.getText().toString(), null) || TextUtils.equals(etContent.getText().toString().trim(), "")) {
				showToast("请输入内容...");
				return;
			}
			if (!Utils.isNetworkUable(activity)) {
				handler.sendEmptyMessage(0);
				return;
			}

			// With files, the upload round runs first and dealContent is reached through handler
			// message 3; the picker click stays disabled until the handler or onError restores it.
			if (files.size() > 0) {
				attachments.clear();
				uploadAttachment();
				imgChoiceImg.setOnClickListener(null);
			} else {
				dealContent();
			}
		} else if (v == imgChoiceImg) {
			Utils.hideSoftInput(activity,etContent);
			imgChoiceImg.setAnimation(new OutToBottomAnimation(activity, contentLayout, imageLayout));
		} else if (v == selectImg) {
			// Caps picked files at six and asks the picker for only the free slots, e.g. 4 picked
			// leaves 2.
			if(files.size() < 6){
				if (kf5ActivityUiConfig != null && kf5ActivityUiConfig.getTicketChoiceAttachmentCallBack() != null) {
					kf5ActivityUiConfig.getTicketChoiceAttachmentCallBack().onChoiceAttachment(activity, new ChoiceAttachmentItemClickCallBack() {
						
						@Override
						public void choicePicturFromFile() {
							Utils.choiceImage(activity, 6 - files.size());
						}
						
						@Override
						public void capturePictureFromCamera() {
							// A random name under the external storage root gives each capture a
							// new file.
							picFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UUID.randomUUID() + ".jpg");
							Utils.capturePicture(activity, picFile);
						}
					});
				} else {
					ActionSheetDialog actionSheet = new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						
						@Override
						public void onClick(int which) {
							picFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UUID.randomUUID() + ".jpg");
							Utils.capturePicture(activity, picFile);
						}
					}).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						
						@Override
						public void onClick(int which) {
							Utils.choiceImage(activity, 6 - files.size());
						}
					});
					actionSheet.show();
				}
				
			}else {
				showToast("文件数不能超过6个");
			}
		} else if (v == backToContentImg) {
			imgChoiceImg.setAnimation(new OutToBottomAnimation(activity, imageLayout, contentLayout));
		} else if (v == tvDetail) {
			Intent intent = new Intent();
			intent.setClass(activity, OrderAttributeActivity.class);
			intent.putExtra("ticket_id", getIntent().getStringExtra("id"));
			startActivity(intent);
		}
	}

	/**
	 * Builds a thumbnail row for a local file; tapping the image offers its removal.
	 */
	private View getItemImageView(String path) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(getResLayoutID("kf5_item_imageview"), null, false);
		ImageView imageView = (ImageView) layout.findViewById(getResID("kf5_imageview"));
		KF5ImageLoader.getInstance().displayImage("file://" + path, imageView);
		imageView.setOnClickListener(new ImageClickListener(layout, path));
		return layout;
	}

	private class ImageClickListener implements View.OnClickListener {
		private View view;
		private String path;

		public ImageClickListener(View view, String path) {
			super();
			this.view = view;
			this.path = path;
		}

		@Override
		public void onClick(View v) {
			showDialogWithTwoBtn("温馨提示", "是否删除当前文件?", "取消", "删除", new OnDialogBtnClickCallBack() {

				@Override
				public void onRightBtnClick() {
					imageContainerLayout.removeView(view);
					// File equality compares paths, so this removes the entry with the same path;
					// the token cache keeps its entry.
					files.remove(new File(path));
				}

				@Override
				public void onLeftBtnClick() {
				}
			});
		}

	}

	/**
	 * Walks the picked files: names already in tokens reuse the cached attachment and count at
	 * once, the rest are uploaded and counted in loadUploadAttachmentData. Example: three files
	 * with one cached leave fileNum at 1 here, and two upload responses raise it to 3, which sends
	 * message 3. If every file is cached, message 3 is sent from this loop.
	 */
	private void uploadAttachment() {
		for (int i = 0; i < files.size(); i++) {
			if (tokens.containsKey(files.get(i).getName())) {
				attachments.add(tokens.get(files.get(i).getName()));
				fileNum++;
				if (fileNum == files.size()) {
					handler.sendEmptyMessage(3);
				}
			} else {
				feedBackDetailsRequestAPI.uploadAttachment(false, "", files.get(i));
			}

		}
	}

	/**
	 * Posts the reply: the uploads array lists tokens in attachments order, then a local SENDING
	 * comment is appended and its index passed to replyTicket so the result can find it. The local
	 * comment lists each picked file with its local path as content URL and its cached token if
	 * any.
	 */
	private void dealContent() {
		try {
			String content = etContent.getText().toString();
			Map<String, String> params = new ArrayMap<String, String>();
			params.put("content", content);
			if (this.attachments.size() > 0) {
				JSONArray uploads = new JSONArray();
				for (int i = 0; i < this.attachments.size(); i++) {
					uploads.put(i, this.attachments.get(i).getToken());
				}
				params.put("uploads", uploads.toString());
				// Emptied after use so a later reply without files sends no stale tokens.
				this.attachments.clear();
			}
			params.put("ticket_id", getIntent().getStringExtra("id"));
			final Comment comment = new Comment();
			comment.setContent(etContent.getText().toString());
			comment.setCreated_at(Utils.getAllTimeSecond(System.currentTimeMillis()));
			comment.setMessageStatu(MessageStatu.SENDING);
			comment.setAuthor_name(SDKPreference.getUserInfo(activity).name);
			// This local list shadows the field, which is why the field is reached through this
			// above.
			List<Attachment> attachments = new ArrayList<Attachment>();
			for (int i = 0; i < files.size(); i++) {
				Attachment attachment = new Attachment();
				attachment.setContent_url(files.get(i).getAbsolutePath());
				attachment.setName(files.get(i).getName());
				if (tokens.containsKey(files.get(i).getName())) {
					attachment.setToken(tokens.get(files.get(i).getName()).getToken());
				}
				attachments.add(attachment);
			}
			comment.setList(attachments);
			list.add(comment);
			listview.setSelection(list.size() - 1);
			// Input is cleared before the request; after a failure the text survives only in the
			// comment used for resend.
			etContent.setText("");
			feedBackDetailsRequestAPI.replyTicket(false,"",list.indexOf(comment), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadReplyTicketData(int resultCode, final String message, final int position, final Requester requester) {
		// The result is moved to the UI thread because dealResult touches views and the adapter.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dealResult(position, resultCode, message, requester);
			}
		});
	}

	/**
	 * 处理发送评论的结果
	 * 
	 * @param position
	 *            发送评论的位置
	 * @param resultCode
	 *            发送评论的结果码
	 */
	private void dealResult(int position, int resultCode, String message, Requester requester) {
		// Picked files and thumbnails are cleared whatever the outcome; a failed comment keeps its
		// own attachments for resend by long press. On success the local message record for the
		// requester's id is stamped with its update time and marked unread.
		try {
			Comment comment = adapter.getItem(position);
			imageContainerLayout.removeAllViews();
			files.clear();
			if (resultCode == 0) {
				comment.setMessageStatu(MessageStatu.SUCCESS);
				if (requester != null) {
					com.cyvelix.model.Message messageModel = new com.cyvelix.model.Message();
					messageModel.setId(String.valueOf(requester.getId()));
					messageModel.setUpdateTime(requester.getUpdated_at());
					messageModel.setRead(false);
					helper.updateDataByID(messageModel);
				}
			} else {
				comment.setMessageStatu(MessageStatu.FAILED);
				showInternetRequestNotOkDialog(message);
			}

			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadTicketReplyDetailData(final int resultCode, final String message, final int nextPage, final List<Comment> commentList, final Requester requester) {
		// Appends one page on the UI thread. When the requester's status equals the fixed closed
		// status text, the send area is hidden and the replacement text is shown.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (resultCode == 0) {
						list.addAll(commentList);
						if (requester != null && TextUtils.equals(requester.getStatus(), "已关闭")) {
							tvReplace.setVisibility(View.VISIBLE);
							sendLayout.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						// Set only on success, so a failed page leaves next_page unchanged; after
						// a failed first page it stays 1, which blocks scroll paging.
						next_page = nextPage;
					} else {
						showInternetRequestNotOkDialog(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void loadUploadAttachmentData(int resultCode, String resultMessage, List<Attachment> arr) {
		// Counts each returned attachment toward fileNum and caches it by name, replacing an older
		// entry with the same name. No views are touched here; the handler carries completion or
		// failure to its own thread.
		try {
			if (resultCode == 0) {
				for (int i = 0, z = arr.size(); i < z; i++) {
					Attachment attachment = arr.get(i);
					attachments.add(attachment);
					if (tokens.containsKey(attachment.getName())) {
						tokens.remove(attachment.getName());
					}
					tokens.put(attachment.getName(), attachment);
					fileNum++;
					if (fileNum == files.size()) {
						handler.sendEmptyMessage(3);
					}
				}
			} else {
				// Failure aborts the round via message 5, which resets fileNum and shows
				// resultMessage.
				Message message = new Message();
				message.what = 5;
				message.obj = resultMessage;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError() {
		// Resets an interrupted send: the counter returns to zero, the picker click is restored
		// and every comment still SENDING becomes FAILED so it can be resent by long press.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				fileNum = 0;
				if (imgChoiceImg != null) {
					imgChoiceImg.setOnClickListener(FeedBackDetailsActivity.this);
				}
				for (Comment comment : list) {
					if (comment.getMessageStatu() == MessageStatu.SENDING) {
						comment.setMessageStatu(MessageStatu.FAILED);
					}
				}
				adapter.notifyDataSetChanged();
				showInternetErrorToast();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			// On a cancelled camera capture, the empty target file is deleted.
			if (requestCode == Utils.REQUEST_CODE_CAPTURE_PICTURE && picFile != null) {
				picFile.delete();
			}
		} else {
			switch (requestCode) {
				case Utils.REQUEST_CODE_CAPTURE_PICTURE:
					try {
						if (picFile != null) {
							File f;
							// 2.097152E06 bytes is 2 MiB; smaller captures are used as they are,
							// larger ones are passed to ByteArrayUtil.needFile and the file it
							// returns is used.
							if (FileSizeUtil.getFileOrFilesSize(picFile.getAbsolutePath(), FileSizeUtil.SIZETYPE_B) < 2.097152E06) {
								f = picFile;
							} else {
								f = ByteArrayUtil.needFile(picFile.getAbsolutePath());
							}
							// Only existing files are added, keeping files and the thumbnail row
							// in step.
							if (f != null && f.exists()) {
								files.add(f);
								imageContainerLayout.addView(getItemImageView(f.getAbsolutePath()));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// The gallery pick. The chosen paths come back in the result extra, and empty
				// paths are skipped.
				case Utils.REQUEST_CODE_CHOICE_IMAGE:
					if (data != null) {
						try {
							List<String> paths = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
							if (paths != null) {
								for (int i = 0, z = paths.size(); i < z; i++) {
									String path = paths.get(i);
									if (!TextUtils.isEmpty(path)) {
										File f;
										// Same 2 MiB split as the camera case, applied to each
										// chosen path.
										if (FileSizeUtil.getFileOrFilesSize(path, FileSizeUtil.SIZETYPE_B) < 2.097152E06) {
											f = new File(path);
										} else {
											f = ByteArrayUtil.needFile(path);
										}

										if (f != null && f.exists()) {
											files.add(f);
											imageContainerLayout.addView(getItemImageView(f.getAbsolutePath()));
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}
	}

}
