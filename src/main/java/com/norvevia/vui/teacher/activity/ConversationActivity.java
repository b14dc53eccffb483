/*
 * Hosts a ViewPager of up to three fragments and ties its chat page to an XMPP conversation.
 * onCreate builds the cursor, the tab labels and then the pager, turning the intent extras into
 * the argument Bundle that the schedule and registration pages share. Once the chat backend
 * connects, onBackendConnected finds or creates the conversation and hands it to the chat
 * fragment. Between onStart and onStop, incoming-message broadcasts refresh that fragment, and
 * results from the image picker and the job publisher come back through onActivityResult.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.MessageUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.ProgressShow;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.adapter.viewholder.ConversationViewPagerAddViewHolder;
import com.norvevia.vui.teacher.fragment.ConversationListFragment;
import com.norvevia.vui.teacher.fragment.FunctionRegistrationFragment;
import com.norvevia.vui.teacher.fragment.FunctionScheduleFragment;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Bookmark;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.entities.Message;
import eu.pelnemex.conversations.ui.XmppActivity;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's room: three pages, schedule, registration and the room's group chat, share one
 * argument Bundle, with a cursor image that slides under the tab labels. Opened without a course
 * (a chat with one contact, or no extras at all) it shows the chat page alone.
 */
public class ConversationActivity extends XmppActivity{
	private String TAG = "ConversationActivity";
	private ViewPager functionViewPager;
	TextView tv_schedule = null;
	TextView tv_registration = null;
	private RelativeLayout tvScheduleRelative,tvRegistrationRelative;
	private FunctionScheduleFragment functionSchedule;
	private FunctionRegistrationFragment functionRegistration;
	private ConversationListFragment conversationList;
	private TextView tv_discussion;
	private View tabs;
	/**
	 * Set in initViewPager during onCreate; onBackendConnected, findConversation and openGroupInfo
	 * all read it.
	 */
	private Bundle arguments;
	/**
	 * Null until onBackendConnected finds a conversation; onActivityResult, the incoming receiver
	 * and openGroupInfo all check for that before using it.
	 */
	private Conversation conversation;
	private ArrayList<Fragment> pagers;
	private MyPagerAdapter functionAdapter;
	/**
	 * offset is the cursor's starting x, bmpW its width, and currIndex the page it currently sits
	 * under; together they drive the cursor animation.
	 */
	private int offset = 0;
	private int bmpW;
	private int currIndex = 0;
	private ImageView imageView;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.center_course_detail_function);
		ProgressShow.initProgressDialog(this,R.layout.progress_show);
		initFunctionView();
	}

	//初始化ActionBar
	private void initActionbar(String courseName) {
		// The title and back views are reached through static fields of ActionBar, so they must be
		// set before this runs.
		ActionBar.action_bar_definition_title_tv.setText(courseName);
		// Back clears the shared VHApplication.courseModel before finishing, so the course model
		// does not outlive this screen.
		ActionBar.action_bar_definition_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				VHApplication.courseModel = null;
				Log.d(TAG, "CenterCourse:VHApplication.courseModel = null");
				finish();				
			}
		});	
	}
	
	private void initFunctionView(){
		// initImageView must run before initViewPager, because the page listener computes its step
		// from offset and bmpW when it is constructed.
		initImageView();
		initLayoutView();
		initViewPager();
	}
	
	
	//初始化ViewPager及其页面
	private void initViewPager(){
		Intent activityIntent = getIntent();
		// Defaults when extras are absent: type 301, latitude and longitude -1, transitionID 4.
		int type = activityIntent.getIntExtra("type", 301);
		// Pages receive -1 for latitude and longitude when no location was given.
		double latitude = activityIntent.getDoubleExtra("latitude", -1);
		double longitude = activityIntent.getDoubleExtra("longitude", -1);
		String course_name = activityIntent.getStringExtra("course_name");
		int transitionID = activityIntent.getIntExtra("transitionID",4);
		String courseUUID = activityIntent.getStringExtra("course_UUID");
		// A null course name leaves the title empty here; onBackendConnected later shows the
		// conversation's name instead.
		initActionbar(course_name);
		// Only a course room has group info, so the title opens it only when course_UUID is given.
		if (courseUUID != null) {
			ActionBar.action_bar_definition_title_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openGroupInfo();
				}
			});
		}
		Log.d(TAG, "transitionID"+transitionID);
		
		functionViewPager = (ViewPager) findViewById(R.id.center_course_detail_function_ViewPager);
		pagers = new ArrayList<Fragment>();
		//将所需要的数据存储到Bundle对象中
		Bundle args = new Bundle();
		// Kept in a field so that getArguments and the backend callbacks see the same Bundle the
		// pages were given.
		arguments = args;
		args.putInt("type", type);
		args.putInt("transitionID", transitionID);
		args.putString("course_UUID", courseUUID);
		args.putString("course_Name", course_name);
		args.putDouble("latitude", latitude);
		args.putDouble("longitude", longitude);
		Log.d(TAG, "course_name"+course_name+
				  "type:"+type);
		functionSchedule = new FunctionScheduleFragment();
        functionRegistration = new FunctionRegistrationFragment();  
        // When the fragment manager restores the chat page during super.onCreate, onAttachFragment
        // has already stored it here, so that instance is reused rather than replaced.
        if (conversationList == null) {
            conversationList = ConversationListFragment.newInstanec();
        }
        // transitionID 11–20 or 202 gives "issue". Above 49 or 201 gives "submit", and 202 never
        // reaches this branch because the first test catches it. Anything else, including the
        // default 4, adds no Identification.
        if((transitionID >10 && transitionID <= 20) || transitionID == 202){
        	args.putString("Identification", "issue");
        }else if(transitionID > 49 || transitionID ==201){
        	args.putString("Identification", "submit");
        }
        	
		// Both fragments receive the same Bundle instance.
		functionSchedule.setArguments(args);
        functionRegistration.setArguments(args);        
        // Without a course the pager holds only the chat page, so index 0 is the chat, and the tab
        // row and cursor are hidden.
        if (courseUUID != null) {
            pagers.add(functionSchedule);        
            pagers.add(functionRegistration);
        } else {
            tabs.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
        // The chat page is always last: index 2 with a course, index 0 without one.
        pagers.add(conversationList);
        
        //设置 PageChange Listener
        functionViewPager.setOnPageChangeListener(new CenterOnPageChangeListener());
        //设置ViewPager的适配器
        functionAdapter = new MyPagerAdapter(getFragmentManager()); 
        // All pages stay alive, so the chat keeps its list while another page is shown.
        functionViewPager.setOffscreenPageLimit(2);
        functionViewPager.setAdapter(functionAdapter);        
        functionViewPager.setCurrentItem(0);
        functionAdapter.notifyDataSetChanged();   
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult:"+requestCode+" resultCode:"+resultCode+" data:"+data);
		// Results are dropped when cancelled, empty, or when no conversation is open yet, since
		// sendJobMessage builds its message on the conversation.
		if (resultCode != RESULT_OK || data == null || conversation == null) {
			return;
		}
		// The picker returns the chosen image's Uri in getData, which the chat page receives.
		if (requestCode == ConversationViewPagerAddViewHolder.CHOICE_IMAGE) {
			conversationList.resultUri(data.getData());
		} else if (requestCode == 999 || requestCode == 888) {
			// JobBuildActivity returns the published job or announcement as a message text.
			sendJobMessage(data.getStringExtra("result"));
		}
	}
	
	private void initLayoutView(){		
		tv_schedule = (TextView) findViewById(R.id.teacher_function_schedule_relative_textview);
		tv_registration = (TextView) findViewById(R.id.teacher_function_registration_relative_textview);	
		tvScheduleRelative = (RelativeLayout) findViewById(R.id.teacher_function_schedule_relative);
		tvRegistrationRelative = (RelativeLayout) findViewById(R.id.teacher_function_registration_relative);
		// Clicking a tab label only moves the pager; onPageSelected then recolours the labels and
		// moves the cursor.
		tvScheduleRelative.setOnClickListener(new CenterOnClickListener(0));
		tvRegistrationRelative.setOnClickListener(new CenterOnClickListener(1));		
		// The discussion tab is the third label of the row.
		tabs = findViewById(R.id.ll_tab);
		// Child 2 of ll_tab must be a ViewGroup whose first child is the label; changing the order
		// of the row's children breaks these casts.
		View tvDiscussionRelative = ((ViewGroup) tabs).getChildAt(2);
		tv_discussion = (TextView) ((ViewGroup) tvDiscussionRelative).getChildAt(0);
		tvDiscussionRelative.setOnClickListener(new CenterOnClickListener(2));
	}
	
	private void initImageView(){
		imageView = (ImageView) findViewById(R.id.center_cursor_image);
		// The drawable is decoded only to read the cursor's width.
		bmpW =BitmapFactory.decodeResource(getResources(), R.drawable.beautiful_detail_time).getWidth(); 
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		// screenW is the full display width, so the thirds assume the tab row spans the whole
		// screen.
		int screenW = dm.widthPixels; 
		// This centres the cursor within a third of the screen. With a width of 1080 and bmpW 60,
		// the offset is (360 − 60) / 2 = 150.
		offset = (screenW / 3 - bmpW) / 2;   
		Matrix matrix = new Matrix();  
		matrix.postTranslate(offset, 0); 
		imageView.setImageMatrix(matrix); 
	}
		
	private class CenterOnClickListener implements View.OnClickListener{
	    private int index = 0;
	    public CenterOnClickListener(int i) {
	    	index = i;
	    }
		@Override
		public void onClick(View v) {
				// index is fixed per label: 0 schedule, 1 registration, 2 discussion.
				functionViewPager.setCurrentItem(index);
		}    	
	}
	
	 /** 页卡切换监听 */    
    private class CenterOnPageChangeListener implements ViewPager.OnPageChangeListener
    {    
    	/**
    	 * one is the distance between two neighbouring tab positions. From the example above,
    	 * 150*2 + 60 = 360, which is a third of the screen.
    	 */
    	int one = offset * 2 + bmpW;
    	int two = one * 2;    
         
        @Override
        public void onPageScrollStateChanged(int arg0)
        {        
        }    
           
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {    
        }    
           
        @Override
        public void onPageSelected(int arg0) {  
        	// The from-position uses the old currIndex, so it must be read before currIndex is
        	// updated. setFillAfter keeps the cursor at the new tab.
        	Animation animation = new TranslateAnimation(one * currIndex, one*arg0, 0, 0);
        	currIndex = arg0;
        	// The discussion label is reset on every change, and the branches set the other two,
        	// so exactly one label ends up with function_click.
        	tv_discussion.setTextColor(0xff000000);
        	if(arg0==0) {
        		tv_schedule.setTextColor(getResources().getColor(R.color.function_click)); 
        		tv_registration.setTextColor(0xff000000);        		
        	} else if(arg0==1) {
        		tv_schedule.setTextColor(0xff000000);
        		tv_registration.setTextColor(getResources().getColor(R.color.function_click)); 
        	} else if(arg0==2) {
        		tv_schedule.setTextColor(0xff000000);
        		tv_registration.setTextColor(0xff000000);
        		tv_discussion.setTextColor(getResources().getColor(R.color.function_click));
        	}
        	animation.setFillAfter(true);// True:图片停在动画结束位置  
        	// Over 300 ms the cursor slides from one times the old index to one times the new
        	// index, e.g. from 0 to 720 px when moving from page 0 to page 2 with one = 360.
        	animation.setDuration(300);
        	imageView.startAnimation(animation); 
        }    
           
    }  

    /**
     * Returns the prebuilt fragments in order. The v13 adapter takes an
     * android.app.FragmentManager, hence getFragmentManager().
     */
    class MyPagerAdapter extends FragmentPagerAdapter{

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Only consulted when the fragment manager holds no fragment for this position, so
			// after a restart the restored fragments are shown rather than these new ones.
			return pagers.get(arg0);
		}

		@Override
		public int getCount() {
			// One page without a course, three with one.
			return pagers.size();
		}
    	
    }
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog created in onCreate.
		ProgressShow.closeProgressDialog();
    }

	/**
	 * The pages' shared arguments: type, transitionID, course_UUID, course_Name, latitude,
	 * longitude and, for a known transitionID, Identification ("issue" or "submit").
	 */
	public Bundle getArguments() {
		// Null until initViewPager has run in onCreate.
		return arguments;
	}

	/** After a restart the pager finds the chat page the fragment manager restored. */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Only the chat page is captured again; the schedule and registration pages get new
		// instances in every onCreate.
		if (fragment instanceof ConversationListFragment) {
			conversationList = (ConversationListFragment) fragment;
		}
	}

	/** No end-to-end encryption is offered. */
	public boolean forceEncryption() {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so messages that arrive while the screen is
		// stopped trigger no refresh here; RECEIVER_NOT_EXPORTED limits the receiver to broadcasts
		// sent from within the app.
		registerReceiver(incomingReceiver, new IntentFilter(Constants.DISPLAY_INCOMING_MESSAGE_ACTION),
				Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onStop() {
		// Paired with the registration in onStart; unregistering a receiver that is not registered
		// throws, so the two calls must stay paired.
		unregisterReceiver(incomingReceiver);
		super.onStop();
	}

	/** The chat service tells of each message it received; the shown conversation's are listed. */
	private BroadcastReceiver incomingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's jid extra must equal getJid().toString() of the open conversation;
			// other chats and a missing extra are ignored.
			if (conversation != null
					&& conversation.getJid().toString().equals(intent.getStringExtra("jid"))) {
				// conversationList is always set during onCreate, so it is not null here.
				conversationList.updateMessages();
			}
		}
	};

	/** Opens the course's room (joining it) or the chat the intent names on the chat page. */
	@Override
	protected void onBackendConnected() {
		// With no account, no valid JID or no bookmark, the method returns and the chat page keeps
		// whatever it had before.
		Conversation found = findConversation();
		if (found == null) {
			Log.d(TAG, "no conversation for " + getIntent().getExtras());
			return;
		}
		conversation = found;
		// the "+" panel offers publishing to the room's teacher, who opens it as "issue"
		if (conversation.getAttribute("teacherUuid") == null
				&& "issue".equals(arguments.getString("Identification"))) {
			conversation.setAttribute("teacherUuid", VHApplication.sp.getString("useruuid", null));
		}
		if (conversation.getMode() == Conversation.MODE_MULTI) {
			// stores the conversation and joins the room unless it is joined
			xmppConnectionService.joinMuc(conversation);
		}
		if (arguments.getString("course_Name") == null) {
			((TextView) findViewById(R.id.action_bar_definition_title_tv)).setText(conversation.getName());
		}
		// Before the fragment has created its view the conversation is only handed over; once the
		// view exists, reInit is used instead.
		if (conversationList.getView() == null) {
			conversationList.setConversation(conversation);
		} else {
			conversationList.reInit(conversation);
		}
	}

	/**
	 * The room course_UUID@conference…, else the chat of the "jid" extra, else the first room the
	 * account has a bookmark for; all of the account of the "account" extra or of the logged-in
	 * phone.
	 */
	private Conversation findConversation() {
		Intent intent = getIntent();
		String courseUUID = arguments.getString("course_UUID");
		Account account;
		Jid jid = null;
		try {
			String accountJid = intent.getStringExtra("account");
			if (accountJid == null) {
				// With no account extra and no saved phone, the account JID is "guest" plus
				// Constants.im_suffix.
				accountJid = VHApplication.sp.getString("phone", "guest") + Constants.im_suffix;
			}
			account = xmppConnectionService.findAccountByJid(Jid.fromString(accountJid));
			if (courseUUID != null) {
				jid = Jid.fromString(courseUUID + Constants.conference_suffix);
			} else if (intent.getStringExtra("jid") != null) {
				jid = Jid.fromString(intent.getStringExtra("jid"));
			}
		} catch (InvalidJidException e) {
			return null;
		}
		if (account == null) {
			return null;
		}
		// room is passed to findOrCreateConversation: true for a course or a bookmark, false for a
		// jid extra.
		boolean room = courseUUID != null;
		if (jid == null) {
			List<Bookmark> bookmarks = account.getBookmarks();
			if (bookmarks.isEmpty()) {
				return null;
			}
			// Only the first bookmark is used, so the order of the list decides which room opens.
			jid = bookmarks.get(0).getJid();
			room = true;
		}
		// An existing conversation is reused, and only a missing one is created.
		Conversation found = xmppConnectionService.find(account, jid);
		return found != null ? found : xmppConnectionService.findOrCreateConversation(account, jid, room);
	}

	/** Sends the job or announcement card into the shown conversation. */
	private void sendJobMessage(String body) {
		// A result without the "result" extra sends nothing.
		if (body == null) {
			return;
		}
		Message message = new Message(conversation, body,
				conversation.getNextEncryption(forceEncryption()));
		// sent (0x10), file (2), job (0x100) or announcement (0x200)
		message.setType(0x12 | (MessageUtil.isAnnouncement(body) ? 0x200 : 0x100));
		xmppConnectionService.sendMessage(message);
		// The list is refreshed at once, so the sent card appears in it.
		conversationList.updateMessages();
	}

	/** The course group's members, homework and announcements. */
	private void openGroupInfo() {
		Intent intent = new Intent(this, GroupInfoActivity.class);
		// The title click is set only when there is a course, so course_UUID is non-null here; the
		// teacher is added only once a conversation is known.
		intent.putExtra(ActivityConstants.COURSE_UUID, arguments.getString("course_UUID"));
		if (conversation != null) {
			intent.putExtra(ActivityConstants.TEACHER_UUID, conversation.getAttribute("teacherUuid"));
		}
		startActivity(intent);
	}

    
    
	
}
