/*
 * Declares shared static handles for one API family: a single client builder is created first and
 * handed to the Api descriptor and to each of four service implementations, alongside two Scope
 * constants.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ClientBuilder;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.AppsImpl;
import com.google.android.gms.internal.MomentsImpl;
import com.google.android.gms.internal.OwnersImpl;
import com.google.android.gms.internal.PeopleImpl;

/**
 * Entry point to the Google+ APIs.
 */
public final class Plus
{
  /**
   * Static fields initialize in textual order, so this must stay above every field that passes it
   * on; moved lower, those constructors would receive null.
   */
  static final ClientBuilder clientKey = new PlusClientBuilder();
  public static final Api api = new Api(clientKey);
  public static final Scope loginScope = new Scope("https://www.googleapis.com/auth/plus.login");
  public static final Scope meScope = new Scope("https://www.googleapis.com/auth/plus.me");
  public static final Moments momentsApi = new MomentsImpl(clientKey);
  public static final People peopleApi = new PeopleImpl(clientKey);
  public static final Apps appsApi = new AppsImpl(clientKey);
  public static final Owners ownersApi = new OwnersImpl(clientKey);
}
