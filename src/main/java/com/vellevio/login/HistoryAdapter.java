/*
 * Feeds a list of saved login accounts read from the local SQLite user table, newest first. Each
 * row shows a username and a close button wired to ItemCloseListener. That listener edits the
 * package-visible history, context, dbHelper and emptyView fields. The nested ViewHolder caches
 * row views and also carries a static call that checks role strings, hashes selected fields into a
 * sign value, and posts the role as encoded JSON without waiting for the reply.
 */
package com.vellevio.login;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.e.UploadInfoRequestCallback;
import com.vellevio.facade.SdkFacade;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.AccountInfo;
import com.vellevio.util.AppConfig;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user history adapter
 */
public final class HistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	/**
	 * user history
	 */
	public ArrayList<AccountInfo> history;

	Context context;

	DatabaseHelper dbHelper;

	/**
	 * shown once the history becomes empty
	 */
	TextView emptyView;

	public HistoryAdapter(TextView emptyView, Context context) {
		this.context = context;
		// loadHistory uses only context, so context must be set before this call.
		this.history = this.loadHistory();
		inflater = LayoutInflater.from(context);
		// The empty view is not touched here; ItemCloseListener shows it when the last entry is
		// removed.
		this.emptyView = emptyView;
	}

	public static class ViewHolder {
		TextView accountView;
		ImageView closeButton;

		/**
		 * Sends the role data of a game event (101 create role, 102 enter game,
		 * 103 level up, 104 exit game) to the server; all strings are required.
		 */
		public static void uploadUserInfo(int type, Activity activity, String roleId, String roleName,
				String level, String serverId, String extraInfo1, String extraInfo2, String extraInfo3,
				String extraInfo4, SdkCallback callback) {
			SdkFacade.i("sdk uploadUserInfo");
			if (!Utils.judgeStrNull(roleId) && !Utils.judgeStrNull(roleName) && !Utils.judgeStrNull(level)
					&& !Utils.judgeStrNull(serverId) && !Utils.judgeStrNull(extraInfo1)
					&& !Utils.judgeStrNull(extraInfo2) && !Utils.judgeStrNull(extraInfo3)
					&& !Utils.judgeStrNull(extraInfo4)) {
				// type only chooses the log line; a value such as 105 logs nothing but still
				// uploads.
				if (type == 101) {
					SdkFacade.i("sdk uploadUserInfo--CREATEROLE");
				} else if (type == 102) {
					SdkFacade.i("sdk uploadUserInfo--ENTERGAME");
				} else if (type == 104) {
					SdkFacade.i("sdk uploadUserInfo--EXITGAME");
				} else if (type == 103) {
					SdkFacade.i("sdk uploadUserInfo--LEVELUP");
				}
				// Keys are joined in alphabetical order as key=value pairs; changing the order or
				// the fields changes the sign hash.
				String md5 = AccountItemListener.getMD5("channel_code=" + AppConfig.channelCode + "&game_code=" + AppConfig.gameCode
						+ "&level=" + level + "&role_id=" + roleId + "&role_name=" + roleName + "&server_id="
						+ serverId + "&uname=" + AppConfig.userName);
				JSONObject json = new JSONObject();
				try {
					json.put("game_code", AppConfig.gameCode);
					json.put("channel_code", AppConfig.channelCode);
					json.put("uname", AppConfig.userName);
					json.put("role_id", roleId);
					json.put("role_name", roleName);
					json.put("server_id", serverId);
					json.put("level", level);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The JSON text is Base64-encoded, then URL-encoded, and sent as role_info.
				String roleInfo = Utils.toURLEncoded(Utils.getBase64(json.toString()));
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("role_info", roleInfo);
				params.put("sign", md5);
				// The request callback gets the caller's SdkCallback and the upload-in-progress
				// text from resources.
				HttpClient.doPostAsync(2, "api/role_info.php", params,
						new UploadInfoRequestCallback(null,
								activity.getString(ResourceUtil.getStringId(activity, "vellevio_upload_ing")), callback));
			} else {
				// When a string fails the check, only a message is shown and the callback is not
				// called here.
				ReselectClickListener.show(activity, activity.getString(ResourceUtil.getStringId(activity, "vellevio_param_miss")));
			}
		}
	}

	@Override
	public final int getCount() {

		// The count follows history, so entries removed by ItemCloseListener leave the list after
		// notifyDataSetChanged.
		return history.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled: views are inflated and found only when none is passed in, and the
		// holder is stored in the tag.
		if (view == null) {

			view = inflater.inflate(ResourceUtil.getLayoutId(context, "vellevio_list_item"), parent, false);
			holder = new ViewHolder();
			holder.accountView = (TextView) view.findViewById(ResourceUtil.getId(context, "history_account"));

			holder.closeButton = (ImageView) view.findViewById(ResourceUtil.getId(context, "item_close"));

			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();

		// The listener is replaced on every bind because a recycled row may now show another
		// position.
		holder.closeButton.setOnClickListener(new ItemCloseListener(this, position));
		holder.accountView.setText(history.get(position).username);
		return view;
	}

	/**
	 * Loads the saved accounts from the database, most recent first.
	 */
	private ArrayList<AccountInfo> loadHistory() {
		ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();


		dbHelper = new DatabaseHelper(context);

		SQLiteDatabase database = dbHelper.getReadableDatabase();

		try {
			// Columns are read by index, 0 for name and 1 for pwd; ordering by time descending
			// puts the newest account first.
			Cursor cursor = database.rawQuery("select name,pwd from user order by time desc", null);
			while (cursor.moveToNext()) {
				AccountInfo account = new AccountInfo();
				account.username = cursor.getString(0);
				account.password = cursor.getString(1);
				accounts.add(account);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accounts;
	}

}
