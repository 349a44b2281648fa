/*
 * Click handler for a bookmark-folder row that asks the adapter's fragment to load the bookmarks
 * of that folder.
 */
package com.gallerex.elearning.adapters;

import android.view.View;

class BookmarkClickListener2 implements View.OnClickListener {
	final BookmarkFolderAdapter adapter;
	final BookmarkFolderAdapter.BookmarkViewHolder holder;

	BookmarkClickListener2(BookmarkFolderAdapter adapter, BookmarkFolderAdapter.BookmarkViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The name is read from the text view when the row is clicked, so it matches the holder's
		// latest binding.
		adapter.fragment.loadBookmarks(holder.nameView.getText().toString());
	}
}
