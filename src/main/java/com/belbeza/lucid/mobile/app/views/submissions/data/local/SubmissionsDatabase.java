package com.belbeza.lucid.mobile.app.views.submissions.data.local;

import app.submissions.MediaDao;
import app.submissions.SubmissionDao;

import k2.q_2;

/**
 * Each abstract getter returns the DAO for one table group of this database.
 */
public abstract class SubmissionsDatabase extends q_2
{
	public abstract SubmissionDao getSubmissionDao();

	public abstract MediaDao getMediaDao();
}
