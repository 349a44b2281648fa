/*
 * Binds a list of Parse bookmark records to RecyclerView rows. A null entry becomes a loading row
 * and every other entry becomes a card. A bookmark whose Type is "Folder" shows its name,
 * description and logo. Any other bookmark shows its question title as HTML in a WebView, fetched
 * through its QuestionPtr pointer. Taps go to listener objects that receive this adapter.
 * openBookmark starts either a nested bookmark list for a folder or the question detail screen,
 * and can finish the host activity afterwards.
 */
package com.gallerex.elearning.adapters;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.BookmarkListAct;
import com.gallerex.elearning.activities.BookmarkQuestionDetailActivity;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;

import java.util.List;
import java.util.Random;

public class BookmarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Marker {
    static final String logTag = "com.gallerex.elearning.a.L";
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; a null item
     * maps to viewTypeLoading.
     */
    private final int viewTypeItem = 0;
    private final int viewTypeLoading = 1;
    /**
     * Public and non-final, so code outside this class, such as the listeners given this adapter,
     * can read and set it between taps.
     */
    public long lastClickTime = 0;
    BookmarkListAct activity;
    List<ParseObject> items;
    /**
     * When true, openBookmark finishes the host activity right after starting the next screen.
     */
    boolean finishAfterOpen;
    ProgressDialogHelper parseHelper;
    private PreferenceHelper prefs;

    /**
     * The progress helper is set up against the host activity here, so it is ready before any bind
     * or tap needs it.
     */
    public BookmarkListAdapter(List<ParseObject> items, BookmarkListAct activity, boolean finishAfterOpen) {
        this.activity = activity;
        this.items = items;
        this.finishAfterOpen = finishAfterOpen;
        prefs = new PreferenceHelper(activity);
        this.parseHelper = new ProgressDialogHelper();
        this.parseHelper.initProgress(activity);

    }

