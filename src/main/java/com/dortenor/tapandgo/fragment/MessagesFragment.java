/*
 * Shows the stored notification items in a list. The layout is inflated without attaching it to
 * the container, and mListView and mTextView are assigned by MessagesFragment$$ViewInjector.
 * onViewCreated reads every item through NotificationItemService and hands them to an
 * ExpandableListViewAdapter.
 */
package com.dortenor.tapandgo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.ExpandableListViewAdapter;
import com.dortenor.tapandgo.database.entity.NotificationItem;
import com.dortenor.tapandgo.database.service.NotificationItemService;

import java.util.List;

public class MessagesFragment extends AbstractFragment {

	@InjectView(R.id.list_view)
	ListView mListView;

	@InjectView(R.id.textview_no_record)
	TextView mTextView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("MessagesFragment","OnCrete");

		// The title is set once, when the fragment is created, and not each time its view is
		// rebuilt.
		setActionBarTitle(getString(R.string.activity_messages_title));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 

		Log.d("MessageFragment","OnCreateView");

		return inflater.inflate(R.layout.activity_messages, container, false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Log.d("MessageFragment","OnViewCreated");

		//retrieve message from helper
		NotificationItemService noticeService = new NotificationItemService(this.thisContext);

		//get all the notification items
		List<NotificationItem> messages = noticeService.getNotificationItems();

		// A null result leaves both views as the layout set them. Any non-null list, even an empty
		// one, hides the no-record text and shows the list.
		if(messages != null){
			ExpandableListViewAdapter adapter = new ExpandableListViewAdapter(this.thisContext, R.layout.messages_list_item, messages);

			mTextView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

			//set the adapter for the container
			mListView.setAdapter(adapter);
		}

	}

	/**
	 * Supplies no dialog content for any id.
	 */
	@Override
	public View setDialogViewContent(int dialogId) {
		return null;
	}

}
