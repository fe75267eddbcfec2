/*
 * Builds the client for the API declared in Plus. It validates or defaults the caller's options,
 * then packs the account name, scopes, visible activities and package name into a session passed
 * to the client implementation.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.ApiOptions;
import com.google.android.gms.common.api.Client;
import com.google.android.gms.common.api.ClientBuilder;
import com.google.android.gms.common.api.ConnectionCallbacks;
import com.google.android.gms.common.api.OnConnectionFailedListener;
import com.google.android.gms.internal.ClientSettings;
import com.google.android.gms.internal.Preconditions;
import com.google.android.gms.plus.internal.PlusClientImpl;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

final class PlusClientBuilder
  implements ClientBuilder
{
  @Override
  public final int getVersion()
  {
    return 2;
  }

  @Override
  public final Client buildClient(Context context, Looper looper, ClientSettings clientSettings, ApiOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener)
  {
    // Default options used when the caller passes none; a non-null options object of any other
    // type fails the check below.
    PlusOptions plusOptions = new PlusOptions((byte)0);
    if (options != null)
    {
      Preconditions.checkArgument(options instanceof PlusOptions, "Must provide valid PlusOptions!");
      plusOptions = (PlusOptions)options;
    }
    // The visible-activity collection is copied into a String array, the package name fills two
    // session arguments and an empty array fills the fourth.
    return new PlusClientImpl(context, looper, callbacks, listener, new PlusSession(clientSettings.account.getName(), 
      clientSettings.getScopes(), plusOptions.visibleActivities.toArray(new String[0]), new String[0], context
      .getPackageName(), 
      context.getPackageName(), new PlusCommonExtras()));
  }
}
