/*
 * Removes one saved account when its row's close button is clicked. The saved login in shared
 * preferences is cleared if it matches, rows with that name are deleted from the user table, and
 * the entry is dropped from the adapter's list before a refresh. A static helper builds and shows
 * an exit dialog whose confirm button passes the SDK callback on to ExitGameClickListener.
 */
package com.vellevio.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.vellevio.e.DismissClickListener;
import com.vellevio.e.ExitDialog;
import com.vellevio.e.ExitGameClickListener;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.DatabaseHelper;

public class ItemCloseListener implements View.OnClickListener {

	private HistoryAdapter adapter;

	private int position;

	ItemCloseListener(HistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		// position was captured when the row was bound in getView.
		String account = adapter.history.get(position).username;

		SharedPreferences pref = adapter.context.getSharedPreferences("vellevio_self", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		String currentName = pref.getString("username", "");

		// Stored credentials are cleared only when the removed account is the current one, so
		// removing other accounts leaves them intact.
		if (account.equals(currentName)) {
			editor.remove("username");
			editor.remove("password");
			editor.commit();
		}

		adapter.dbHelper = new DatabaseHelper(adapter.context);
		SQLiteDatabase database = adapter.dbHelper.getReadableDatabase();
		// The delete matches by name, so every row with that name is removed.
		database.execSQL("delete from user where name = ?", new Object[] { adapter.history.get(position).username });
		database.close();

		adapter.history.remove(position);

		// The empty view is shown once the last entry is gone.
		if (adapter.history.size() == 0) {
			adapter.emptyView.setVisibility(View.VISIBLE);
		}

		adapter.notifyDataSetChanged();
	}

	public ItemCloseListener() {

	}

	public static void exitGame(final Activity activity, SdkCallback sdkCallback) {

		ExitDialog.Builder customBuilder = new ExitDialog.Builder(activity);

		customBuilder.setPositiveButton(new ExitGameClickListener(sdkCallback));

		customBuilder.setNegativeButton(new DismissClickListener());

		customBuilder.Create().show();
	}

}
