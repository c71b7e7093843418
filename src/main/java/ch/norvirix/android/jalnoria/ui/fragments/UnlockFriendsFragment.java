/*
 * Shows the user's access codes in a list under a fixed header and lets them share an unused code
 * as plain text. onCreateView builds the list and its adapter. The resume subscription's result
 * then replaces the adapter's codes. Tapping a row marks the code sent in memory, starts a send
 * intent carrying it, and reports the send to the network service. Failures loading the codes show
 * a server-error alert.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.impl.AccessCode;
import ch.norvirix.android.jalnoria.ui.headers.DefaultBackButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.NoButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.lists.UnlockFriendsListItem;
import ch.norvirix.android.dreiworks.rx.ObservableSubscriberPair;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;
import ch.norvirix.android.dreiworks.rx.SubscriberBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class UnlockFriendsFragment extends JalnoriaFragment implements IHeaderConfigurationProvider {

    private ListView mListView;
    /**
     * Null until onCreateView runs. The resume subscription's result and onResume both use it.
     */
    private AccessCodeAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }

    @Override
    public IHeaderViewConfiguration getHeaderConfiguration() {
	// Title comes from a string resource, since getStringTitle returns null. The header has a back
	// button on the left, no right button, and ignores taps.
	return new IHeaderViewConfiguration() {
	    @Override
	    public boolean showTitle() {
		return true;
	    }

	    @Override
	    public int getTitle() {
		return R.string.inviteFriends;
	    }

	    @Override
	    public String getStringTitle() {
		return null;
	    }

	    @Override
	    public IHeaderButtonConfiguration getLeftButton() {
		return new DefaultBackButtonConfiguration(UnlockFriendsFragment.this);
	    }

	    @Override
	    public IHeaderButtonConfiguration getRightButton() {
		return new NoButtonConfiguration();
	    }


	    @Override
	    public void headerTapped() {
	    }
	};
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {
    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {
	// On success the adapter's whole list is replaced by the delivered codes. On any error a
	// server-error alert is shown instead.
	SubscriberBuilder builder = SubscriberBuilder.build(new Action1<List<AccessCode>>() {
	    @Override
	    public void call(List<AccessCode> accessCodes) {
		mAdapter.updateCodes(accessCodes);
	    }
	}, new Action1<Throwable>() {
	    @Override
	    public void call(Throwable throwable) {
		UnlockFriendsFragment.this.showAlert(UnlockFriendsFragment.this.getString(R.string.serverError));
	    }
	});
	// The request is not subscribed here: it is paired with the builder and added to the list for
	// the base class to subscribe.
	subscribingList.add(new ObservableSubscriberPair(AppService.getInstance().getNetworkService().getAccessCodes(), builder));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	View result = super.onCreateView(inflater, container, savedInstanceState);
	mListView = (ListView) result.findViewById(R.id.code_list);
	// The header takes list position 0, so every adapter index is one less than its list position.
	mListView.addHeaderView(new UnlockFriendsHeaderView(result.getContext()));
	this.mAdapter = new AccessCodeAdapter();
	mListView.setAdapter(this.mAdapter);
	// The loader view shows whenever the adapter is empty: before codes arrive, and also if an
	// empty list arrives.
	mListView.setEmptyView(result.findViewById(R.id.loader));
	this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//position in list - is location in adapter formula: position - 1
		final int codeIndex = position -1;
		// Position 0 is the header and is skipped. Tapping position 3, for example, opens adapter
		// item 2.
		if (position > 0) {
		    final AccessCode item = (AccessCode) mAdapter.getItem(codeIndex);
		    // Used codes do nothing. A code already marked sent can be shared again.
		    if (item != null && !item.isUsed()) {
			// The flag is set and the list redrawn before the intent starts, so the row shows its
			// new state straight away.
			item.setSent(true);
			mAdapter.notifyDataSetChanged();
			mListView.requestLayout();
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.inviteFriendsMessageTitle));
			// Every "%s" in the message text is replaced by the code.
			sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.inviteFriendsMessageText).replace("%s", item.getCode()));
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			// The returned flag is ignored, and no error action is passed to subscribe.
			AppService.getInstance().getNetworkService().accessCodeWasSent(item).subscribe(new Action1<Boolean>() {
			    @Override
			    public void call(Boolean sent) {
				//nothing to do :-)
			    }
			});
		    }
		}
	    }
	});
	return result;
    }

    @Override
    public void onResume() {
	super.onResume();
	// Skipped before onCreateView has created the adapter. Otherwise the rows are redrawn so
	// changed code states show.
	if (this.mAdapter != null) {
	    this.mAdapter.notifyDataSetChanged();
	}
    }

    @Override
    protected int getLayoutResourceId() {
	return R.layout.fragment_unlock_friends;
    }

    private class AccessCodeAdapter extends BaseAdapter {

	private List<AccessCode> mCodes;

	public AccessCodeAdapter() {
	    mCodes = new ArrayList<>();
	}

	public void updateCodes(List<AccessCode> codes) {
	    // The given list is held as is, not copied, and the rows are redrawn.
	    this.mCodes = codes;
	    notifyDataSetChanged();
	}


	@Override
	public int getCount() {
	    return this.mCodes.size();
	}

	@Override
	public Object getItem(int position) {
	    return this.mCodes.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // Row ids are simply the adapter positions.
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    UnlockFriendsListItem itemView;

	    if (convertView == null) {
		itemView = new UnlockFriendsListItem(parent.getContext());
	    } else {
		// The cast holds only because this adapter creates no other row type than
		// UnlockFriendsListItem.
		itemView = (UnlockFriendsListItem) convertView;
	    }

	    final AccessCode item = (AccessCode) this.getItem(position);
	    itemView.update(item);
	    return itemView;
	}
    }
}
