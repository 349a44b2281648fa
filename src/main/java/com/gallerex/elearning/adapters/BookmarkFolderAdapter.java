/*
 * Shows a list of Parse bookmark records in a RecyclerView, one row per record, with the record's
 * BookmarkName as the row text. Each bound row gets a BookmarkClickListener2. That listener sends
 * the displayed name to the fragment held here, so the adapter and its listeners share the
 * fragment reference. The constructor stores the list reference as given.
 */
package com.gallerex.elearning.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.fragments.BookmarkFolderFragment;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

import java.util.List;

public class BookmarkFolderAdapter extends RecyclerView.Adapter<BookmarkFolderAdapter.BookmarkViewHolder> {
    private static final String TAG = "com.gallerex.elearning.a.sa";
    List<ParseObject> bookmarks;
    /**
     * BookmarkClickListener2 reads this through package access, so it must stay visible within the
     * package.
     */
    BookmarkFolderFragment fragment;
    public BookmarkFolderAdapter(List<ParseObject> bookmarks, BookmarkFolderFragment fragment) {
        this.fragment = fragment;
        this.bookmarks = bookmarks;
    }

    @Override
    public void onBindViewHolder(final BookmarkViewHolder holder, int position) {

        // Any failure while binding is only logged, and the row keeps what it showed before.
        try {
            ParseObject obj = bookmarks.get(position);
            holder.nameView.setText(bookmarks.get(position).getString("BookmarkName"));
            // A new listener on each bind replaces the old one, so a recycled row never calls back
            // with a stale holder.
            holder.itemView.setOnClickListener(new BookmarkClickListener2(this, holder));
        } catch (Exception e) {
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);

        }


    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return bookmarks.size();
    }

    @Override
    public BookmarkFolderAdapter.BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_showbookmark_folder, parent, false);
        return new BookmarkFolderAdapter.BookmarkViewHolder(view);
    }

    class BookmarkViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        public BookmarkViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.textViewName);
        }
    }
}
