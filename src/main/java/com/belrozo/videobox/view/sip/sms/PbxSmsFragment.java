/*
 * Runs one SMS conversation screen, either for an existing session id or for a new message whose
 * recipients are typed or picked as chips in mContactInput. The chips are ContactSpan spans:
 * syncRecipients turns them into mToNumbers, and loadSession pairs those numbers with the chosen
 * sender number (mSelectedNumber) to find or create a session. Events from the message manager,
 * call manager, line manager, messenger search and app UI arrive through listener fields. These
 * mostly filter on mSessionId and forward to the message list view or the chat input fragment.
 * Listeners added in onCreateView and onStart are removed in onDestroyView and onStop, and most
 * delayed work is posted on mHandler.
 */
package com.belrozo.videobox.view.sip.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.PBXSMSActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.dialog.JoinMeetingChecker;
import com.belrozo.videobox.event.DeleteMessagesEvent;
import com.belrozo.videobox.fragment.MMChatInputFragment;
import com.belrozo.videobox.fragment.MessageDialog;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.SipBuddyHelper;
import com.belrozo.videobox.sip.SipFeatureHelper;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.CmmSIPLineManager;
import com.belrozo.videobox.sip.server.CmmSIPMessageManager;
import com.belrozo.videobox.sip.server.IPBXMessageAPI;
import com.belrozo.videobox.sip.server.IPBXMessageDataAPI;
import com.belrozo.videobox.sip.server.IPBXMessageEventSinkUI;
import com.belrozo.videobox.sip.server.IPBXMessageSession;
import com.belrozo.videobox.sip.server.ISIPLineMgrEventSinkUI;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.util.AlertDialogHelper;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.utils.link.LinkUtils;
import com.belrozo.videobox.utils.pbx.AddressFormatter;
import com.belrozo.videobox.view.ClickableSpanMovementMethod;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.JoinConfView;
import com.belrozo.videobox.view.ListSelectDialog;
import com.belrozo.videobox.view.ZMListAdapter;
import com.belrozo.videobox.view.sip.PBXCallerIDListAdapter;
import com.belrozo.videobox.view.sip.PBXDirectorySearchListView;
import com.belrozo.videobox.view.sip.sms.download.PbxFileSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.app.ZMSendMessageFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmIntentUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.IZMListItem;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMKeyboardDetector;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