    @Override
    public int getItemViewType(int position) {
        // A null slot in items marks a loading row. getItemCount returns zero for a null list, so
        // this is never called with items null.
        return (items.get(position) == null) ? viewTypeLoading : viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeItem) {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself.
            return new BookmarkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false));
        } else {
            return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder outerHolder, int position) {
        String logoStr = "";
        try {
            if (outerHolder instanceof BookmarkHolder) {
                final BookmarkHolder holder = (BookmarkHolder) outerHolder;
                final ParseObject bookmark = (ParseObject) items.get(position);
                // isDataAvailable guards the read because ParseObject.getString on a field that
                // was not fetched throws IllegalStateException. A missing or unfetched Type falls
                // back to "Bookmark", which takes the question branch below.
                String type = (bookmark.has("Type") && bookmark.isDataAvailable("Type")) ? bookmark.getString("Type") : "";
                if ((type == null) || (type.isEmpty()))
                    type = "Bookmark";

                holder.nameText.setText(bookmark.getString("BookmarkName"));

                // Both row kinds get the bookmark toggle and the card click before anything below
                // can throw, so a recycled row never keeps the previous item's listeners.
                holder.bookmarkIcon.setOnClickListener(new BookmarkVideoRemoveClickListener(this, bookmark,position));
                holder.cardBookmark.setOnClickListener(new BookmarkVideoCardClickListener(this, bookmark));

                Random rn = new Random();
                // nextInt(4) returns 0 to 3, so number is 1 to 4. One of four colors is picked
                // each time the row is bound, so a row can change color when it scrolls back into
                // view.
                int number = rn.nextInt(4) + 1;
                switch (number) {
                    case 1:
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.clr12));
                        break;
                    case 2:
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.clr13));
                        break;
                    case 3:
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.clr14));
                        break;
                    case 4:
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.clr15));
                        break;
                    default:
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.clrText));
                        break;
                }

                // Only the exact string "Folder" selects the folder layout. Each branch sets the
                // visibility of both layouts, so a recycled row never shows the other kind's
                // views.
                if (type.equals("Folder")) {
                    holder.questionLayout.setVisibility(View.GONE);
                    holder.nameLayout.setVisibility(View.VISIBLE);
                    String folderLogo = bookmark.getString("VideoLogo");
                    // A null or empty logo is passed to Picasso as a null path, which shows only
                    // the folder placeholder instead of starting a request.
                    RequestCreator glide = Picasso.with(activity).load(folderLogo == null || folderLogo.isEmpty() ? null : folderLogo);
                    glide.placeholder((int) R.drawable.ic_folder);
                    glide.into(holder.logoImage);

                    holder.playIcon.setVisibility(View.GONE);

                    if (bookmark.has("Description") && bookmark.isDataAvailable("Description"))
                        holder.descriptionText.setText(bookmark.getString("Description"));

                    // The delete listener gets the row position captured at bind time as well as
                    // the bookmark.
                    holder.deleteIcon.setOnClickListener(new BookmarkVideoClickListener(this,bookmark,position));
                } else {
                    holder.questionLayout.setVisibility(View.VISIBLE);
                    holder.nameLayout.setVisibility(View.GONE);
                    // fetchIfNeeded fetches the question synchronously on this thread when it is
                    // not yet loaded. A failure throws into the outer catch. The second call
                    // returns the already fetched object.
                    holder.questionWeb.getSettings().setJavaScriptEnabled(true);
                    LogUtils.logInfo(logTag, "urlll*==" + bookmark.getParseObject("QuestionPtr").fetchIfNeeded().getString("QuesTitle"));
                    // QuesTitle is loaded as an HTML string with a null base URL, so relative
                    // links inside it have no base to resolve against.
                    holder.questionWeb.loadDataWithBaseURL(null, bookmark.getParseObject("QuestionPtr").fetchIfNeeded().getString("QuesTitle"), "text/html", "UTF-8", null);
                    // Touches on the WebView are handed to BookmarkTouchListener along with this
                    // holder.
                    holder.questionWeb.setOnTouchListener(new BookmarkTouchListener(this,holder));
                    holder.playIcon.setVisibility(View.VISIBLE);
                    // logoStr stays empty unless VideoLogo exists, is fetched and is non-null. In
                    // the empty case only the app logo placeholder is loaded below.
                    if (bookmark.has("VideoLogo") && bookmark.isDataAvailable("VideoLogo")) {
                        String logo = bookmark.getString("VideoLogo");
                        if (logo != null)
                            logoStr = logo;
                    }

                    if (logoStr.isEmpty()) {
                        RequestCreator glide = Picasso.with(activity).load((String) null);
                        glide.placeholder((int) R.drawable.app_logo);
                        glide.into(holder.logoImage);
                    } else {
                        RequestCreator glide = Picasso.with(activity).load(bookmark.getString("VideoLogo"));
                        glide.placeholder((int) R.drawable.app_logo);
                        glide.into(holder.logoImage);
                    }
                }

            } else if (outerHolder instanceof ProgressHolder) {
                // bindProgressHolder has an empty body, so a loading row shows its layout as
                // inflated.
                bindProgressHolder((ProgressHolder) outerHolder, position);
            }
        } catch (Exception e) {
            // Any exception, including a failed fetch of QuestionPtr, ends the bind here and is
            // only logged. The row keeps whatever was set before the failure.
            LogUtils.logError(logTag, " onBindViewHolder e*== " + e);
        }
    }


    /**
     * Starts the screen for a tapped bookmark. A folder opens another BookmarkListAct scoped by
     * the bookmark's name. Any other type opens BookmarkQuestionDetailActivity with the whole
     * bookmark as an extra.
     */
    public void openBookmark(ParseObject bookmark) {
        try {
            Intent intent = null;
            Bundle extras = null;
            bookmark.getParseObject("QuestionPtr");

            String type = (bookmark.has("Type") && bookmark.isDataAvailable("Type")) ? bookmark.getString("Type") : "";

            // An absent Type counts as "Video" here, so only "Folder" leaves the default path.
            if ((type == null) || (type.isEmpty()))
                type = "Video";

            if (type.equals("Folder")) {
                intent = new Intent(activity, BookmarkListAct.class);
                extras = new Bundle();
                // The folder's BookmarkName is sent both as SubjectName and as ParentFolder, so
                // the nested list is keyed by name, not by object id.
                extras.putString("SubjectName", bookmark.getString("BookmarkName"));
                extras.putString("ParentFolder", bookmark.getString("BookmarkName"));
            } else {
                try {
                    Intent intent1 = new Intent(activity, BookmarkQuestionDetailActivity.class);
                    Bundle extras1 = new Bundle();
                    // ParseObject is Parcelable in the Parse SDK, so the bookmark travels whole
                    // rather than by id.
                    extras1.putParcelable("BookmarkQuestion", bookmark);
                    intent1.putExtras(extras1);
                    activity.startActivity(intent1);
                } catch (Exception e) {
                    LogUtils.logInfo(logTag, " holder.itemView.setOnClickListener catch exc *== " + e);
                    Toast.makeText(activity, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }


            intent.putExtras(extras);

            // The screen is started with request code 100. When finishAfterOpen is set, the host
            // activity is finished right after.
            activity.startActivityForResult(intent, 100);
            if (finishAfterOpen)
                activity.finish();

        } catch (Exception e) {
            LogUtils.logError(logTag, " callPlayVideo catch e *== " + e);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot in the list, not a bookmark, and it shifts
        // when items are inserted or removed.
        return position;
    }

    private void bindProgressHolder(ProgressHolder holder, int position) {
    }

    /**
     * Holder for a loading row; it only keeps the progress bar from item_loading.
     */
    private class ProgressHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holder for item_bookmark. Each view is looked up once, so later binds reuse the references.
     */
    class BookmarkHolder extends RecyclerView.ViewHolder {
        CardView cardBookmark;
        ImageView logoImage, playIcon, bookmarkIcon,deleteIcon;
        TextView nameText, descriptionText;
        RelativeLayout lockedLayout, questionLayout;
        LinearLayout nameLayout;
        WebView questionWeb;

        public BookmarkHolder(View itemView) {
            super(itemView);
            cardBookmark = (CardView) itemView.findViewById(R.id.cvVideo);
            logoImage = (ImageView) itemView.findViewById(R.id.ivVideoLogo);

            nameText = (TextView) itemView.findViewById(R.id.tvVideoName);
            descriptionText = (TextView) itemView.findViewById(R.id.tvDuration);
            playIcon = (ImageView) itemView.findViewById(R.id.ivPlayVidIcon);
            lockedLayout = (RelativeLayout) itemView.findViewById(R.id.rlLocked);
            questionLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBookMarkQuestion);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutName);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.imageViewBookmark);
            questionWeb = (WebView) itemView.findViewById(R.id.webViewQuestion);
            deleteIcon = (ImageView) itemView.findViewById(R.id.imageViewDeleteBookmarkFolder);

        }
    }
}
