package com.google.android.gms.plus.internal;

/**
 * Stand-in for the Google+ session of a client: the account, its scopes, the activity types it
 * writes, a second list (given empty) and the package, as given and as the calling one.
 */
public final class PlusSession {

	public final String accountName;
	public final String[] scopes;
	public final String[] visibleActivities;
	public final String[] otherList;
	public final String packageName;
	public final String callingPackageName;
	public final PlusCommonExtras extras;

	public PlusSession(String accountName, String[] scopes, String[] visibleActivities, String[] otherList, String packageName, String callingPackageName, PlusCommonExtras extras) {
		this.accountName = accountName;
		this.scopes = scopes;
		this.visibleActivities = visibleActivities;
		this.otherList = otherList;
		this.packageName = packageName;
		this.callingPackageName = callingPackageName;
		this.extras = extras;
	}
}
