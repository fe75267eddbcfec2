package com.google.android.gms.plus;

import com.google.android.gms.common.api.ApiOptions;

import java.util.ArrayList;

/**
 * Stand-in for the Google+ client options: the app activity types the client may write.
 */
public final class PlusOptions implements ApiOptions {

	public final ArrayList<String> visibleActivities = new ArrayList<String>();

	PlusOptions(byte unused) {
	}
}
