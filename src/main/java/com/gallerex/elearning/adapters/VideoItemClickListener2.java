/*
 * Click handler for a row of CourseVideoAdapter that picks a screen by the row's type and passes
 * it course, subject and video details in a bundle. Folder opens a nested VideosListAct, Video
 * opens VideoPlayAct, and Hlss3, Vim and Original open HLSVideoPlayAct. Taps within two seconds of
 * the adapter's last accepted tap are ignored. A null course shows the adapter's course-not-exist
 * dialog instead. Errors end in the generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.HLSVideoPlayAct;
import com.gallerex.elearning.activities.VideoPlayAct;
import com.gallerex.elearning.activities.VideosListAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class VideoItemClickListener2 implements View.OnClickListener {
	final CourseVideoAdapter owner;
	final ParseObject course;
	final String type;
	final ParseObject video;
	final String courseTitle;

	VideoItemClickListener2(CourseVideoAdapter owner, ParseObject course, String type, ParseObject video, String courseTitle) {
		this.owner = owner;
		this.course = course;
		this.type = type;
		this.video = video;
		this.courseTitle = courseTitle;
	}

	@Override
	public void onClick(View v) {
		try {
			// prevent same item click twice
			if (SystemClock.elapsedRealtime() - owner.lastClickTime < 2000) {
				return;
			}
			owner.lastClickTime = SystemClock.elapsedRealtime();

			if (course != null) {

				Intent iIntent = null;
				Bundle bundle = new Bundle();

				// A folder bundle carries the course, the folder's subject and the folder's own
				// objectId as the parent, and marks the paid type as free.
				if (type.equals("Folder")) {
					ParseObject subjectObj = video.getParseObject("SubjectsPtr");
					iIntent = new Intent(owner.context, VideosListAct.class);
					bundle.putString("courseId", course.getObjectId());
					bundle.putString("SubjectId", subjectObj.getObjectId());
					bundle.putString("ParentFolder", video.getObjectId());
					bundle.putString("VideoPaidType", owner.context.getString(R.string.lbl_free));
				}else if(type.equals("Video")){
					iIntent = new Intent(owner.context, VideoPlayAct.class);
					bundle.putString("VideoPaidType", owner.context.getString(R.string.lbl_free));
				} else if (type.equals("Hlss3") || type.equals("Vim") || type.equals("Original")) {
					// The HLS player receives the type and the video's objectId.
					iIntent = new Intent(owner.context, HLSVideoPlayAct.class);

					bundle.putString("type", type);
					bundle.putString("vObjectId", video.getObjectId());
					
					// Original also needs OriginalFileURL. An empty value shows the error toast
					// and returns before any screen opens.
					if (type.equals("Original")) {
						String originalFileURL = video.getString("OriginalFileURL");
						if (originalFileURL.isEmpty()) {
							Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
							return;
						}
						bundle.putString("OriginalFileURL", originalFileURL);
					}
				}

				// Every non-folder type also gets course, subject and video fields, added after
				// the type branch so Video and the HLS types share them. For an unmatched type
				// iIntent stays null, and putExtras below throws into the catch.
				if (!type.equals("Folder")) {

					// The video's SubjectsPtr must be set, since its objectId and SubjectName are
					// read directly.
					ParseObject subjectObj = video.getParseObject("SubjectsPtr");

					bundle.putString("courseId", course.getObjectId());
					bundle.putString("CourseTitle", courseTitle);
					bundle.putString("SubjectId", subjectObj.getObjectId());
					bundle.putString("SubjectName", subjectObj.getString("SubjectName"));

					bundle.putString("VideoUrl", video.getString("VideoUrl"));
					bundle.putString("VideoName", video.getString("VideoName"));
					bundle.putString("VideoDesc", video.getString("VideoDesc"));
				}

				//Pass the bundle to activity using Intent
				iIntent.putExtras(bundle);
				// The screen is started with plain startActivity, so no result returns to the
				// list.
				owner.context.startActivity(iIntent);
			} else {
				// With no course object from the adapter, the tap only opens the course-not-exist
				// dialog.
				owner.showCourseNotExistDialog();
			}
		} catch (Exception e) {
			LogUtils.logError(owner.TAG, "holder.layoutMain.setOnClickListener e *==" + e);
			Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}

	}
}
