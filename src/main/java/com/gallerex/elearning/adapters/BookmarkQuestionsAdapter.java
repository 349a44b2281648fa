/*
 * Fills a RecyclerView with bookmark records, each pointing through QuestionPtr to a question
 * object. Binding reads the question's Type, which defaults to Video. Folder rows load a logo and
 * hide the bookmark icon. Other rows render the question's QuesTitle as HTML in a WebView and get
 * touch, row-click and remove listeners. Those listener classes reach back into the
 * package-private activity field, and they share logTag.
 */
package com.gallerex.elearning.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.BookmarkQuestionActivity;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.util.List;

public class BookmarkQuestionsAdapter extends RecyclerView.Adapter<BookmarkQuestionsAdapter.BookmarkQuestionViewHolder> implements Marker {
    static final String logTag = "com.gallerex.elearning.a.G";

    /**
     * The caller's list is kept by reference, not copied, so later edits the caller makes to it
     * are seen by getItemCount and binding.
     */
    List<ParseObject> items;
    BookmarkQuestionActivity activity;

    public BookmarkQuestionsAdapter(List<ParseObject> items, BookmarkQuestionActivity activity) {
        this.activity = activity;
        this.items = items;


    }


    @Override
    public void onBindViewHolder(@NonNull BookmarkQuestionViewHolder holder, int position) {
        // Any exception while binding is caught and logged, for example a bookmark whose
        // QuestionPtr is null. The row then keeps whatever was set before the failure.
        try {
            ParseObject bookmarkQuestion = items.get(position);
            // This keeps the bookmark record itself, because bookmarkQuestion is reassigned to the
            // question on the next line. The listeners are handed the bookmark, not the question.
            ParseObject bookmarkQuestionFinal = items.get(position);
            bookmarkQuestion = bookmarkQuestionFinal.getParseObject("QuestionPtr");
            String courseType = "";
            if (bookmarkQuestion.has("Type") && bookmarkQuestion.isDataAvailable("Type")) {
                courseType = bookmarkQuestion.getString("Type");
            }
            // A missing, unloaded or empty Type falls back to Video, so only a Type of exactly
            // Folder takes the image branch.
            if (courseType == null || courseType.isEmpty()) {
                courseType = "Video";
            }
            if (courseType.equals("Folder")) {
                // image request: load the logo url, folder placeholder, into the logo view
                String logo = bookmarkQuestion.getString("VideoLogo");
                // An empty logo string is turned into null because Picasso rejects an empty path.
                // The ic_folder placeholder is set on the request below.
                com.squareup.picasso.RequestCreator logoRequest = com.squareup.picasso.Picasso.with(activity).load(logo == null || logo.isEmpty() ? null : logo);
                logoRequest.placeholder(R.drawable.ic_folder);
                logoRequest.into(holder.logoView);
                holder.bookmarkIcon.setVisibility(View.GONE);
            } else {
                holder.questionWebView.getSettings().setJavaScriptEnabled(true);
                // fetchIfNeeded fetches the question synchronously only while its data is not
                // loaded. The second call on the next line then returns without fetching.
                String pathUrl = bookmarkQuestion.fetchIfNeeded().getString("QuesTitle");
                LogUtils.logInfo(logTag, "urlll*==" + pathUrl);
                // The HTML is loaded with a null base URL, which the WebView treats as
                // about:blank.
                holder.questionWebView.loadDataWithBaseURL(null, bookmarkQuestion.fetchIfNeeded().getString("QuesTitle"), "text/html", "UTF-8", null);

                // Touch, row-click and remove listeners are attached only on non-folder rows. The
                // remove listener gets the position as it is at this bind.
                holder.questionWebView.setOnTouchListener(new ItemTouchListener(this,holder));
                holder.itemView.setOnClickListener(new BookmarkClickListener(this,bookmarkQuestionFinal));
                holder.bookmarkButton.setOnClickListener(new BookmarkRemoveClickListener(this,bookmarkQuestionFinal,position));

            }
        } catch (Exception e) {
            LogUtils.logError(logTag, " onBindViewHolder e*== " + e);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type. A recycled holder is
        // therefore only rebound to the position it was created for.
        return position;
    }

    @NonNull
    @Override
    public BookmarkQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored here, so folder and question rows inflate the same layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark_question, parent, false);
        return new BookmarkQuestionViewHolder(v);
    }

    class BookmarkQuestionViewHolder extends RecyclerView.ViewHolder {

        ImageView bookmarkButton;

        ImageView bookmarkIcon;
        WebView questionWebView;
        ImageView logoView;
        RelativeLayout container;

        public BookmarkQuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            bookmarkButton = (ImageView) itemView.findViewById(R.id.imageViewBookmark);
            questionWebView = (WebView) itemView.findViewById(R.id.webViewQuestion);
            logoView = (ImageView) itemView.findViewById(R.id.ivBookMarkLogo);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.ivBookmarkIcon);
            container = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBookMarkQuestion);
        }
    }


}