public class PbxSmsFragment extends ZMDialogFragment implements View.OnClickListener,
		MMChatInputFragment.OnChatInputListener, PbxSmsRecyleView.UICallBack, PbxContactSelectListener,
		ZMKeyboardDetector.KeyboardListener {


	/**
	 * Pull-to-refresh loads older history through refreshMessages; it stays disabled while a new
	 * conversation has no session id.
	 */
	SwipeRefreshLayout mRefreshLayout;

	/**
	 * Message area that updateListVisibility swaps with mDirectoryListView, so only one of the two
	 * is visible at a time.
	 */
	View mContentLayout;

	/**
	 * Recipient search results shown while composing; a click on a PBXMessageContact row becomes a
	 * chip through onContactSelected.
	 */
	PBXDirectorySearchListView mDirectoryListView;

	/**
	 * Created in initChatInput; updateSenderNumber, resetSession and updateSessionId call it
	 * without a null check, so they rely on initChatInput having succeeded.
	 */
	MMChatInputFragment mChatInputFragment;

	PbxSmsRecyleView mMessageList;

	private Button mCancelButton;

	private TextView mDisabledMsgView;

	private ImageButton mBackButton;

	private View mInputPanelView;

	/**
	 * Holds the recipient chips as ContactSpan spans, followed by any typed text; that trailing
	 * text is both the search query and the candidate for a new chip.
	 */
	EditText mContactInput;

	/**
	 * Visible only while composing a new conversation; refreshSession, onKeyboardOpen and the
	 * delayed focus task in onCreateView read its visibility as the "still picking recipients"
	 * state.
	 */
	private View mSelectContactLayout;

	private View mSenderNumberLayout;

	private TextView mSenderNumberView;

	TextView mTitleView;

	private ImageButton mInfoButton;

	private ImageButton mPhoneCallButton;

	private View mSearchButton;

	private View mTitleCenterPanel;

	private ZMKeyboardDetector mKeyboardDetector;

	/**
	 * Current session id, or null or empty while a new conversation is not yet bound. Every event
	 * handler compares against it, and updateSessionId, onSendMessageDone, onPbxSmsSent,
	 * loadSession and syncRecipients can replace it.
	 */
	String mSessionId;

	/**
	 * Recipient numbers in chip order, rebuilt by syncRecipients and kept across recreation
	 * through onSaveInstanceState.
	 */
	ArrayList<String> mToNumbers;

	/**
	 * Number waiting on the RECORD_AUDIO request (code 11); it is dialed by handlePermissionResult
	 * once the permission is granted.
	 */
	String mPendingCallTarget;

	/**
	 * Participant list for the info screen, built by loadContacts with the owner entry first and
	 * then each other participant.
	 */
	private ArrayList<PBXMessageContact> mContacts;

	ListSelectDialog mCallerIdDialog;

	/**
	 * Normalized sender number. While it is empty, loadSession will not look up or create a
	 * session, and onPbxSmsSent adds a system note in place of the sent message.
	 */
	private String mSelectedNumber;

	/**
	 * Number waiting on the CALL_PHONE request (REQUEST_CALL_PHONE) before dialNumber runs.
	 */
	private String mPendingCallNumber;

	/**
	 * Holds the web file id of the image to save, not a path; saveFileToAlbum reads it and
	 * showSaveResult clears it.
	 */
	private String mPendingDownloadPath;

	/**
	 * Key returned by requestSyncSession. While it is non-empty, a session sync is outstanding:
	 * refreshSessionInfo will not request another, and hasPendingMessages reports pending.
	 */
	private String mPendingSessionKey;

	/**
	 * Ids of shown incoming messages waiting for a read request. The set drops duplicates when
	 * onMessageShown fires repeatedly for one row, and flushPendingSync drains it every 500 ms and
	 * in onStop.
	 */
	private Set<String> mPendingMessageIds = new HashSet<>();

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * onStop removes every callback posted to it.
	 */
	Handler mHandler = new Handler();

	private static final int REQUEST_WRITE_STORAGE = 3101;

	private static final int REQUEST_CALL_PHONE = 4001;

	private static final String ARG_TO_NUMBERS = "toNumbers";

	private static final String ARG_SESSION_ID = "sessionid";

	private static final String TAG = "PbxSmsFragment";

	private static final int MAX_ITEMS = 10;

	private static final int MAX_LIST_SIZE = 1000;

	private static final int MAX_FILE_NAME_LENGTH = 36;

	/**
	 * Request id of the latest searchBuddyByKeyV2 call. It starts non-null so the equals call in
	 * onSearchBuddyByKeyV2 cannot throw before the first search.
	 */
	private String mSearchRequestId = "";

	/**
	 * Runs every 500 ms: posted in onStart, it reposts itself after each read flush until onStop
	 * clears mHandler.
	 */
	private Runnable mRefreshRunnable = new Runnable() {

		@Override
		public final void run() {
			flushPendingSync();
			mHandler.postDelayed(this, 500);
		}
	};

	/**
	 * Debounced by 200 ms from updateSenderNumber and syncRecipients, so a burst of chip or sender
	 * changes triggers one session lookup.
	 */
	Runnable mUpdateRunnable = new Runnable() {

		@Override
		public final void run() {
			refreshInputFragment();
		}
	};

	/**
	 * Fires 300 ms after the last keystroke in the recipient field and starts both the messenger
	 * buddy search and the directory search on the same text.
	 */
	Runnable mSearchRunnable = new Runnable() {

		@Override
		public final void run() {
			String text = getSearchText();
			searchBuddy(text);
			mDirectoryListView.search(text);
			updateListVisibility();
		}
	};

	/**
	 * Posted 300 ms after a matching search-result callback to redraw the directory results and
	 * choose between the directory and the message area.
	 */
	Runnable mSearchDoneRunnable = new Runnable() {

		@Override
		public final void run() {
			mDirectoryListView.refreshSearchResult();
			updateListVisibility();
		}
	};

	/**
	 * Sender numbers rebuilt by loadCallerIds. Selection starts on the first entry, and the caller
	 * id dialog keeps at most one selected.
	 */
	private List<PbxCallerIdItem> mCallerIds = new ArrayList<>();

	/**
	 * True for a conversation started without a session id, until the first send in onPbxSmsSent.
	 * It blocks updateSessionHeader and enables resetSession.
	 */
	private boolean mIsNewSession = true;

	/**
	 * Registered in onCreateView and removed in onDestroyView. Each callback forwards to a method
	 * below that checks the session id, and isMySession reports whether an id is the one shown
	 * here.
	 */
	private IPBXMessageEventSinkUI.IPBXMessageEventSinkUIListener mSipMessageListener =
			new IPBXMessageEventSinkUI.SimpleIPBXMessageEventSinkUIListener() {

		@Override
		public final void OnSyncedNewMessages(int result, String sessionId) {
			onSyncedNewMessages(result, sessionId);
		}

		@Override
		public final void OnRequestDoneForSendMessage(int result, String requestId, String sessionId,
				String localSessionId, String messageId) {
			onSendMessageDone(result, requestId, sessionId, localSessionId, messageId);
		}

		@Override
		public final void OnRequestDoneForUpdateMessageStatus(int result, String requestId, String sessionId,
				List<String> messageIds) {
			updateMessageStatus(result, sessionId, messageIds);
		}

		@Override
		public final void OnFileTransferUploadTimeout(PhoneProtos.WebFileIndex indexInfo) {
			onFileTransferUploadTimeout(indexInfo);
		}

		@Override
		public final void OnFileTransferUploaded(PhoneProtos.WebFileIndex indexInfo, int result) {
			onFileTransferUploaded(indexInfo, result);
		}

		@Override
		public final void OnFileTransferProgress(PhoneProtos.WebFileIndex indexInfo, int result, int progress,
				int speed) {
			onFileTransferProgress(indexInfo, result, progress, speed);
		}

		@Override
		public final void OnSessionCreated(String sessionId) {
			releaseResources();
		}

		@Override
		public final void OnNewMessageCreated(String sessionId, String messageId) {
			updateSessionMessage(sessionId, messageId);
		}

		@Override
		public final void OnMessagesDeleted(String sessionId, List<String> messageIds) {
			onMessagesDeleted(sessionId, messageIds);
		}

		@Override
		public final void OnSessionsDeleted(List<String> sessionIds) {
			onSessionRemoved(sessionIds);
		}

		@Override
		public final void OnRequestDoneForSyncOldMessages(int result, String requestId, String sessionId,
				List<String> messageIds) {
			onMessageListChanged(result, requestId, sessionId, messageIds);
		}

		@Override
		public final void OnRequestDoneForDeleteSessions(int result, String requestId, List<String> sessionIds) {
			onSessionDeleted(result, sessionIds);
		}

		@Override
		public final void OnFileTransferDownloadTimeout(PhoneProtos.WebFileIndex indexInfo) {
			onFileTransferTimeout(indexInfo);
		}

		@Override
		public final void OnFileTransferDownloaded(PhoneProtos.WebFileIndex indexInfo, int result) {
			onFileTransferDownloaded(indexInfo, result);
		}

		@Override
		public final void OnFullSyncedMessages(String sessionId) {
			onSessionRefresh(sessionId);
		}

		@Override
		public final void OnLocalSessionMigrated(String newSessionId, String oldSessionId) {
			updateSessionId(newSessionId, oldSessionId);
		}

		@Override
		public final void OnRequestDoneForDeleteMessage(int result, String requestId, String sessionId,
				List<String> messageIds) {
			onDeleteMessagesDone(result, sessionId, messageIds);
		}

		@Override
		public final void OnMessageUpdated(String sessionId, String messageId) {
			onSessionMessageUpdated(sessionId, messageId);
		}

		@Override
		public final boolean isMySession(String sessionId) {
			return TextUtils.equals(mSessionId, sessionId);
		}

	};

	/**
	 * Registered in onStart and removed in onStop; it reacts to SMS feature changes and push login
	 * status.
	 */
	private SIPCallEventListenerUI.SimpleSIPCallEventListener mSipCallListener =
			new SIPCallEventListenerUI.SimpleSIPCallEventListener() {

		@Override
		public final void OnPBXFeatureOptionsChanged(List<PTAppProtos.CmmPBXFeatureOptionBit> options) {
			// A change list that includes the SMS bit and leaves SMS disabled closes the screen;
			// other option changes leave it open.
			super.OnPBXFeatureOptionsChanged(options);
			// 1024 is the SMS feature option bit
			if (options != null && options.size() != 0 && AddressFormatter.hasFeatureOption(options, 1024L)
					&& !SipFeatureHelper.isSmsEnabled()) {
				dismiss();
			}
		}

		@Override
		public final void OnZPNSLoginStatus(int status) {
			super.OnZPNSLoginStatus(status);
			// Status 1 re-reads session info without reloading the list; any other status drops
			// the outstanding sync key and loading state, so the spinner stops unless still
			// needed.
			if (status == 1) {
				refreshSessionInfo(false);
				return;
			}
			clearSessionState();
			setRefreshing(hasPendingMessages());
		}
	};

	/**
	 * A line change can alter the caller ids, so they are reloaded with sipCalling true, which
	 * keeps the input panel visible even when the session number no longer matches.
	 */
	private ISIPLineMgrEventSinkUI.ISIPLineMgrEventSinkUIListener mLineMgrListener =
			new ISIPLineMgrEventSinkUI.SimpleISIPLineMgrEventSinkUIListener() {

		@Override
		public final void OnLineStatusChanged(boolean removed, int lineId) {
			super.OnLineStatusChanged(removed, lineId);
			loadCallerIds(true);
		}
	};

	/**
	 * Both callbacks accept a result only while its keyword still equals the current search text;
	 * the V2 callback also needs a matching request id. A stale answer therefore cannot replace
	 * newer results.
	 */
	private ZoomMessengerUI.IZoomMessengerUIListener mMessengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {

		@Override
		public final void onSearchBuddyByKey(String key, int groupCount) {
			// An accepted result cancels any queued search or redraw and schedules a single redraw
			// 300 ms later.
			if (groupCount == 0 && ZmStringUtils.isSameString(getSearchText(), key)) {
				mHandler.removeCallbacks(mSearchDoneRunnable);
				mHandler.removeCallbacks(mSearchRunnable);
				mHandler.postDelayed(mSearchDoneRunnable, 300);
			}
		}

		@Override
		public final void onSearchBuddyByKeyV2(String keyword, String localResult, String requestId, int resultCode) {
			if (resultCode == 0 && ZmStringUtils.isSameString(getSearchText(), keyword) &&
					mSearchRequestId.equals(requestId)) {
				mHandler.removeCallbacks(mSearchDoneRunnable);
				mHandler.removeCallbacks(mSearchRunnable);
				mHandler.postDelayed(mSearchDoneRunnable, 300);
			}
		}
	};

	/**
	 * Only reason 0 is handled: the screen closes when SMS is disabled, otherwise session info is
	 * re-read with a list reload and the view scrolls to the end.
	 */
	private PTUI.IPTUIListener mPTUIListener = new PTUI.IPTUIListener() {

		@Override
		public final void onDataNetworkStatusChanged(boolean dataNetworkAvailable) {
		}

		@Override
		public final void onPTAppCustomEvent(int mode, long inviteId) {
		}

		@Override
		public final void onPTAppEvent(int reason, long result) {
			if (reason == 0) {
				if (!SipFeatureHelper.isSmsEnabled()) {
					dismiss();
					return;
				}
				refreshSessionInfo(true);
				loadSession();
				mMessageList.scrollToBottom(true);
			}
		}
	};

	private static void releaseResources() {
	}

	/**
	 * Adds the chat input fragment into R.id.panelActions with the session id as an argument. If
	 * there is no fragment manager, it logs and leaves mChatInputFragment null.
	 */
	private void initChatInput() {
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager == null) {
			ZMLog.e(TAG, "initInputFragment failed");
			return;
		}
		FragmentTransaction trans = fragmentManager.beginTransaction();
		mChatInputFragment = new MMChatInputFragment();
		mChatInputFragment.setOnChatInputListener(this);
		mChatInputFragment.setKeyboardDetector(mKeyboardDetector);
		Bundle args = new Bundle();
		args.putString("pbxSession", mSessionId);
		args.putInt("inputMode", 1);
		args.putString("pbxSession", mSessionId);
		mChatInputFragment.setArguments(args);
		trans.add(R.id.panelActions, mChatInputFragment);
		// commit() only schedules the add, so setToNumbers below reaches the fragment before it is
		// attached.
		trans.commit();

		if (!ZmCollectionsUtils.isCollectionEmpty(mToNumbers)) {
			mChatInputFragment.setToNumbers(mToNumbers);
		}
	}

	/**
	 * Used only for a new conversation. Directory clicks become chips, and each edit both
	 * debounces a search and resyncs recipients. The IME action turns typed text into a chip, and
	 * losing focus hides the cursor once chips exist. It ends with updateSenderNumber, which picks
	 * the sender and schedules the first session lookup.
	 */
	private void setupListeners() {
		mSelectContactLayout.setVisibility(View.VISIBLE);
		mDirectoryListView.setFilterType(2);
		mDirectoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Object item = adapterView.getItemAtPosition(position);
				if (!(item instanceof PBXMessageContact)) {
					return;
				}
				onContactSelected((PBXMessageContact) item);
			}
		});
		mContactInput.addTextChangedListener(new TextWatcher() {

			@Override
			public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typed text is first moved behind the last chip, so getSearchText and the later
				// sendTypedNumber see it as the trailing query.
				moveSpansToEnd();
				mHandler.removeCallbacks(mSearchDoneRunnable);
				mHandler.removeCallbacks(mSearchRunnable);
				mHandler.postDelayed(mSearchRunnable, 300);
			}

			@Override
			public final void afterTextChanged(Editable editable) {
				// Runs after every edit, including chip appends and deletions, so mToNumbers
				// follows the spans in the field.
				syncRecipients();
			}
		});

		mContactInput.setMovementMethod(ClickableSpanMovementMethod.getInstance());
		mContactInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public final boolean onEditorAction(TextView text, int actionId, KeyEvent keyEvent) {
				// Returns false for blank text so the default editor action runs; otherwise the
				// action is consumed after the text becomes a chip or is dropped as a duplicate.
				return sendTypedNumber();
			}
		});
		mContactInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public final void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mContactInput.setCursorVisible(true);
				} else {
					Editable editable = mContactInput.getEditableText();
					// The cursor is hidden only when at least one chip exists; an empty or
					// plain-text field keeps it visible.
					ContactSpan[] spans = editable.getSpans(0, editable.length(), ContactSpan.class);
					if (spans != null && spans.length > 0) {
						mContactInput.setCursorVisible(false);
					}
				}
			}
		});
		updateSenderNumber();
	}

	/**
	 * Arguments carry either a session id (existing conversation) or recipient numbers (new one);
	 * without arguments the screen closes. initChatInput must run before loadCallerIds and
	 * setupListeners, because both paths can call into mChatInputFragment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		if (args == null) {
			dismiss();
			return;
		}
		mSessionId = args.getString(ARG_SESSION_ID);
		ArrayList<String> numbers = args.getStringArrayList(ARG_TO_NUMBERS);
		initChatInput();
		loadCallerIds(false);
		// No session id means composing: swipe refresh stays off until a session is bound.
		if (TextUtils.isEmpty(mSessionId)) {
			mRefreshLayout.setEnabled(false);
			setupListeners();
		} else {
			mIsNewSession = false;
			// The title is blanked until updateSessionHeader fills it from the session.
			mTitleView.setText("");
			loadSession();
		}
		// Each added chip edits mContactInput; when setupListeners has run, those edits reach
		// syncRecipients and rebuild mToNumbers.
		addRecipients(numbers);
	}

	/**
	 * Binds the views, routes clicks to onClick, and closes the keyboard when the message list
	 * starts moving. It also registers EventBus and the message listener, which onDestroyView
	 * removes.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zm_pbx_sms, container, false);
		mSelectContactLayout = view.findViewById(R.id.layout_select_contact);
		mContentLayout = view.findViewById(R.id.layout_content);
		mContactInput = (EditText) view.findViewById(R.id.et_selected_contact);
		// Horizontal scrolling is off and lines capped at 4, so chips wrap onto up to four lines.
		mContactInput.setHorizontallyScrolling(false);
		mContactInput.setMaxLines(4);
		mMessageList = (PbxSmsRecyleView) view.findViewById(R.id.smsRecyleView);
		mDirectoryListView = (PBXDirectorySearchListView) view.findViewById(R.id.directoryListView);
		mSenderNumberLayout = view.findViewById(R.id.layout_select_sender_number);
		mSenderNumberView = (TextView) view.findViewById(R.id.tv_sender_number);
		mKeyboardDetector = (ZMKeyboardDetector) view.findViewById(R.id.keyboardDetector);
		mKeyboardDetector.setKeyboardListener(this);
		mBackButton = (ImageButton) view.findViewById(R.id.btnBack);
		mCancelButton = (Button) view.findViewById(R.id.btnCancel);
		mSearchButton = view.findViewById(R.id.btnSearch);
		mTitleCenterPanel = view.findViewById(R.id.panelTitleCenter);
		mTitleView = (TextView) view.findViewById(R.id.txtTitle);
		mInfoButton = (ImageButton) view.findViewById(R.id.btnInfo);
		mPhoneCallButton = (ImageButton) view.findViewById(R.id.btnPhoneCall);
		mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		mDisabledMsgView = (TextView) view.findViewById(R.id.txtDisableMsg);
		mInputPanelView = view.findViewById(R.id.panelActions);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public final void onRefresh() {
				refreshMessages();
			}
		});
		mBackButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mSearchButton.setOnClickListener(this);
		mTitleCenterPanel.setOnClickListener(this);
		mSenderNumberView.setOnClickListener(this);
		mPhoneCallButton.setOnClickListener(this);
		mInfoButton.setOnClickListener(this);
		mMessageList.setUICallBack(this);
		mMessageList.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Any state other than 0 (RecyclerView's idle state) means the user is dragging or
				// flinging, so the keyboard is closed.
				if (newState != 0) {
					hideKeyboard(mMessageList);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			}
		});
		// After 300 ms, the empty recipient field takes focus while composing. The keyboard opens
		// on the focused view only if a sender number exists and it is not already open.
		view.postDelayed(new Runnable() {

			@Override
			public final void run() {
				if (mSelectContactLayout.getVisibility() == View.VISIBLE &&
						ZmCollectionsUtils.isListEmpty(mToNumbers)) {
					mContactInput.requestFocus();
				}
				View rootView = getView();
				if (rootView != null && !mKeyboardDetector.isKeyboardOpen() && !TextUtils.isEmpty(mSelectedNumber)) {
					ZmKeyboardUtils.openSoftKeyboard(getActivity(), rootView.findFocus());
				}
			}
		}, 300);
		EventBus.getDefault().register(this);
		CmmSIPMessageManager.getInstance();
		CmmSIPMessageManager.addListener(mSipMessageListener);
		return view;
	}

	/**
	 * Re-adds chips for numbers saved by onSaveInstanceState; the resulting edits rebuild
	 * mToNumbers through the text watcher.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			addRecipients(savedInstanceState.getStringArrayList("mToNumbers"));
		}
	}

	/**
	 * Shows the directory only while it has results, otherwise the message area.
	 */
	private void updateListVisibility() {
		if (mDirectoryListView.hasSearchResult()) {
			mDirectoryListView.setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.GONE);
		} else {
			mDirectoryListView.setVisibility(View.GONE);
			mContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receives, on the main thread, the event posted by DeleteMessageDialog after a successful
	 * delete; events without a session id or ids are dropped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSubscribeDeleteMessagesEvent(DeleteMessagesEvent event) {
		String sessionId = event.getSessionId();
		List<String> messageIds = event.getMessageIds();
		if (ZmStringUtils.isEmptyOrNull(sessionId) || messageIds.size() == 0) {
			return;
		}
		onMessagesDeleted(sessionId, messageIds);
	}

	/**
	 * Acts only before the first send of a new conversation. It unbinds the list and input from
	 * any session and empties the list, so a changed sender or recipient set never shows another
	 * session's messages.
	 */
	final void resetSession() {
		if (mIsNewSession) {
			setRefreshing(false);
			mSessionId = null;
			mChatInputFragment.setPbxSessionId(mSessionId);
			mMessageList.setSessionId(mSessionId);
			mMessageList.clearMessages();
			mRefreshLayout.setEnabled(false);
		}
	}

	/**
	 * Called after the first send: it hides the recipient and sender pickers and fills the header
	 * from the live session, or from the id alone when the manager has no session object.
	 */
	private void refreshSession() {
		if (mSelectContactLayout.getVisibility() == View.VISIBLE) {
			mSelectContactLayout.setVisibility(View.GONE);
			mDirectoryListView.setVisibility(View.GONE);
			mSenderNumberLayout.setVisibility(View.GONE);
			mContentLayout.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(mSessionId)) {
			CmmSIPMessageManager.getInstance();
			IPBXMessageSession messageSession = CmmSIPMessageManager.getSession(mSessionId);
			if (messageSession == null) {
				updateSessionHeader(PbxSessionInfo.fromSessionId(mSessionId));
				return;
			}
			updateSessionHeader(PbxSessionInfo.fromSession(messageSession));
		}
	}

	/**
	 * A session with no latest message gets one full sync request, whose key is stored. A session
	 * with messages clears the key, reloads the list when clearMisc is true, and asks for new
	 * messages. Unknown sessions and a null id change nothing. The spinner is then matched to the
	 * pending state.
	 */
	private void refreshSessionInfo(boolean clearMisc) {
		if (mSessionId == null) {
			return;
		}
		CmmSIPMessageManager.getInstance();
		IPBXMessageSession messageSession = CmmSIPMessageManager.getSession(mSessionId);
		if (messageSession == null) {
			return;
		}
		if (TextUtils.isEmpty(messageSession.getLatestMessageId())) {
			if (TextUtils.isEmpty(mPendingSessionKey)) {
				CmmSIPMessageManager.getInstance();
				mPendingSessionKey = CmmSIPMessageManager.requestSyncSession(mSessionId);
			}
		} else {
			mPendingSessionKey = null;
			if (clearMisc) {
				mMessageList.loadMessages(false, false);
			}
			CmmSIPMessageManager.getInstance();
			CmmSIPMessageManager.syncNewMessages(mSessionId);
		}
		setRefreshing(hasPendingMessages());
	}

	/**
	 * Used when pending work is abandoned; keeps hasPendingMessages false unless the list starts
	 * loading again.
	 */
	final void clearSessionState() {
		mMessageList.clearLoadingState();
		mPendingSessionKey = null;
	}

	/**
	 * Pending means the list is loading older messages or a full session sync has not finished.
	 */
	private boolean hasPendingMessages() {
		return mMessageList.isLoading() || !TextUtils.isEmpty(mPendingSessionKey);
	}

	/**
	 * Called from OnLocalSessionMigrated as (new id, old id). The switch happens only when the old
	 * id is the one shown here and the new one is non-empty. The input fragment and list then
	 * follow the new id.
	 */
	private void updateSessionId(String requestId, String localSessionId) {
		if (!TextUtils.equals(localSessionId, mSessionId)) {
			return;
		}
		if (TextUtils.isEmpty(requestId)) {
			return;
		}
		mSessionId = requestId;
		mChatInputFragment.setPbxSessionId(requestId);
		mMessageList.setSessionId(requestId);
	}

	/**
	 * Finds the instance added by showSession or showNewSession through its class-name tag;
	 * returns null for a null manager.
	 */
	public static PbxSmsFragment findFragment(FragmentManager fm) {
		if (fm == null) {
			return null;
		}
		return (PbxSmsFragment) fm.findFragmentByTag(PbxSmsFragment.class.getName());
	}

	private static String joinIntegers(int... array) {
		StringBuilder sb2 = new StringBuilder();
		for (int i10 = 0; i10 < 3; i10++) {
			sb2.append(array[i10]);
			sb2.append(",");
		}
		sb2.deleteCharAt(sb2.length() - 1);
		return sb2.toString();
	}

	/**
	 * On a non-zero result it only logs, leaving the list as it was.
	 */
	private void onSyncedNewMessages(int result, String sessionId) {
		if (!TextUtils.equals(sessionId, mSessionId)) {
			return;
		}
		PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
		if (result != 0) {
			ZMLog.e("PbxSmsRecyleView", "OnSyncedNewMessages failed %d session_id:%s", Integer.valueOf(result),
					sessionId);
			return;
		}
		pbxSmsRecyleView.loadMessages(false, false);
	}

	/**
	 * Accepts the callback when either the cloud or the local session id matches the one shown
	 * here.
	 */
	private void onSendMessageDone(int result, String requestId, String sessionId, String localSessionId,
			String messageId) {
		if (!TextUtils.equals(sessionId, mSessionId) && !TextUtils.equals(localSessionId, mSessionId)) {
			return;
		}
		ZMLog.i(TAG, "OnRequestDoneForSendMessage success result:%d req_id:%s session_id:%s message_id:%s ",
				Integer.valueOf(result), requestId, sessionId, messageId);
		// Example: mSessionId "L1", sessionId "S9", localSessionId "L1" passes the filter through
		// the local id. Since S9 differs, the screen switches to S9 and refreshes the header.
		if (!TextUtils.isEmpty(sessionId) && (TextUtils.isEmpty(mSessionId) || !TextUtils.equals(mSessionId,
				sessionId))) {
			mSessionId = sessionId;
			mMessageList.setSessionId(sessionId);
			mChatInputFragment.setPbxSessionId(sessionId);
			CmmSIPMessageManager.getInstance();
			// Without a message API the method returns here, so the message row is not updated
			// either.
			if (CmmSIPMessageManager.getMessageAPI() == null) {
				return;
			}
			CmmSIPMessageManager.getInstance();
			IPBXMessageSession messageSession = CmmSIPMessageManager.getSession(mSessionId);
			if (messageSession != null) {
				refreshSessionInfo(true);
				updateSessionHeader(PbxSessionInfo.fromSession(messageSession));
			}
		}
		// Returns the refreshed message, or null when it is not in the list; its error code
		// chooses an alert.
		SmsMessage msgItem = mMessageList.updateMessage(messageId, false, true);
		if (msgItem == null) {
			return;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		String error = null;
		String msg = null;
		int errorCode = msgItem.getErrorCode();
		// Codes 7015 and 7029 share one title and message pair, whose message also embeds the
		// code. 7016 and 7028 each have their own pair, and other codes show nothing.
		switch (errorCode) {
			case 7015:
			case 7029:
				error = activity.getString(R.string.zm_sip_invalid_recipient_117773);
				msg = activity.getString(R.string.zm_sip_invalid_recipient_msg_221703, Integer.valueOf(errorCode));
				break;
			case 7016:
				error = activity.getString(R.string.zm_sip_rate_limit_117773);
				msg = activity.getString(R.string.zm_sip_rate_limit_msg_117773);
				break;
			case 7028:
				error = activity.getString(R.string.zm_sip_sms_restricted_221703);
				msg = activity.getString(R.string.zm_sip_sms_restricted_msg_221703);
				break;
			default:
				break;
		}
		if (error != null && msg != null) {
			EventTaskManager taskManager = getEventTaskManager();
			if (taskManager != null) {
				final String title = error;
				final String message = msg;
				// Title and message are captured as finals because the action runs later and
				// receives only the UI element. Nothing is shown if that element is not this
				// fragment type or has no activity.
				taskManager.pushLater(new EventAction("PbxSmsFragment.OnRequestDoneForSendMessage") {

					@Override
					public void run(IUIElement element) {
						if (!(element instanceof PbxSmsFragment)) {
							return;
						}
						Activity host = ((PbxSmsFragment) element).getActivity();
						if (host == null) {
							return;
						}
						new ZMAlertDialog.Builder(host).setTitle(title).setMessage(message)
								.setPositiveButton(R.string.zm_btn_ok, null).create().show();
					}
				});
			}
		}
	}

	/**
	 * A finished full sync clears the pending key, reloads the list and enables swipe refresh,
	 * since the session now has history.
	 */
	private void onSessionRefresh(String sessionId) {
		if (!TextUtils.equals(sessionId, mSessionId)) {
			return;
		}
		mPendingSessionKey = null;
		mMessageList.loadMessages(false, true);
		mRefreshLayout.setEnabled(true);
		setRefreshing(hasPendingMessages());
	}

	/**
	 * Hands the older-history sync result to the list; the spinner stops once the list no longer
	 * reports loading.
	 */
	private void onMessageListChanged(int result, String requestId, String sessionId, List<String> messageIds) {
		if (!TextUtils.equals(sessionId, mSessionId)) {
			return;
		}
		mMessageList.onSyncMessagesResult(result, requestId, sessionId, messageIds);
		if (!mMessageList.isLoading()) {
			setRefreshing(false);
		}
	}

	/**
	 * A non-zero result shows a deferred "try later" dialog and keeps the rows. Success removes
	 * exactly the ids the callback lists.
	 */
	private void onDeleteMessagesDone(int result, String sessionId, List<String> cloudMessageIds) {
		if (!TextUtils.equals(sessionId, mSessionId)) {
			return;
		}
		if (result != 0) {
			EventTaskManager taskManager = getEventTaskManager();
			if (taskManager != null) {
				taskManager.pushLater(new EventAction("PbxSmsFragment.OnRequestDoneForDeleteMessage") {

					@Override
					public void run(IUIElement element) {
						if (!(element instanceof PbxSmsFragment)) {
							return;
						}
						Activity host = ((PbxSmsFragment) element).getActivity();
						if (host instanceof ZMActivity) {
							AlertDialogHelper.showSimpleDialog((ZMActivity) host,
									R.string.zm_sip_delete_message_error_117773, R.string.zm_sip_try_later_117773,
									R.string.zm_btn_ok);
						}
					}
				});
			}
			return;
		}
		PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
		if (pbxSmsRecyleView != null) {
			pbxSmsRecyleView.removeMessages(cloudMessageIds);
		}
	}

	/**
	 * Closes the screen when the current session is among the removed ones.
	 */
	private void onSessionRemoved(List<String> sessionIds) {
		if (sessionIds == null || !sessionIds.contains(mSessionId)) {
			return;
		}
		dismiss();
	}

	/**
	 * Like onSessionRemoved, but a failed delete request (non-zero result) keeps the screen open.
	 */
	private void onSessionDeleted(int result, List<String> sessionIds) {
		if (result != 0 || sessionIds == null || !sessionIds.contains(mSessionId)) {
			return;
		}
		dismiss();
	}

	/**
	 * Shared by the manager's delete callback and the EventBus event, so either source removes the
	 * rows.
	 */
	private void onMessagesDeleted(String sessionId, List<String> messageIds) {
		if (!TextUtils.equals(sessionId, mSessionId)) {
			return;
		}
		PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
		if (pbxSmsRecyleView != null) {
			pbxSmsRecyleView.removeMessages(messageIds);
		}
	}

	/**
	 * Upload timeout: the matching message row is redrawn, with the second argument false, so it
	 * can show the new transfer state.
	 */
	private void onFileTransferUploadTimeout(PhoneProtos.WebFileIndex indexInfo) {
		if (indexInfo == null) {
			return;
		}
		if (!ZmStringUtils.isSameString(indexInfo.getSessionId(), mSessionId)) {
			return;
		}
		PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
		if (pbxSmsRecyleView == null) {
			return;
		}
		ZMLog.d("PbxSmsRecyleView",
				"OnFileTransferUploadTimeout,[sessionID:%s][messageID:%s][webFileID:%s]", indexInfo.getSessionId(),
				indexInfo.getMsgId(),
				indexInfo.getWebFileid());
		pbxSmsRecyleView.refreshMessage(indexInfo.getMsgId(), false);
	}

	/**
	 * Download timeout is handled like the upload timeout: only the affected row is redrawn.
	 */
	private void onFileTransferTimeout(PhoneProtos.WebFileIndex indexInfo) {
		if (indexInfo == null) {
			return;
		}
		if (!ZmStringUtils.isSameString(indexInfo.getSessionId(), mSessionId)) {
			return;
		}
		PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
		if (pbxSmsRecyleView == null) {
			return;
		}
		ZMLog.d("PbxSmsRecyleView",
				"OnFileTransferUploadTimeout,[sessionID:%s][messageID:%s][webFileID:%s]", indexInfo.getSessionId(),
				indexInfo.getMsgId(),
				indexInfo.getWebFileid());
		pbxSmsRecyleView.refreshMessage(indexInfo.getMsgId(), false);
	}

	/**
	 * Upload finished, whatever the result: the row is redrawn so its file state reflects the
	 * outcome.
	 */
	private void onFileTransferUploaded(PhoneProtos.WebFileIndex indexInfo, int result) {
		if (indexInfo == null) {
			return;
		}
		if (!ZmStringUtils.isSameString(indexInfo.getSessionId(), mSessionId)) {
			return;
		}
		PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
		if (pbxSmsRecyleView == null) {
			return;
		}
		ZMLog.d("PbxSmsRecyleView", "OnFileTransferUploaded,[sessionID:%s][messageID:%s][webFileID:%s][result:%d]",
				indexInfo.getSessionId(),
				indexInfo.getMsgId(), indexInfo.getWebFileid(), Integer.valueOf(result));
		pbxSmsRecyleView.refreshMessage(indexInfo.getMsgId(), false);
	}

	/**
	 * Download finished, whatever the result: the row is redrawn so the attachment can show as
	 * downloaded or failed.
	 */
	private void onFileTransferDownloaded(PhoneProtos.WebFileIndex indexInfo, int result) {
		if (indexInfo == null) {
			return;
		}
		if (!ZmStringUtils.isSameString(indexInfo.getSessionId(), mSessionId)) {
			return;
		}
		PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
		if (pbxSmsRecyleView == null) {
			return;
		}
		ZMLog.d("PbxSmsRecyleView", "OnFileTransferDownloaded,[sessionID:%s][messageID:%s][webFileID:%s][result:%d]",
				indexInfo.getSessionId(), indexInfo.getMsgId(),
				indexInfo.getWebFileid(), Integer.valueOf(result));
		pbxSmsRecyleView.refreshMessage(indexInfo.getMsgId(), false);
	}

	/**
	 * Progress updates go to the row's file progress, not through a full redraw.
	 */
	private void onFileTransferProgress(PhoneProtos.WebFileIndex indexInfo, int errorCode, int progress, int param) {
		if (indexInfo == null) {
			return;
		}
		if (!ZmStringUtils.isSameString(indexInfo.getSessionId(), mSessionId)) {
			return;
		}
		PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
		if (pbxSmsRecyleView == null) {
			return;
		}
		pbxSmsRecyleView.updateFileProgress(indexInfo, errorCode, progress, param);
	}

	/**
	 * Each number becomes a chip named from the address book entry found for it. Nothing is added
	 * without a context or with an empty list.
	 */
	private void addRecipients(ArrayList<String> addresses) {
		if (ZmCollectionsUtils.isListEmpty(addresses) || getContext() == null) {
			return;
		}
		for (String phoneNumber : addresses) {
			SipBuddyHelper.getInstance();
			IMAddrBookItem item = SipBuddyHelper.getAddrBookItemByNumber(phoneNumber);
			addContactSpan(new PBXMessageContact(phoneNumber, item));
		}
	}

	/**
	 * The label is the screen name cut to 150 dp and padded with a space on each side. For
	 * example, with existing text of length 7, " Ann " spans 7 to 12 and the cursor lands at 12.
	 * EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the chip.
	 */
	private void addContactSpan(PBXMessageContact contact) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		Editable edit = mContactInput.getEditableText();
		ContactSpan span = new ContactSpan(context, contact,
				AddressFormatter.isValidNumber(contact.getPhoneNumber()));
		String label = " " + TextUtils.ellipsize(contact.getScreenName(), mContactInput.getPaint(),
				ZmUIUtils.dip2px(VideoBoxApplication.getGlobalContext(), 150.0F), TextUtils.TruncateAt.END) + " ";
		int start = edit.length();
		int end = label.length() + start;
		SpannableString chip = new SpannableString(label);
		chip.setSpan(span, 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		edit.append(chip);
		mContactInput.setSelection(end);
		mContactInput.setCursorVisible(true);
	}

	/**
	 * With append true, a number already present as a chip is ignored. Otherwise typed text after
	 * the last chip, or the whole field when there are none, is deleted and a chip appended. With
	 * append false, the matching chip's text and span are removed.
	 */
	private void updateContactSpan(PBXMessageContact contact, boolean append) {
		if (getContext() == null) {
			return;
		}
		Editable editable = mContactInput.getText();
		ContactSpan[] spans = editable.getSpans(0, editable.length(), ContactSpan.class);
		ContactSpan match = null;
		if (spans != null) {
			for (ContactSpan span : spans) {
				if (AddressFormatter.isSameNumber(span.getContact().getPhoneNumber(), contact.getPhoneNumber(),
						true)) {
					match = span;
					break;
				}
			}
		}
		int number;
		int start;
		int end;
		if (append) {
			if (match != null) {
				return;
			}
			number = spans == null ? 0 : spans.length;
			if (number > 0) {
				// Example: " Ann 555" with one chip ending at 5 deletes 5 to 8, so the typed "555"
				// is replaced by the new chip.
				start = editable.getSpanEnd(spans[number - 1]);
				end = editable.length();
				if (start < end) {
					editable.delete(start, end);
				}
			} else {
				editable.clear();
			}
			// Chips made from typed text have no address book entry, so one is looked up to name
			// the chip.
			if (contact.getItem() == null) {
				SipBuddyHelper.getInstance();
				contact.setItem(SipBuddyHelper.getAddrBookItemByNumber(contact.getPhoneNumber()));
			}
			addContactSpan(contact);
		} else if (match != null) {
			start = editable.getSpanStart(match);
			end = editable.getSpanEnd(match);
			if (start >= 0 && end >= 0 && end >= start) {
				editable.delete(start, end);
				editable.removeSpan(match);
			}
			mContactInput.setCursorVisible(true);
		}
	}

	/**
	 * Applies only to an existing session with an id. It swaps Cancel for Back, and then, if the
	 * session lists other participants, rebuilds the contact list and sets the title.
	 */
	private void updateSessionHeader(PbxSessionInfo sessionInfo) {
		if (mIsNewSession || TextUtils.isEmpty(mSessionId)) {
			return;
		}
		mCancelButton.setVisibility(View.GONE);
		mBackButton.setVisibility(View.VISIBLE);
		if (sessionInfo == null) {
			return;
		}
		List<PTAppProtos.PBXMessageContact> contactList = sessionInfo.getOthers();
		if (ZmCollectionsUtils.isListEmpty(contactList)) {
			return;
		}
		PTAppProtos.PBXMessageContact main = sessionInfo.getMe();
		if (main != null) {
			loadContacts(main, contactList);
		}
		// With exactly one other participant, the call button appears and its tag holds that
		// number for callSessionNumber.
		if (contactList.size() == 1) {
			mPhoneCallButton.setTag(contactList.get(0).getPhoneNumber());
			mPhoneCallButton.setVisibility(View.VISIBLE);
		}
		mTitleView.setText(sessionInfo.getDisplayName());
		mTitleView.requestLayout();
		mInfoButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears and refills mContacts on each header update: the owner entry carries the own buddy
	 * item (when the messenger has one) and the direct-number label, followed by one entry per
	 * other participant.
	 */
	private void loadContacts(PTAppProtos.PBXMessageContact main, List<PTAppProtos.PBXMessageContact> growList) {
		if (mContacts == null) {
			mContacts = new ArrayList<>();
		}
		mContacts.clear();
		IMAddrBookItem myItem = null;
		ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
		if (messenger != null) {
			ZoomBuddy zoomBuddy = messenger.getMyself();
			if (zoomBuddy != null) {
				myItem = IMAddrBookItem.fromZoomBuddy(zoomBuddy);
			}
		}
		PBXMessageContact myContact = new PBXMessageContact(main.getPhoneNumber(),
				getString(R.string.zm_title_direct_number_31439), myItem);
		myContact.setDisplayName(main.getDisplayName());
		mContacts.add(myContact);
		for (PTAppProtos.PBXMessageContact contact : growList) {
			mContacts.add(PBXMessageContact.fromProto(contact));
		}
	}

	/**
	 * Opens the participant screen with mContacts, once a header update has built it.
	 */
	private void showContactInfo() {
		if (!TextUtils.isEmpty(mSessionId)) {
			ArrayList<PBXMessageContact> contacts = mContacts;
			if (contacts != null) {
				ContactInfoLauncher.show(this, contacts, mSessionId);
			}
		}
	}

	/**
	 * Returns the text after the end of the last returned chip, or the whole text when there are
	 * no chips. Example: " Ann 12" with a chip ending at 5 yields "12"; text ending right at a
	 * chip yields "".
	 */
	final String getSearchText() {
		Editable edit = mContactInput.getText();
		ContactSpan[] spans = edit.getSpans(0, edit.length(), ContactSpan.class);
		if (spans.length <= 0) {
			return edit.toString();
		}
		int start = edit.getSpanEnd(spans[spans.length - 1]);
		int end = edit.length();
		if (start < end) {
			return edit.subSequence(start, end).toString();
		}
		return "";
	}

	private List<IMAddrBookItem> getSelectedContacts() {
		List<IMAddrBookItem> contactList = new ArrayList<>();
		ContactSpan[] spans = ZmStringUtils.getSortedSpans(mContactInput.getEditableText(), ContactSpan.class);
		if (spans == null) {
			return contactList;
		}
		for (ContactSpan span : spans) {
			IMAddrBookItem item = span.getContact().getItem();
			if (item != null) {
				contactList.add(item);
			}
		}
		return contactList;
	}

	/**
	 * Builds the phone-number menu: join (when showJoin), call, send message (skipped for native
	 * call numbers) and copy. The title shows the number, and the chosen item goes to
	 * handleContactAction.
	 */
	private void showPhoneMenu(final String number, boolean showJoin) {
		if (ZmStringUtils.isEmptyOrNull(number)) {
			return;
		}
		final Activity activity = (Activity) getContext();
		if (activity == null) {
			return;
		}
		final ZMMenuAdapter adapter = new ZMMenuAdapter<>(activity, false);
		List<ContactMenuItem> list = new ArrayList<>();
		if (showJoin) {
			list.add(new ContactMenuItem(activity.getString(R.string.zm_btn_join_meeting),
					ContactMenuItem.ACTION_JOIN_MEETING));
		}
		list.add(new ContactMenuItem(activity.getString(R.string.zm_btn_call), ContactMenuItem.ACTION_CALL));
		if (!LinkUtils.isNativeCallNumber(number)) {
			list.add(new ContactMenuItem(activity.getString(R.string.zm_sip_send_message_117773),
					ContactMenuItem.ACTION_SEND_MESSAGE));
		}
		list.add(new ContactMenuItem(activity.getString(R.string.zm_btn_copy), ContactMenuItem.ACTION_COPY_NUMBER));
		adapter.addAll(list);
		TextView title = new TextView(activity);
		// The one-argument setTextAppearance exists only from API 23, so older versions use the
		// form that takes a context.
		if (Build.VERSION.SDK_INT < 23) {
			title.setTextAppearance(activity, R.style.ZMTextView_Medium);
		} else {
			title.setTextAppearance(R.style.ZMTextView_Medium);
		}
		int padding = ZmUIUtils.dip2px(activity, 20.0F);
		title.setPadding(padding, padding, padding, padding / 2);
		title.setText(activity.getString(R.string.zm_msg_meetingno_hook_title, number));
		Dialog dialog = new ZMAlertDialog.Builder(activity)
				.setTitleView(title)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						ContactMenuItem item = (ContactMenuItem) adapter.getItem(which);
						handleContactAction(item, number);
					}
				})
				.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Call uses the device dialer for native call numbers and a SIP call otherwise. Send message
	 * opens the SMS screen when SMS is enabled, or the generic send-message fragment when it is
	 * not.
	 */
	private void handleContactAction(ContactMenuItem item, String number) {
		if (item == null || ZmStringUtils.isEmptyOrNull(number)) {
			return;
		}
		switch (item.getAction()) {
			case ContactMenuItem.ACTION_CALL:
				if (LinkUtils.isNativeCallNumber(number)) {
					callNumber(number);
				} else {
					startSipCall(number);
				}
				break;
			case ContactMenuItem.ACTION_COPY_NUMBER:
				// Copy also serves links from showLinkMenu, since the string is copied as is.
				ZmMimeTypeUtils.copyText(getContext(), number);
				Toast.makeText(getContext(),
						getContext().getString(R.string.zm_msg_link_copied_to_clipboard_91380),
						Toast.LENGTH_SHORT).show();
				break;
			case ContactMenuItem.ACTION_SEND_MESSAGE:
				if (SipFeatureHelper.isSmsEnabled()) {
					ZMActivity zMActivity = (ZMActivity) getActivity();
					if (zMActivity == null) {
						return;
					}
					PBXSMSActivity.show(zMActivity,
							new ArrayList<String>(Collections.singletonList(number)));
				} else {
					ZMSendMessageFragment.show(getActivity(), getFragmentManager(), null,
							new String[] {
									number
							}, null, null, null, null, null, 2);
				}
				break;
			case ContactMenuItem.ACTION_JOIN_MEETING:
				joinMeetingById(number);
				break;
			case ContactMenuItem.ACTION_OPEN_LINK:
				LinkUtils.openUrl(getContext(), number);
				break;
			default:
				break;
		}
	}

	/**
	 * pos < 0 means the whole message: only copy is offered, and only for non-empty text. A pos ≥
	 * 0 picks an image or file attachment; save and open are offered once it is downloaded and an
	 * app can open it. Delete is added in every case.
	 */
	private void showMessageMenu(final SmsMessage messageItem, final int pos, boolean isImage) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		final ZMMenuAdapter adapter = new ZMMenuAdapter<>(context, false);
		List<MessageMenuItem> list = new ArrayList<>();
		if (pos < 0) {
			if (!ZmStringUtils.isEmptyOrNull(messageItem.getText())) {
				list.add(new MessageMenuItem(context.getString(R.string.zm_sip_sms_copy_message_187397),
						MessageMenuItem.ACTION_COPY));
			}
		} else if (!messageItem.getImageAttachments().isEmpty() || !messageItem.getFileAttachments().isEmpty()) {
			if (isImage) {
				SmsAttachment attachment = (SmsAttachment) messageItem.getImageAttachments().get(pos);
				if (attachment != null && attachment.isImageDownloaded()) {
					list.add(new MessageMenuItem(context.getString(R.string.zm_mm_btn_save_image),
							MessageMenuItem.ACTION_SAVE_IMAGE, pos));
					String thumbPath = attachment.getThumbnailPath();
					// Opening prefers the thumbnail path, falling back to the local path when
					// there is no thumbnail.
					String path = ZmStringUtils.isEmptyOrNull(thumbPath) ? attachment.getLocalPath() : thumbPath;
					if (ZmMimeTypeUtils.hasActivityToOpenFile(getActivity(), new File(path))) {
						list.add(new MessageMenuItem(context.getString(R.string.zm_btn_open_with_app_14906),
								MessageMenuItem.ACTION_OPEN_IMAGE, pos));
					}
				}
			} else {
				SmsAttachment attachment = (SmsAttachment) messageItem.getFileAttachments().get(pos);
				if (attachment != null && attachment.isFileDownloaded() && ZmMimeTypeUtils.hasActivityToOpenFile(
						getActivity(), new File(attachment.getLocalPath()))) {
					list.add(new MessageMenuItem(context.getString(R.string.zm_btn_open_with_app_14906),
							MessageMenuItem.ACTION_OPEN_FILE, pos));
				}
			}
		}
		list.add(new MessageMenuItem(context.getString(R.string.zm_sip_sms_delete_message_187397),
				MessageMenuItem.ACTION_DELETE));
		if (list.size() == 0) {
			return;
		}
		adapter.addAll(list);
		Dialog alertDialog = new ZMAlertDialog.Builder(context)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Taps are ignored once no session id is bound.
						if (TextUtils.isEmpty(mSessionId)) {
							return;
						}
						MessageMenuItem item = (MessageMenuItem) adapter.getItem(which);
						if (item == null) {
							return;
						}
						handleMessageAction(item, messageItem);
					}
				})
				.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * Shown for a failed send. Retry asks the message API to resend by session and message id;
	 * delete goes through handleMessageAction like the other menus.
	 */
	private void showRetryMenu(final SmsMessage messageItem) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		final ZMMenuAdapter adapter = new ZMMenuAdapter<>(context, false);
		List<MessageMenuItem> list = new ArrayList<>(2);
		list.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_try_again_70196),
				MessageMenuItem.ACTION_RETRY));
		list.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_delete_message_70196),
				MessageMenuItem.ACTION_DELETE));
		adapter.addAll(list);
		Dialog alertDialog = new ZMAlertDialog.Builder(context)
				.setTitle(context.getString(R.string.zm_sip_title_send_failed_117773))
				.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (TextUtils.isEmpty(mSessionId)) {
							return;
						}
						MessageMenuItem item = (MessageMenuItem) adapter.getItem(which);
						if (item == null) {
							return;
						}
						if (item.getAction() == MessageMenuItem.ACTION_RETRY) {
							CmmSIPMessageManager.getInstance();
							IPBXMessageAPI messageAPI = CmmSIPMessageManager.getMessageAPI();
							if (messageAPI != null) {
								messageAPI.resendMessage(mSessionId, messageItem.getMessageId());
							}
							return;
						}
						handleMessageAction(item, messageItem);
					}
				})
				.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	private void handleMessageAction(MessageMenuItem item, SmsMessage messageItem) {
		switch (item.getAction()) {
			case MessageMenuItem.ACTION_DELETE:
				deleteMessage(messageItem);
				break;
			case MessageMenuItem.ACTION_COPY:
				ZmMimeTypeUtils.copyText(getContext(), messageItem.getText());
				break;
			case MessageMenuItem.ACTION_SAVE_IMAGE:
				saveImage(messageItem, item.position);
				break;
			case MessageMenuItem.ACTION_OPEN_FILE:
				openFileInApp(messageItem, item.position);
				break;
			case MessageMenuItem.ACTION_OPEN_IMAGE:
				openFile(messageItem, item.position);
				break;
			default:
				break;
		}
	}

	/**
	 * Stores the attachment's web file id, then either asks for storage permission (the result
	 * continues in handlePermissionResult) or saves at once. A non-zero checkSelfPermission value
	 * means not granted.
	 */
	private void saveImage(SmsMessage messageItem, int position) {
		if (ZmCollectionsUtils.isListEmpty(messageItem.getImageAttachments())) {
			return;
		}
		SmsAttachment attachment = (SmsAttachment) messageItem.getImageAttachments().get(position);
		if (attachment == null) {
			return;
		}
		mPendingDownloadPath = attachment.getWebFileId();
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
			zm_requestPermissions(new String[] {
					"android.permission.WRITE_EXTERNAL_STORAGE"
			}, REQUEST_WRITE_STORAGE);
			return;
		}
		saveFileToAlbum();
	}

	private void saveFileToAlbum() {
		// The save result is posted to mHandler so the toast runs on its looper.
		PbxFileSaver.saveToAlbum(getContext(), mSessionId, mPendingDownloadPath, true, new PbxFileSaver.SaveCallback() {

			@Override
			public final void onSaveStarted() {
			}

			@Override
			public final void onSaveFinished(final boolean result) {
				mHandler.post(new Runnable() {

					@Override
					public final void run() {
						showSaveResult(result);
					}
				});
			}
		});
	}

	/**
	 * Clears the pending id before the activity check, so the state resets even when no toast can
	 * be shown.
	 */
	private void showSaveResult(boolean success) {
		mPendingDownloadPath = null;
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		Toast.makeText(activity,
				success ? R.string.zm_mm_msg_saved_to_album :
						R.string.zm_mm_msg_saved_to_album_failed_102727,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * For a session with local messages: the message is deleted locally, a server delete is sent
	 * with the local id, and the row is removed. A session left empty is deleted and the screen
	 * closed. Sessions without local messages go through the DeleteMessageDialog confirmation.
	 */
	private void deleteMessage(SmsMessage messageItem) {
		CmmSIPMessageManager.getInstance();
		IPBXMessageDataAPI messageDataAPI = CmmSIPMessageManager.getMessageDataAPI();
		if (messageDataAPI == null || mSessionId == null) {
			return;
		}
		if (CmmSIPMessageManager.getLocalMessageCount(mSessionId) > 0) {
			List<String> messageIds = new ArrayList<>(1);
			messageIds.add(messageItem.getMessageId());
			messageDataAPI.deleteLocalMessages(mSessionId, messageIds);
			PhoneProtos.DeleteMessageParamInput.Builder builder = PhoneProtos.DeleteMessageParamInput.newBuilder();
			builder.setLocalSid(mSessionId);
			builder.addAllMessageIds(messageIds);
			CmmSIPMessageManager.getInstance();
			IPBXMessageAPI messageAPI = CmmSIPMessageManager.getMessageAPI();
			if (messageAPI == null) {
				return;
			}
			if (messageAPI.deleteMessages(builder.build()) != null) {
				PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
				if (pbxSmsRecyleView != null) {
					pbxSmsRecyleView.removeMessages(messageIds);
					CmmSIPMessageManager.getInstance();
					CmmSIPMessageManager.onMessageDeleted(mSessionId, messageItem.getMessageId());
					if (messageDataAPI.getMessageCount(mSessionId) == 0) {
						CmmSIPMessageManager.getInstance();
						CmmSIPMessageManager.deleteSession(mSessionId);
						dismiss();
					}
				}
			}
			return;
		}
		FragmentManager fm = getFragmentManager();
		if (fm == null || mSessionId == null) {
			return;
		}
		DeleteMessageDialog.show(fm, messageItem.getMessageId(), mSessionId);
	}

	private void showDefaultMenu(SmsMessage messageItem) {
		showMessageMenu(messageItem, -1, false);
	}

	/**
	 * Runs the pre-join check first; the join starts only if that check continues.
	 */
	private void joinMeeting(final long meetingNo) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		JoinMeetingChecker.checkBeforeJoin(context, new JoinMeetingChecker.OnContinueListener() {

			@Override
			public void onContinue() {
				checkAndJoinMeeting(meetingNo);
			}
		});
	}

	private void checkAndJoinMeeting(long meetingNo) {
		Context context = getContext();
		if (context instanceof ZMActivity) {
			// Needs the context to be a ZMActivity; otherwise nothing happens.
			ConfActivity.checkExistingCallAndJoinMeeting((ZMActivity) context, meetingNo, "", "", "");
		}
	}

	/**
	 * A snapshot of the set is sent before clearing, so the request receives its own list.
	 */
	private void flushPendingSync() {
		if (mPendingMessageIds.isEmpty()) {
			return;
		}
		removeSessionMessages(new ArrayList<>(mPendingMessageIds));
		mPendingMessageIds.clear();
	}

	/**
	 * Sends a read request for the given ids in the current session; nothing is sent without a
	 * session id, with an empty list, or with no message API.
	 */
	private void removeSessionMessages(List<String> cloudMessageIds) {
		if (TextUtils.isEmpty(mSessionId) || ZmCollectionsUtils.isListEmpty(cloudMessageIds)) {
			return;
		}
		CmmSIPMessageManager.getInstance();
		IPBXMessageAPI messageAPI = CmmSIPMessageManager.getMessageAPI();
		if (messageAPI == null) {
			return;
		}
		messageAPI.requestReadMessages(mSessionId, cloudMessageIds);
	}

	/**
	 * The spinner is never turned on without a data network, and it is toggled only when its state
	 * actually differs.
	 */
	private void setRefreshing(boolean refreshing) {
		if (refreshing && !ZmNetworkUtils.hasDataNetwork(getContext())) {
			return;
		}
		if (refreshing && !mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(true);
		} else if (!refreshing && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}
	}

	private void searchBuddy(String query) {
		// search filter types joined as "0,1,3"
		int[] types = {0, 1, 3};
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			sb.append(types[i]);
			sb.append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		String filter = sb.toString();
		// Only queries longer than two characters reach the messenger: "ab" is skipped, "abc" is
		// searched and its request id stored.
		if (!ZmStringUtils.isEmptyOrNull(query) && query.length() > 2) {
			ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
			if (messenger != null) {
				mSearchRequestId = messenger.searchBuddyByKeyV2(query, filter);
			}
		}
	}

	/**
	 * Blank text returns false. Trimmed text matching an existing recipient is erased as a
	 * duplicate; any other text becomes a new chip.
	 */
	private boolean sendTypedNumber() {
		String text = getSearchText();
		if (ZmStringUtils.isEmptyOrSpace(text)) {
			return false;
		}
		if (!ZmCollectionsUtils.isListEmpty(mToNumbers)) {
			for (String address : mToNumbers) {
				if (AddressFormatter.isSameNumber(address, text.trim(), true)) {
					Editable editable = mContactInput.getText();
					// The typed text is the tail of the field, so it is cut from length minus its
					// own length; e.g. 8 typed chars in a field of 13 remove 5 to 13.
					int start = editable.length() - text.length();
					int end = editable.length();
					editable.replace(start, end, "");
					return true;
				}
			}
		}
		PBXMessageContact contact = new PBXMessageContact(text.trim());
		updateContactSpan(contact, true);
		return true;
	}

	/**
	 * Runs 200 ms after a sender or recipient change. With no recipients it does nothing;
	 * otherwise it binds a session and resyncs it.
	 */
	private void refreshInputFragment() {
		if (ZmCollectionsUtils.isListEmpty(mToNumbers)) {
			return;
		}
		loadSession();
		mChatInputFragment.setPbxSessionId(mSessionId);
		refreshSessionInfo(true);
		mRefreshLayout.setEnabled(true);
	}

	/**
	 * Swipe handler: loads an older page while history remains, and disables swipe once none is
	 * left.
	 */
	private void refreshMessages() {
		if (mMessageList.hasMoreHistory()) {
			mMessageList.loadMoreHistory();
			if (!mMessageList.isLoading()) {
				setRefreshing(false);
				return;
			}
		} else {
			mRefreshLayout.setEnabled(false);
			setRefreshing(false);
		}
	}

	/**
	 * A new conversation with recipients and a sender looks for a session matching both. Otherwise
	 * it creates a local session and adopts its id only if it already holds local messages. A
	 * bound id then refreshes the header (existing sessions only), enables swipe, binds the list
	 * and checks the sender number.
	 */
	final void loadSession() {
		if (TextUtils.isEmpty(mSessionId) && !ZmCollectionsUtils.isCollectionEmpty(mToNumbers)) {
			if (TextUtils.isEmpty(mSelectedNumber)) {
				return;
			}
			CmmSIPMessageManager.getInstance();
			IPBXMessageSession session = CmmSIPMessageManager.findSession(mSelectedNumber, mToNumbers);
			String sessionId;
			if (session == null) {
				CmmSIPMessageManager.getInstance();
				sessionId = CmmSIPMessageManager.createLocalSession(mSelectedNumber, mToNumbers);
				if (sessionId != null) {
					CmmSIPMessageManager.getInstance();
					if (CmmSIPMessageManager.getLocalMessageCount(sessionId) != 0) {
						mSessionId = sessionId;
					}
				}
			} else {
				sessionId = session.getSessionId();
				mSessionId = sessionId;
			}
		}
		if (!TextUtils.isEmpty(mSessionId)) {
			if (!mIsNewSession) {
				CmmSIPMessageManager.getInstance();
				IPBXMessageSession session = CmmSIPMessageManager.getSession(mSessionId);
				updateSessionHeader(session == null ? PbxSessionInfo.fromSessionId(mSessionId)
						: PbxSessionInfo.fromSession(session));
			}
			mRefreshLayout.setEnabled(true);
			mMessageList.setSessionId(mSessionId);
			updateCallerIdLabel(false);
		}
	}

	@Override
	public void dismiss() {
		// The keyboard is closed before finishing the fragment, since the view is about to go.
		ZmKeyboardUtils.closeSoftKeyboard(getActivity(), getView());
		finishFragment(true);
	}

	private void closeFragment() {
		dismiss();
	}

	/**
	 * Offers open and copy for a plain URL; copy reuses ACTION_COPY_NUMBER, which copies whatever
	 * string it gets.
	 */
	private void showLinkMenu(final String number) {
		if (ZmStringUtils.isEmptyOrNull(number)) {
			return;
		}
		final Activity activity = (Activity) getContext();
		if (activity == null) {
			return;
		}
		final ZMMenuAdapter adapter = new ZMMenuAdapter<>(activity, false);
		List<ContactMenuItem> list = new ArrayList<>();
		list.add(new ContactMenuItem(activity.getString(R.string.zm_mm_lbl_open_link_114679),
				ContactMenuItem.ACTION_OPEN_LINK));
		list.add(new ContactMenuItem(activity.getString(R.string.zm_mm_copy_link_68764),
				ContactMenuItem.ACTION_COPY_NUMBER));
		adapter.addAll(list);
		TextView title = new TextView(activity);
		if (Build.VERSION.SDK_INT < 23) {
			title.setTextAppearance(activity, R.style.ZMTextView_Medium);
		} else {
			title.setTextAppearance(R.style.ZMTextView_Medium);
		}
		int padding = ZmUIUtils.dip2px(activity, 20.0F);
		title.setPadding(padding, padding, padding, padding / 2);
		title.setText(number);
		Dialog dialog = new ZMAlertDialog.Builder(activity)
				.setTitleView(title)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						ContactMenuItem item = (ContactMenuItem) adapter.getItem(which);
						if (item == null) {
							return;
						}
						handleContactAction(item, number);
					}
				})
				.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * A newly created message in this session is appended to the list by its id.
	 */
	private void updateSessionMessage(String localSessionId, String cloudMessageId) {
		if (TextUtils.equals(localSessionId, mSessionId) && !TextUtils.isEmpty(cloudMessageId)) {
			PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
			if (pbxSmsRecyleView == null) {
				return;
			}
			pbxSmsRecyleView.addMessage(cloudMessageId);
		}
	}

	/**
	 * An updated message in this session has its row refreshed, with the second argument true.
	 */
	private void onSessionMessageUpdated(String localSessionId, String cloudMessageId) {
		if (TextUtils.equals(localSessionId, mSessionId) && !TextUtils.isEmpty(cloudMessageId)) {
			PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
			if (pbxSmsRecyleView == null) {
				return;
			}
			pbxSmsRecyleView.refreshMessage(cloudMessageId, true);
		}
	}

	/**
	 * Reloads the list, then keeps the spinner on (network permitting) while loading or syncing.
	 * For example, a non-local id "S1" unknown to the manager also keeps it on. Any notification
	 * for this session is cancelled.
	 */
	@Override
	public void onResume() {
		super.onResume();
		PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
		boolean isPendingMessage = true;
		pbxSmsRecyleView.loadMessages(true, true);
		if (!hasPendingMessages()) {
			if (!TextUtils.isEmpty(mSessionId)) {
				CmmSIPMessageManager.getInstance();
				if (!CmmSIPMessageManager.isLocalSession(mSessionId)) {
					CmmSIPMessageManager.getInstance();
					if (CmmSIPMessageManager.getSession(mSessionId) != null) {
						isPendingMessage = false;
					}
				} else {
					isPendingMessage = false;
				}
			} else {
				isPendingMessage = false;
			}
		}
		setRefreshing(isPendingMessage);
		mDirectoryListView.onResume();
		NotificationMgr.cancelSmsNotification(getActivity(), mSessionId);
	}

	/**
	 * The input fragment is told about the keyboard unless it opened for the focused recipient
	 * field while composing; the list scrolls to the end in any case.
	 */
	@Override
	public void onKeyboardOpen() {
		if (mChatInputFragment != null) {
			if (mSelectContactLayout.getVisibility() != View.VISIBLE || !mContactInput.hasFocus()) {
				mChatInputFragment.onKeyboardOpened();
			}
		}
		mMessageList.scrollToBottom(true);
	}

	@Override
	public void onKeyboardClosed() {
		if (mChatInputFragment != null) {
			mChatInputFragment.onKeyboardClosed();
		}
	}

	/**
	 * Marks the session read, re-reads session info, starts the 500 ms read-flush loop and
	 * registers the call, line, search and app listeners that onStop removes.
	 */
	@Override
	public void onStart() {
		super.onStart();
		markSessionRead();
		refreshSessionInfo(false);
		mHandler.postDelayed(mRefreshRunnable, 500);

		CmmSIPCallManager.getInstance();
		CmmSIPCallManager.addListener(mSipCallListener);
		CmmSIPLineManager.getInstance();
		CmmSIPLineManager.addListener(mLineMgrListener);
		ZoomMessengerUI.getInstance().addListener(mMessengerListener);
		PTUI.getInstance().addPTUIListener(mPTUIListener);
	}

	@Override
	public void onStop() {
		// Passing null removes every pending runnable on mHandler, including the search and update
		// debounces, before the final read flush.
		mHandler.removeCallbacksAndMessages(null);
		flushPendingSync();
		markSessionRead();
		CmmSIPCallManager.getInstance();
		CmmSIPCallManager.removeListener(mSipCallListener);
		CmmSIPLineManager.getInstance();
		CmmSIPLineManager.removeListener(mLineMgrListener);
		ZoomMessengerUI.getInstance().removeListener(mMessengerListener);
		PTUI.getInstance().removePTUIListener(mPTUIListener);
		super.onStop();
	}

	private void markSessionRead() {
		CmmSIPMessageManager.getInstance();
		CmmSIPMessageManager.setSessionRead(mSessionId, false);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		CmmSIPMessageManager.getInstance();
		CmmSIPMessageManager.removeListener(mSipMessageListener);
		super.onDestroyView();
	}

	/**
	 * Only a non-empty recipient list is saved; onViewStateRestored turns it back into chips.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!ZmCollectionsUtils.isListEmpty(mToNumbers)) {
			outState.putStringArrayList("mToNumbers", mToNumbers);
		}
	}

	/**
	 * The number comes from the call button's tag, set in updateSessionHeader, and the title text
	 * goes along as the display name. Without RECORD_AUDIO, the number is kept and request code 11
	 * asked for.
	 */
	private void callSessionNumber() {
		Object tag = mPhoneCallButton.getTag();
		if (!(tag instanceof String)) {
			return;
		}
		hideKeyboard(getView());
		String phoneNumber = (String) tag;
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
			mPendingCallTarget = phoneNumber;
			zm_requestPermissions(new String[] {
					"android.permission.RECORD_AUDIO"
			}, 11);
			return;
		}
		AddressFormatter.callNumber(phoneNumber, mTitleView.getText().toString());
	}

	/**
	 * Same permission flow as callSessionNumber with request code 11, but the call carries no
	 * display name.
	 */
	private void startSipCall(String number) {
		if (ZmStringUtils.isEmptyOrNull(number)) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
			mPendingCallTarget = number;
			zm_requestPermissions(new String[] {
					"android.permission.RECORD_AUDIO"
			}, 11);
			return;
		}
		AddressFormatter.callNumber(number, null);
	}

	/**
	 * Without CALL_PHONE, the number is kept and the permission requested; the grant path dials it
	 * from handlePermissionResult.
	 */
	final void callNumber(String number) {
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.CALL_PHONE") != 0) {
			mPendingCallNumber = number;
			zm_requestPermissions(new String[] {
					"android.permission.CALL_PHONE"
			}, REQUEST_CALL_PHONE);
			return;
		}
		dialNumber(number);
	}

	private void dialNumber(String number) {
		ZMActivity zMActivity = (ZMActivity) getActivity();
		if (zMActivity == null) {
			return;
		}
		ZmIntentUtils.callNumber(zMActivity, number);
	}

	/**
	 * Returns true only when the keyboard was open and a close was requested; callers use this to
	 * delay a menu until the keyboard is gone.
	 */
	private boolean hideKeyboard(View view) {
		ZMKeyboardDetector keyboardDetector = mKeyboardDetector;
		if (keyboardDetector == null || !keyboardDetector.isKeyboardOpen()) {
			return false;
		}
		ZmKeyboardUtils.closeSoftKeyboard(getActivity(), view);
		return true;
	}

	/**
	 * The result is deferred through the event task manager and dropped if the fragment is no
	 * longer added when the action runs.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
			final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EventTaskManager eventTaskManager = getEventTaskManager();
		if (eventTaskManager != null) {
			eventTaskManager.pushLater("PbxSmsFragmentPermissionResult",
					new EventAction("PbxSmsFragmentPermissionResult") {

						@Override
						public final void run(IUIElement element) {
							if (element instanceof PbxSmsFragment) {
								PbxSmsFragment fragment = (PbxSmsFragment) element;
								if (!fragment.isAdded()) {
									return;
								}
								fragment.handlePermissionResult(requestCode, permissions, grantResults);
							}
						}
					});
		}
	}

	/**
	 * Code 11 places the pending SIP call once RECORD_AUDIO is granted, clearing the target only
	 * then. Storage denial reports a failed save, while a grant resumes the save. A granted
	 * CALL_PHONE dials the pending number.
	 */
	protected final void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if (permissions == null || grantResults == null) {
			return;
		}

		if (requestCode == 11) {
			if (Build.VERSION.SDK_INT < 23
					|| checkSelfPermission("android.permission.RECORD_AUDIO") == 0) {
				if (mPendingCallTarget != null) {
					AddressFormatter.callNumber(mPendingCallTarget, mTitleView.getText().toString());
				}
				mPendingCallTarget = null;
			}
			return;
		}

		if (requestCode == REQUEST_WRITE_STORAGE) {
			if (Build.VERSION.SDK_INT >= 23
					&& checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
				showSaveResult(false);
			} else {
				saveFileToAlbum();
			}
			return;
		}

		if (requestCode == REQUEST_CALL_PHONE) {
			if (Build.VERSION.SDK_INT < 23
					|| checkSelfPermission("android.permission.CALL_PHONE") == 0) {
				dialNumber(mPendingCallNumber);
			}
		}
	}

	/**
	 * The sender picker appears only with two or more caller ids. The chosen label is normalized
	 * and handed to the input fragment, the new-conversation session is reset, and a session
	 * lookup is scheduled in 200 ms.
	 */
	final void updateSenderNumber() {
		mSenderNumberLayout.setVisibility(mCallerIds.size() > 1 ? View.VISIBLE : View.GONE);
		String label = getSelectedCallerLabel();
		mSenderNumberView.setText(label);
		mSelectedNumber = label == null ? null : AddressFormatter.normalizeNumber(label);
		mChatInputFragment.setFromNumber(mSelectedNumber);
		resetSession();
		mHandler.removeCallbacks(mUpdateRunnable);
		mHandler.postDelayed(mUpdateRunnable, 200);
	}

	/**
	 * Returns the selected caller id label, the first label when none is selected, or null when
	 * the list is empty.
	 */
	private String getSelectedCallerLabel() {
		if (mCallerIds.size() == 0) {
			return null;
		}
		for (IZMListItem item : mCallerIds) {
			if (item.isSelected()) {
				return item.getLabel();
			}
		}
		return mCallerIds.get(0).getLabel();
	}

	/**
	 * Each reload marks the first number selected, so an earlier choice in the caller id dialog is
	 * lost.
	 */
	private void loadCallerIds(boolean sipCalling) {
		mCallerIds.clear();
		CmmSIPCallManager.getInstance();
		List<String> addrList = CmmSIPCallManager.getCallerIdNumbers();
		if (!ZmCollectionsUtils.isListEmpty(addrList)) {
			for (int i10 = 0, size = addrList.size(); i10 < size; i10++) {
				String label = AddressFormatter.formatNumber(addrList.get(i10), false);
				PbxCallerIdItem callerIdItem = new PbxCallerIdItem(label, i10 == 0);
				mCallerIds.add(callerIdItem);
			}
		}
		updateCallerIdLabel(sipCalling);
	}

	/**
	 * Checks whether the session owner's number is one of the caller ids. A match makes it the
	 * sender and shows the input panel. No match clears the sender and, unless sipCalling,
	 * replaces the input with the "no match" message.
	 */
	private void updateCallerIdLabel(boolean sipCalling) {
		if (mInputPanelView == null || mDisabledMsgView == null) {
			return;
		}
		if (ZmStringUtils.isEmptyOrNull(mSessionId)) {
			return;
		}
		CmmSIPMessageManager.getInstance();
		IPBXMessageSession messageSession = CmmSIPMessageManager.getSession(mSessionId);
		PTAppProtos.PBXMessageContact contact;
		if (messageSession == null) {
			PbxSessionInfo sessionInfo = PbxSessionInfo.fromSessionId(mSessionId);
			if (sessionInfo == null) {
				return;
			}
			contact = sessionInfo.getMe();
		} else {
			contact = messageSession.getOwnerContact();
		}
		if (contact == null) {
			return;
		}

		String sessionCallNumber = contact.getPhoneNumber();
		boolean isValid = false;
		for (PbxCallerIdItem callerIdItem : mCallerIds) {
			if (!AddressFormatter.isSameNumber(sessionCallNumber, callerIdItem.getLabel(), true)) {
				continue;
			}
			isValid = true;
			break;
		}

		if (isValid) {
			mSelectedNumber = sessionCallNumber;
			mChatInputFragment.setFromNumber(sessionCallNumber);
			mInputPanelView.setVisibility(View.VISIBLE);
			mDisabledMsgView.setVisibility(View.GONE);
		} else {
			mSelectedNumber = null;
			mChatInputFragment.setFromNumber(null);
			if (!sipCalling) {
				mInputPanelView.setVisibility(View.GONE);
				mDisabledMsgView.setVisibility(View.VISIBLE);
				mDisabledMsgView.setText(R.string.zm_sip_lbl_no_match_number_117773);
			}
		}
	}

	/**
	 * Acts as a toggle: tapping while the dialog is showing closes it. Picking an unselected
	 * number makes it the only selected one and reruns updateSenderNumber; picking the current one
	 * changes nothing.
	 */
	private void showCallerIdDialog() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (ZmCollectionsUtils.isListEmpty(mCallerIds)) {
			return;
		}
		Dialog dialog = mCallerIdDialog;
		if (dialog != null && dialog.isShowing()) {
			mCallerIdDialog.dismiss();
			mCallerIdDialog = null;
			return;
		}
		mCallerIdDialog = new ListSelectDialog(activity);
		mCallerIdDialog.setTitle(R.string.zm_sip_title_number_117773);
		ZMListAdapter adapter = new PBXCallerIDListAdapter<>(getActivity());
		adapter.setList(mCallerIds);
		mCallerIdDialog.setAdapter(adapter);
		mCallerIdDialog.setOnItemSelectedListener(new ListSelectDialog.OnItemSelectedListener() {
			@Override
			public void onItemSelected(IZMListItem selectedItem) {
				if (selectedItem == null) {
					return;
				}
				if (!selectedItem.isSelected()) {
					for (PbxCallerIdItem item : mCallerIds) {
						if (item == selectedItem) {
							item.setSelected(true);
						} else if (item.isSelected()) {
							item.setSelected(false);
						}
					}
					updateSenderNumber();
				}
			}
		});
		if (getActivity() != null && !getActivity().isFinishing()) {
			mCallerIdDialog.show();
		}
	}

	/**
	 * Opens an existing session over the activity content; the class-name tag lets findFragment
	 * locate it.
	 */
	public static void showSession(ZMActivity activity, String sessionId) {
		Fragment fragment = new PbxSmsFragment();
		Bundle args = new Bundle();
		args.putString(ARG_SESSION_ID, sessionId);
		fragment.setArguments(args);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(android.R.id.content, fragment, PbxSmsFragment.class.getName());
		ft.commit();
	}

	/**
	 * Opens a new conversation pre-filled with the given recipients, under the same tag as
	 * showSession.
	 */
	public static void showNewSession(ZMActivity activity, ArrayList<String> numbers) {
		Fragment fragment = new PbxSmsFragment();
		Bundle args = new Bundle();
		args.putStringArrayList(ARG_TO_NUMBERS, numbers);
		fragment.setArguments(args);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(android.R.id.content, fragment, PbxSmsFragment.class.getName());
		ft.commit();
	}

	/**
	 * True when the input fragment exists, is attached and reports its panel open.
	 */
	public final boolean isChatInputReady() {
		Fragment fragment = mChatInputFragment;
		return fragment != null && fragment.isAdded() &&
				mChatInputFragment.isPanelOpened();
	}

	/**
	 * Moves any text found before the first chip or between two chips to after the last chip. For
	 * example, chips A at 0–3 and B at 5–8 with "xy" at 3–5 end as A 0–3, B 3–6 and "xy" at 6–8.
	 * setText then fires the text watcher again, and that pass finds no gaps.
	 */
	private void moveSpansToEnd() {
		Editable edit = mContactInput.getEditableText();
		ContactSpan[] spans = ZmStringUtils.getSortedSpans(edit, ContactSpan.class);
		if (spans == null || spans.length <= 0) {
			return;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(edit);
		boolean changed = false;
		for (int i = 0; i < spans.length; i++) {
			int spanStart = ssb.getSpanStart(spans[i]);
			int spanValidEnd;
			if (i == 0) {
				spanValidEnd = 0;
			} else {
				spanValidEnd = ssb.getSpanEnd(spans[i - 1]);
			}
			if (spanStart != spanValidEnd) {
				CharSequence pendingInputChar = ssb.subSequence(spanValidEnd, spanStart);
				ssb.replace(spanValidEnd, spanStart, "");
				int insertStart = ssb.getSpanEnd(spans[spans.length - 1]);
				ssb.replace(insertStart, insertStart, pendingInputChar);
				changed = true;
			}
		}
		if (changed) {
			mContactInput.setText(ssb);
			mContactInput.setSelection(ssb.length());
		}
	}

	/**
	 * Rebuilds the numbers from the chips in order. A change in count or membership counts as a
	 * change, but reordering does not: ["A","B"] to ["B","A"] is ignored. On a change, the session
	 * is dropped and reset, the title set for group or single, and a lookup scheduled in 200 ms.
	 */
	private void syncRecipients() {
		if (mToNumbers == null) {
			mToNumbers = new ArrayList<>();
		}
		ArrayList<String> newNumbers = new ArrayList<>();
		ContactSpan[] spans = ZmStringUtils.getSortedSpans(mContactInput.getEditableText(), ContactSpan.class);
		if (spans != null) {
			for (ContactSpan span : spans) {
				newNumbers.add(span.getContact().getPhoneNumber());
			}
		}
		boolean changed = mToNumbers.size() != newNumbers.size();
		if (!changed) {
			for (String address : newNumbers) {
				if (!mToNumbers.contains(address)) {
					changed = true;
					break;
				}
			}
		}
		if (!changed) {
			return;
		}
		mToNumbers = newNumbers;
		if (mChatInputFragment != null) {
			mChatInputFragment.setToNumbers(mToNumbers);
		}
		mSessionId = null;
		clearSessionState();
		resetSession();
		mTitleView.setText(mToNumbers != null && mToNumbers.size() > 1 ?
				R.string.zm_sip_title_new_group_sms_117773 : R.string.zm_sip_title_new_sms_117773);
		mTitleView.requestLayout();
		mHandler.removeCallbacks(mUpdateRunnable);
		mHandler.postDelayed(mUpdateRunnable, 200);
	}

	/**
	 * Opens the media viewer with just this attachment's web file id.
	 */
	final void downloadFile(SmsMessage messageItem, int position) {
		if (mMessageList == null) {
			return;
		}
		if (messageItem.getFileAttachments().isEmpty()) {
			return;
		}
		SmsAttachment attachment = (SmsAttachment) messageItem.getFileAttachments().get(position);
		if (attachment == null) {
			return;
		}
		List<String> fileList = new ArrayList<>();
		fileList.add(attachment.getWebFileId());
		PbxMediaViewerFragment.show(this, mSessionId, attachment.getWebFileId(), fileList);
	}

	/**
	 * Outgoing, downloaded or downloading files open directly. Other files are checked against the
	 * download policy using the sender's buddy jid, or "" when unknown. Status 0 shows a message
	 * dialog and stops, status 2 asks for confirmation first, and any other status opens the file.
	 */
	private void onFileItemClick(final SmsMessage messageItem, final int position) {
		if (messageItem.getFileAttachments().isEmpty()) {
			return;
		}
		SmsAttachment attachment = (SmsAttachment) messageItem.getFileAttachments().get(position);
		if (attachment == null) {
			return;
		}
		if (messageItem.isOutgoing() || attachment.isFileDownloaded() || attachment.isFileDownloading()) {
			downloadFile(messageItem, position);
			return;
		}
		PTAppProtos.PBXMessageContact contact = messageItem.getFromContact();
		String callerId = "";
		if (contact != null) {
			String phone = contact.getPhoneNumber();
			if (!ZmStringUtils.isEmptyOrNull(phone)) {
				SipBuddyHelper.getInstance();
				ZoomBuddy buddy = SipBuddyHelper.getBuddyByNumber(phone);
				if (buddy != null) {
					callerId = buddy.getJid();
				}
			}
		}
		int status = PTApp.getInstance().isFileTypeAllowDownloadInPBX(attachment.getFileType(), callerId);
		switch (status) {
			case 0:
				MessageDialog.newInstance(R.string.zm_msg_file_format_not_support_downloading_msg_151901,
						R.string.zm_msg_file_format_not_support_downloading_title_151901)
						.show(getFragmentManager(), MessageDialog.class.getName());
				return;
			case 2:
				Activity activity = (ZMActivity) getActivity();
				if (activity != null && !activity.isFinishing()) {
					String displayName = ZmMimeTypeUtils.getEllipsizeFileNameAtMiddle(attachment.getFileName(),
							MAX_FILE_NAME_LENGTH);
					new ZMAlertDialog.Builder(activity).setMessage(getString(R.string.zm_alert_download_file_message_174389,
							messageItem.getFromName(), displayName))
							.setTitle(R.string.zm_alert_download_file_title_174389)
							.setPositiveButton(R.string.zm_btn_download,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											downloadFile(messageItem, position);
										}
									}).setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									}).create().show();
				}
				return;
			default:
				downloadFile(messageItem, position);
				break;
		}
	}

	/**
	 * Passes every picture id in the list so the viewer can page from the tapped image to the
	 * others.
	 */
	private void showPictureViewer(SmsMessage messageObj, int position) {
		if (mMessageList == null) {
			return;
		}
		if (messageObj.getImageAttachments().isEmpty()) {
			return;
		}
		SmsAttachment attachment = (SmsAttachment) messageObj.getImageAttachments().get(position);
		if (attachment == null) {
			return;
		}
		List<String> pictureIds = mMessageList.getAllPictureIDs();
		PbxMediaViewerFragment.show(this, mSessionId, attachment.getWebFileId(), pictureIds);
	}

	private void openFile(SmsMessage messageObj, int position) {
		List<SmsAttachment> attachmentList = messageObj.getImageAttachments();
		// The position is bounds-checked, and the local path is preferred, falling back to the
		// thumbnail; with neither, nothing opens.
		if (!ZmCollectionsUtils.isListEmpty(attachmentList) && attachmentList.size() > position) {
			SmsAttachment attachment = attachmentList.get(position);
			if (attachment != null) {
				String path = attachment.getLocalPath();
				if (ZmStringUtils.isEmptyOrNull(path)) {
					String thumbPath = attachment.getThumbnailPath();
					if (ZmStringUtils.isEmptyOrNull(thumbPath)) {
						return;
					}
					path = thumbPath;
				}
				ZmMimeTypeUtils.openFile(getActivity(), new File(path));
			}
		}
	}

	private void openFileInApp(SmsMessage messageObj, int position) {
		List<SmsAttachment> attachmentList = messageObj.getFileAttachments();
		// Opens a file attachment only when it has a local path.
		if (!ZmCollectionsUtils.isListEmpty(attachmentList) && attachmentList.size() > position) {
			SmsAttachment attachment = attachmentList.get(position);
			if (attachment != null && !ZmStringUtils.isEmptyOrNull(attachment.getLocalPath())) {
				ZmMimeTypeUtils.openFile(getActivity(), new File(attachment.getLocalPath()));
			}
		}
	}

	/**
	 * Without a data network, a cannot-join dialog appears. Text that does not parse as a long
	 * ("123456789" works, "abc" does not) is ignored without a message.
	 */
	private void joinMeetingById(String number) {
		if (!ZmNetworkUtils.hasDataNetwork(getContext())) {
			String errorMessage = getResources().getString(R.string.zm_alert_network_disconnected);
			JoinConfView.CannotJoinDialog.show((ZMActivity) getContext(), errorMessage);
			return;
		}
		long meetingNo;
		try {
			meetingNo = Long.parseLong(number);
		} catch (Exception e) {
			return;
		}
		joinMeeting(meetingNo);
	}

	/**
	 * Passes the result of a status update request to the listed rows of this session.
	 */
	private void updateMessageStatus(int result, String localSessionId, List<String> cloudMessageIds) {
		if (!TextUtils.equals(localSessionId, mSessionId)) {
			return;
		}
		PbxSmsRecyleView pbxSmsRecyleView = mMessageList;
		if (pbxSmsRecyleView == null) {
			return;
		}
		pbxSmsRecyleView.updateMessagesStatus(result, cloudMessageIds);
	}

	/**
	 * Back and Cancel both close the screen; the info button needs a bound session.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnBack || id == R.id.btnCancel) {
			dismiss();
		} else if (id == R.id.tv_sender_number) {
			showCallerIdDialog();
		} else if (id == R.id.btnPhoneCall) {
			callSessionNumber();
		} else if (id == R.id.btnInfo) {
			if (!TextUtils.isEmpty(mSessionId)) {
				showContactInfo();
			}
		}
	}

	@Override
	public final void onInputPanelShown() {
	}

	@Override
	public final void onInputModeChanged(int mode) {
	}

	/**
	 * The chip is appended, focus returns to the recipient field, and 300 ms later the keyboard
	 * opens if it is still closed.
	 */
	@Override
	public final void onContactSelected(PBXMessageContact contact) {
		updateContactSpan(contact, true);
		mContactInput.requestFocus();
		mContactInput.postDelayed(new Runnable() {
			@Override
			public final void run() {
				if (!mKeyboardDetector.isKeyboardOpen()) {
					ZmKeyboardUtils.openSoftKeyboard(getActivity(), mContactInput);
				}
			}
		}, 300);
	}

	@Override
	public final void onClickStatusImage(SmsMessage messageItem) {
		if (messageItem == null) {
			return;
		}
		showRetryMenu(messageItem);
	}

	@Override
	public final void onClickFile(SmsMessage messageItem, int pos) {
		onFileItemClick(messageItem, pos);
	}

	@Override
	public final void onClickAvatar(String id) {
	}

	@Override
	public final void onClickLinkAction(String url, int action) {
	}

	@Override
	public final void onClickMention(String id, String name) {
	}

	@Override
	public final void onClickLinkPreview(String url, String title, String providerName) {
	}

	/**
	 * When the keyboard was open, the menu waits 100 ms so it appears after the keyboard closes.
	 * The long press is consumed in every case with valid arguments.
	 */
	@Override
	public final boolean onLongClickMessage(View view, final SmsMessage messageItem) {
		if (view == null || messageItem == null) {
			return false;
		}
		if (hideKeyboard(view)) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public final void run() {
					showDefaultMenu(messageItem);
				}
			}, 100);
		} else {
			showMessageMenu(messageItem, -1, false);
		}
		return true;
	}

	/**
	 * Queues the message for a read request when its send status is neither 1 nor 2 and its read
	 * status is 2.
	 */
	@Override
	public final void onMessageShown(SmsMessage messageItem) {
		if (messageItem.getSendStatus() != 1 && messageItem.getSendStatus() != 2 &&
				messageItem.getReadStatus() == 2) {
			mPendingMessageIds.add(messageItem.getMessageId());
		}
	}

	@Override
	public final void onClickImage(SmsMessage messageItem, int position) {
		showPictureViewer(messageItem, position);
	}

	@Override
	public final void onClickMeetingNo(String meetingNo) {
		showPhoneMenu(meetingNo, true);
	}

	/**
	 * With no session yet, it adopts the id of the sent message, and a local session is synced and
	 * the list reloaded. The first send of a new conversation clears mIsNewSession and switches to
	 * the conversation layout. Without a sender number, a system note is added in place of the
	 * message.
	 */
	@Override
	public final void onPbxSmsSent(String sessionId, String messageId) {
		ZMLog.i(TAG, "onPbxSmsSent success sessionId:%s messageId:%s", sessionId, messageId);
		if (TextUtils.isEmpty(mSessionId)) {
			mSessionId = sessionId;
			mMessageList.setSessionId(mSessionId);
			if (!TextUtils.isEmpty(sessionId)) {
				CmmSIPMessageManager.getInstance();
				if (CmmSIPMessageManager.isLocalSession(sessionId)) {
					CmmSIPMessageManager.getInstance();
					CmmSIPMessageManager.syncLocalSession(sessionId);
					mMessageList.loadMessages(false, true);
				}
			}
		}
		if (mIsNewSession) {
			mIsNewSession = false;
			setRefreshing(hasPendingMessages());
			refreshSession();
		}
		if (TextUtils.isEmpty(mSelectedNumber)) {
			mMessageList.addSystemMessage(getString(R.string.zm_sip_lbl_no_match_number_117773));
			return;
		}
		mMessageList.addMessage(messageId);
	}

	@Override
	public final void onInputPanelHidden() {
	}

	@Override
	public final void onLongClickFile(SmsMessage messageItem, int pos) {
		showMessageMenu(messageItem, pos, false);
	}

	@Override
	public final void onClickPhoneNumber(String number) {
		showPhoneMenu(number, false);
	}

	@Override
	public final void onClickReaction(String messageId, String reaction) {
	}

	@Override
	public final void onEmojiPanelShown() {
	}

	@Override
	public final void onLongClickImage(SmsMessage messageItem, int pos) {
		showMessageMenu(messageItem, pos, true);
	}

	/**
	 * Meeting numbers are checked first, so a string that is also a phone number gets the join
	 * menu. Native call numbers dial straight away, and any other non-empty text gets the link
	 * menu; the click is always consumed.
	 */
	@Override
	public final boolean onClickLink(String url) {
		if (LinkUtils.isMeetingNumber(url)) {
			showPhoneMenu(url, true);
		} else if (LinkUtils.isNativeCallNumber(url)) {
			callNumber(url);
		} else if (LinkUtils.isPhoneNumber(url)) {
			showPhoneMenu(url, false);
		} else if (!ZmStringUtils.isEmptyOrNull(url)) {
			showLinkMenu(url);
		}
		return true;
	}

	@Override
	public final void onEmojiPanelHidden() {
	}

	@Override
	public final void onSendButtonClicked() {
	}

	/**
	 * Confirms deleting a message that has no local copy. Missing arguments give an empty dialog.
	 * On confirm, the request uses the local or cloud id by session type. A null reply shows an
	 * error dialog, and deleted ids are posted as a DeleteMessagesEvent, which
	 * onSubscribeDeleteMessagesEvent turns into row removals.
	 */
	public static class DeleteMessageDialog extends ZMDialogFragment {

		private static final String MESSAGE_ID_KEY = "message_id";

		private static final String SESSION_ID_KEY = "session_id";

		public static void show(FragmentManager fm, String messageId, String sessionId) {
			DeleteMessageDialog fragment = new DeleteMessageDialog();
			Bundle args = new Bundle();
			args.putString(MESSAGE_ID_KEY, messageId);
			args.putString(SESSION_ID_KEY, sessionId);
			fragment.setArguments(args);
			fragment.show(fm, DeleteMessageDialog.class.getName());
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle args = getArguments();
			if (args == null) {
				return createEmptyDialog();
			}
			final String messageId = args.getString(MESSAGE_ID_KEY);
			final String sessionId = args.getString(SESSION_ID_KEY);
			if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(messageId)) {
				return createEmptyDialog();
			}
			return new ZMAlertDialog.Builder(requireActivity())
					.setCancelable(true)
					.setTitle(R.string.zm_sip_title_delete_message_117773)
					.setMessage(R.string.zm_sip_lbl_delete_message_117773)
					.setNegativeButton(R.string.zm_btn_cancel, null)
					.setPositiveButton(R.string.zm_btn_delete, new DialogInterface.OnClickListener() {

						@Override
						public final void onClick(DialogInterface dialog, int which) {
							CmmSIPMessageManager.getInstance();
							IPBXMessageAPI messageAPI = CmmSIPMessageManager.getMessageAPI();
							if (messageAPI == null) {
								return;
							}
							List<String> messageIds = new ArrayList<>();
							messageIds.add(messageId);
							PhoneProtos.DeleteMessageParamInput.Builder builder = PhoneProtos.DeleteMessageParamInput.newBuilder();
							CmmSIPMessageManager.getInstance();
							if (CmmSIPMessageManager.isLocalSession(sessionId)) {
								builder.setLocalSid(sessionId);
							} else {
								builder.setSessionId(sessionId);
							}
							builder.addAllMessageIds(messageIds);
							PhoneProtos.DeleteMessageOutput output = messageAPI.deleteMessages(builder.build());
							if (output == null) {
								FragmentActivity host = getActivity();
								if (host instanceof ZMActivity) {
									AlertDialogHelper.showSimpleDialog((ZMActivity) host,
											R.string.zm_sip_delete_message_error_117773,
											R.string.zm_sip_try_later_117773, R.string.zm_btn_ok);
								}
								return;
							}
							// The event carries the ids the server reports as deleted, which may
							// differ from the requested one.
							if (output.getDeletedMessagesCount() > 0) {
								DeleteMessagesEvent event = new DeleteMessagesEvent(sessionId,
										output.getDeletedMessagesList());
								EventBus.getDefault().post(event);
							}
						}
					}).create();
		}
	}

	/**
	 * Menu entry for message actions; position picks the attachment for save and open, and stays 0
	 * for whole-message entries.
	 */
	static final class MessageMenuItem extends ZMSimpleMenuItem {

		public static final int ACTION_RETRY = 0;

		public static final int ACTION_DELETE = 1;

		public static final int ACTION_COPY = 2;

		public static final int ACTION_SAVE_IMAGE = 3;

		public static final int ACTION_OPEN_FILE = 4;

		public static final int ACTION_OPEN_IMAGE = 5;

		public int position;

		public MessageMenuItem(String label, int action) {
			super(action, label);
		}

		public MessageMenuItem(String label, int action, int position) {
			super(action, label);
			this.position = position;
		}
	}

	/**
	 * Menu entry for phone-number and link actions, which handleContactAction dispatches on the
	 * action code.
	 */
	static final class ContactMenuItem extends ZMSimpleMenuItem {

		public static final int ACTION_CALL = 0;

		public static final int ACTION_COPY_NUMBER = 1;

		public static final int ACTION_SEND_MESSAGE = 2;

		public static final int ACTION_JOIN_MEETING = 3;

		public static final int ACTION_OPEN_LINK = 4;

		public ContactMenuItem(String label, int action) {
			super(action, label);
		}
	}
}
