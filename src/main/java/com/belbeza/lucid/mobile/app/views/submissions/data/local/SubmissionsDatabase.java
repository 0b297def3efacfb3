/*
 * Abstract Room database exposing two data-access objects, one per table; its concrete subclass
 * builds the schema and returns those objects.
 */
package com.belbeza.lucid.mobile.app.views.submissions.data.local;

import app.submissions.MediaDao;
import app.submissions.SubmissionDao;

import androidx.room.RoomDatabase;

public abstract class SubmissionsDatabase extends RoomDatabase
{
	public abstract SubmissionDao getSubmissionDao();

	public abstract MediaDao getMediaDao();
}
